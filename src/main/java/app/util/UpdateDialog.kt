/*
 * Shows an update prompt for a VersionData and runs the download through AppUpdater. withVersion
 * and withCancelable must be called before the dialog is shown, because onCreate reads the version
 * and onStart applies the cancelable flag. onCreate fills in the text, builds a listener that
 * moves every AppUpdater callback onto the main thread, and wires the confirm button to
 * startUpdate. When the update is not forced, the close icon cancels the in-dialog download; if a
 * download had started, the close icon passes it to DownloadTask so it continues in the
 * background.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtenia.ydlcommon.R
import com.obtenia.ydlcommon.bean.VersionData
import com.obtenia.ydlcommon.view.widgets.DownProgressView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import app.util.ScreenUtils
import toast.ToastUtils

/**
 * The activity is given to Dialog and also kept, because startUpdate and show need it.
 */
class UpdateDialog(activity: Activity?) : Dialog(activity) {

    private var listener: AppUpdater.UpdateListener? = null
    private var updater: AppUpdater? = null
    private var cancelable = true
    private var version: VersionData? = null
    private var releaseDate = "2019-07-16 15:00:00"
    private var activity: Activity? = null

    init {
        this.activity = activity
    }

    /**
     * Returns this so the builder calls can be chained; the value takes effect in onStart.
     */
    fun withCancelable(cancleable: Boolean): UpdateDialog {
        this.cancelable = cancleable
        return this
    }

    fun withVersion(version: VersionData?): UpdateDialog {
        this.version = version
        return this
    }

    @SuppressLint("SetTextI18n")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.platform_dialog_update_layout)
        findViewById<TextView>(R.id.tv_update_content).text = version?.title
        findViewById<TextView>(R.id.tv_update_content).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.text_version).text = "v" + version?.ver
        findViewById<TextView>(R.id.text_desc).text = version?.content
        findViewById<TextView>(R.id.text_desc).movementMethod = ScrollingMovementMethod.getInstance()


        findViewById<DownProgressView>(R.id.v_downpress)
                .setSizes(28, 14, 6, 9, 4)
        findViewById<DownProgressView>(R.id.v_downpress)
                .setTextSize(10)

        // Callbacks come from the caller's thread or AppUpdater's download thread. Each one posts
        // its view changes to the main thread, because views may only be touched there.
        listener = object : AppUpdater.UpdateListener {
            @SuppressLint("CheckResult")
            override fun onDownloadStart() {
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Int> {
                            findViewById<TextView>(R.id.tv_title).text = "新版本下载中"
                            findViewById<TextView>(R.id.text_version).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_bottom_desc).text = "新版本正在努力更新中,请稍等"
                            findViewById<ConstraintLayout>(R.id.lin_progress).visibility = View.VISIBLE
                            // Hiding tv_confirm also marks that a download is running; the close
                            // handler checks this.
                            findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.lin_content).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.lin_sure).visibility = View.GONE
                        }, ThrowableIgnoringConsumer)
            }

            @SuppressLint("CheckResult")
            override fun onProgress(b: Int) {
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Int> {
                            // The bar and the custom view receive the same 0–100 value.
                            findViewById<ProgressBar>(R.id.progress_bar).progress = b
                            findViewById<DownProgressView>(R.id.v_downpress).setProgress(b)
                        }, ThrowableNoOpConsumer)
            }

            // The download stopped: says so and offers the update button again.
            @SuppressLint("CheckResult")
            override fun onDownloadFailed() {
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Int> {
                            ToastUtils.showToast(context, "下载失败，请重试")
                            findViewById<ConstraintLayout>(R.id.lin_progress).visibility = View.GONE
                            // Making tv_confirm visible again means a later close no longer hands
                            // the download to DownloadTask.
                            findViewById<TextView>(R.id.tv_confirm).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.lin_sure).visibility = View.VISIBLE
                        }, ThrowableIgnoringConsumer)
            }
        }
        // A new updater is created on each onCreate. Tapping confirm again reuses it, and
        // startUpdate resets its fields.
        updater = AppUpdater()
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { _ ->
            if (version?.installLink == null) return@setOnClickListener
            updater?.startUpdate(activity, version, listener)
        }

        if ("1" == version?.updateFlag) { //强制更新
            // Removing the close icon leaves only the back key, and that key is governed
            // separately by the cancelable flag.
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                updater?.cancel()
                // tv_confirm is GONE only after onDownloadStart with no failure since. In that
                // case the same URL and version are queued on DownloadTask, and the updater, now
                // cancelled, will not install.
                if (findViewById<TextView>(R.id.tv_confirm).visibility == View.GONE) {
                    DownloadTask.getOrCreate(context)
                            .withUrl(version?.installLink)
                            .withVersion(version?.ver)
                            .enqueueDownload()
                }
                dismiss()
            }
        }

    }

    override fun onStart() {
        super.onStart()
        val margin = context.resources.getDimensionPixelSize(R.dimen.platform_default_dis_size_big)
        // Width is the screen width minus one margin; for example, 1080 minus 60 gives 1020
        // pixels.
        window.setLayout(ScreenUtils.getScreenWidth(context) - margin, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawableResource(R.color.platform_transparent)
        setCancelable(cancelable)
        // Touching outside never dismisses the dialog, whatever the cancelable setting.
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        // The check is true both for a null activity and for a finishing one, so the dialog is
        // shown only on a live activity.
        if (activity?.isFinishing != false) {
            return
        }
        super.show()
    }

    /**
     * Errors from the main-thread view updates are swallowed here.
     */
    private object ThrowableIgnoringConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {}
    }

    /**
     * Behaves the same as ThrowableIgnoringConsumer and is used for progress updates.
     */
    private object ThrowableNoOpConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {}
    }

}
