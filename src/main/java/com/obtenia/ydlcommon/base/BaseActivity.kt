/*
 * Base activity that wraps each screen's layout in optional status-bar or bottom-fit views, keeps
 * the activity in ActivityStack while it lives, and shows at most one loading dialog at a time.
 * onCreate fixes the orientation, sets the content through the overridden setContentView, pushes
 * the activity onto the stack and only then calls initDataAndEvent, so subclasses find their views
 * there. getStatusViewOptions and getDefaultBottomColor are hooks read by setContentView and
 * setBottomColor to choose the wrapper and the strip colour. The lifecycle subject is handed out
 * through provideLifecycleSubject.
 */
package com.obtenia.ydlcommon.base

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.trello.rxlifecycle2.android.ActivityEvent
import com.obtenia.ydlcommon.R
import com.obtenia.ydlcommon.ui.LoadingDialogFragment
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import kotlin.properties.Delegates
import app.lifecycle2.ActivityLifecycleProvider
import app.config5.StatusBarConfig
import app.util.ActivityHelper
import app.util.ActivityStack
import app.util.WindowUtils
import app.link.ServiceLocator
import t4.ActivityTracker

abstract class BaseActivity : AppCompatActivity(), ActivityLifecycleProvider {

    /**
     * Assigned in onCreate; reading it earlier throws IllegalStateException from
     * Delegates.notNull.
     */
    var mContext by Delegates.notNull<Activity>()
    private val mLifecycleSubject = BehaviorSubject.create<ActivityEvent>()
    var statusView: View? = null

    /**
     * One instance is kept until dismissProgressDialog clears it, so the message of the first show
     * wins and a later str is ignored while it lives.
     */
    private var loadingDialogFragment: LoadingDialogFragment? = null

    fun showProgressDialog() {
        showProgressDialog("")
    }

    open fun showProgressDialog(str: String?) {
        if (loadingDialogFragment == null) loadingDialogFragment = LoadingDialogFragment.newInstance(str)
        // A fragment that is already added cannot be shown again; returning here keeps a single
        // dialog on screen.
        if (loadingDialogFragment?.isAdded!!) return
        loadingDialogFragment?.show(supportFragmentManager, BaseActivity::class.java.simpleName)
    }

    /**
     * Does nothing when no dialog was shown. The field is cleared only once the fragment is really
     * added, so the next show builds a fresh instance; any exception from the fragment manager is
     * swallowed.
     */
    open fun dismissProgressDialog() {
        try {
            loadingDialogFragment?.let {
                // show() adds the dialog in a transaction that runs later: run it now, so a result that comes at once dismisses it.
                if (!it.isAdded) supportFragmentManager.executePendingTransactions()
                if (it.isAdded) {
                    loadingDialogFragment?.dismissSafely()
                    loadingDialogFragment = null
                }
            }
        } catch (ignore: Exception) {
        }
    }

    open fun getDefaultBottomColor(): Int {
        // Fully transparent, so the bottom strip shows nothing unless a subclass overrides this.
        return Color.parseColor("#00000000")
    }

    override fun getResources(): Resources {
        return WindowUtils.getDefaultResources(super.getResources())
    }

    open fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig()
    }

    @LayoutRes
    abstract fun layoutResId(): Int

    abstract fun initDataAndEvent()

    public override fun onCreate(savedInstanceState: Bundle?) {
        WindowUtils.fixOrientationOnOreo(this)
        super.onCreate(savedInstanceState)
        Log.d("TAG", javaClass.name)
        mContext = this
        // A subclass returning 0 gets no content view from here.
        if (layoutResId() != 0)
            setContentView(layoutResId())

        // Removed again in onDestroy, after super.onDestroy.
        ActivityStack.instance.pushActivity(this)
        // Runs last, so the layout and its wrappers already exist.
        this.initDataAndEvent()
    }

    override fun onStart() {
        // Back from the background (a screen of the app was left, none is started): the user service asks for the
        // unlock when it is due. A cold start asks in the main screen.
        if (!ActivityTracker.isForeground && ActivityTracker.currentActivity != null) {
            ServiceLocator.getUserService().shouldShowFingerPage(this)
        }
        super.onStart()
    }

    public override fun onDestroy() {
        super.onDestroy()
        ActivityStack.instance.removeActivity(this)
        WindowUtils.clearInputMethodLeaks(this)
    }

    override fun provideLifecycleSubject(): Subject<ActivityEvent> {
        return mLifecycleSubject
    }


    /**
     * Picks the strip that setContentView created: ll_bottom_v under the status-view wrapper,
     * ll_bottom_fit_v otherwise, and does nothing when needsBottomFit is false. An unparsable
     * colour or a missing view throws inside and is swallowed.
     */
    open fun setBottomColor(color: String) {
        try {
            val statusViewOptions = getStatusViewOptions()
            if (statusViewOptions.isAddStatusView) {
                if (ActivityHelper.needsBottomFit(this)) {
                    findViewById<View>(R.id.ll_bottom_v).setBackgroundColor(Color.parseColor(color))
                }
            } else {
                if (ActivityHelper.needsBottomFit(this)) {
                    findViewById<View>(R.id.ll_bottom_fit_v).setBackgroundColor(Color.parseColor(color))
                }
            }
        } catch (ignore: java.lang.Exception) {
        }
    }

    /**
     * Chooses one of three layouts: the status-view wrapper, the bottom-fit wrapper, or the plain
     * layout. Example: isAddStatusView false and needsBottomFit true puts the layout inside
     * ll_bottom_fit_root and shows ll_bottom_fit_v in the default bottom colour.
     */
    override fun setContentView(@LayoutRes layoutResID: Int) {
        val statusViewOptions = getStatusViewOptions()
        if (statusViewOptions.isAddStatusView) {
            getStatusViewOptions().bottomStatusColor = getDefaultBottomColor()
            val views: Array<View> = ActivityHelper.inflateWithStatusView(this, layoutResID, getStatusViewOptions())
            // views[0] is the root to install; views[1], when returned, is the status view kept
            // for subclasses.
            if (views.size > 1) {
                statusView = views[1]
            }
            super.setContentView(views[0])
            WindowUtils.assistActivity(this)
        } else {
            if (ActivityHelper.needsBottomFit(this)) {
                val inflate: View? = View.inflate(this, R.layout.platform_layout_bottom_fit_root, null)
                val contentView = inflate as ViewGroup
                val ll_sb_fit_root = contentView.findViewById<FrameLayout>(R.id.ll_bottom_fit_root)
                // Inflated without a parent, so the MATCH_PARENT params given to addView are the
                // ones applied.
                val subView: View? = View.inflate(this, layoutResID, null)
                ll_sb_fit_root.addView(subView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                val ll_sb_view = contentView.findViewById<View>(R.id.ll_bottom_fit_v)
                ll_sb_view.setVisibility(View.VISIBLE)
                ll_sb_view.setBackgroundColor(getDefaultBottomColor())
                super.setContentView(contentView)
            } else {
                super.setContentView(layoutResID)
            }
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Requests are dropped when WindowUtils.canSetOrientation refuses them, in step with
        // fixOrientationOnOreo in onCreate.
        if (WindowUtils.canSetOrientation(this)) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }
}
