/*
 * Runs a feedback screen where the user enters a contact phone and a message, can attach an image,
 * and submits both to the server. The init block fills the phone and the hotline details, and
 * setupViews wires the views and listeners once the layout exists. On commit, any attached image
 * is first compressed on an io thread, and the last compressed file triggers submitFeedback.
 * Without an image, submitFeedback runs at once. The images list is shared by the adapter, the
 * preview screen and the compression step, and the phone field keeps the phone property in sync.
 */
package com.welreno.user.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.entity.LocalMedia
import com.welreno.medical.pic.MedicalBrowsePicturesActivity as BrowsePicturesActivity
import com.obtenia.ydlcommon.adapter.custom.PublishImageAdapter
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.ui.ParcelableImage
import com.obtenia.ydlcommon.view.TitleBar
import com.welreno.user.R
import app.util.ClickGuard
import image.ImageCompressor
import app.image.ImagePicker
import app.user2.UserInfoStore
import app.user3.UserResponse
import app.feedback.ErrorHandler
import app.store.DataProvider
import app.config5.StatusBarConfig
import app.net.common.ApiResponse2
import ui.dialog.CommonDialog
import app.image.ImageSelectCallback
import datasource.AppEnvironment
import app.util.Logger
import toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.properties.Delegates

/**
 * 反馈
 */
@Route(path = "/mine/FeedBackActivity")
class FeedBackActivity : BaseActivity(), View.OnClickListener {
    /**
     * Request code used when the preview screen is started from an image tap.
     */
    private val requestCode = 21009
    /**
     * Backs the adapter and is handed to compressSelectedImages, which may remove entries from
     * this same list.
     */
    private var images: ArrayList<ParcelableImage> = ArrayList<ParcelableImage>()
    private lateinit var adapter: PublishImageAdapter
    /**
     * Reset to a new empty list on each submit that has images; submitFeedback sends an empty
     * array while it is null or empty.
     */
    private var compressedFiles: MutableList<File>? = null//处理过的图片
    /**
     * Starts as the stored user's phone and is then overwritten by every edit of the phone field.
     */
    private var phone: String = ""
    private var phoneEditable: Boolean = true
    var workTime: String? = null
    var servicePhone: String? = null

    /**
     * Synchronized on the activity, so compressions run one at a time. Each call also waits 100 ms
     * after compressing.
     */
    @Synchronized
    private fun compressPicture(path: String, size: Int): File {
        // If compression throws, the exception is swallowed and this delegate stays unset. Reading
        // it on return then throws IllegalStateException, which ends the stream in the error
        // consumer.
        var deal_file: File by Delegates.notNull()
        try {
            val file: File = ImageCompressor.compressImageByUri(this, path, size)
            deal_file = file
        } catch (e: Exception) {
        }

        try {
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return deal_file
    }

    /**
     * Runs during construction, before onCreate. The phone read here decides in setupViews whether
     * the phone field is pre-filled.
     */
    init {
        val userResponse: UserResponse? = UserInfoStore.getUserInfo()
        phone = userResponse?.userInfo?.phone ?: ""
        setPhoneEditable(true)
        val environment = AppEnvironment
        // The fixed hours and number below are used only when no global info is loaded. When
        // global info exists but its info is null, these fields become null.
        workTime = if (environment.ram.globalInfo == null){
            "早8:30-凌晨2:00"
        }else{
            environment.ram.globalInfo?.info?.work_time
        }

        servicePhone = if (environment.ram.globalInfo == null) {
            "400-000-0000"
        } else {
            environment.ram.globalInfo?.info?.tel
        }
    }

    private fun addPicture(picPath: String) {
        Logger.log("PATH: $picPath")
        val image = ParcelableImage(picPath)
        // Only one image is kept: the first selection is added, and later ones just show a toast.
        if (images.size >= 1) {
            //最多添加一张图片
            ToastUtils.show("最多上传一张图片")
        } else {
            images.add(image)
        }
        //调用此方法，将已经给了默认图片的列表更新
        adapter.replaceImages(images)
        // Once an image exists, the grid is shown and the separate add icon is hidden.
        // removePicture reverses this when the list empties.
        if (findViewById<RecyclerView>(R.id.feedback_img_rcv).visibility != View.VISIBLE) {
            findViewById<RecyclerView>(R.id.feedback_img_rcv).visibility = View.VISIBLE
        }
        if (findViewById<ImageView>(R.id.iv_add_imag).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.iv_add_imag).visibility = View.GONE
        }
    }

    @SuppressLint("WrongConstant")
    private fun compressSelectedImages(selectedImages: MutableList<ParcelableImage>) {
        this.compressedFiles = ArrayList<File>()
        // With two or three entries, the last one is dropped before compressing; one entry or more
        // than three stay as they are. Because the list passed in is images, the removal also
        // changes the adapter's backing list.
        if (selectedImages.size in 2..3) {
            selectedImages.removeAt(selectedImages.size - 1)
        }

        Observable.fromIterable(selectedImages).subscribeOn(Schedulers.io())
                .map { parcelableImage ->
                    Logger.log("url: " + parcelableImage.image_url)
                    // The size argument is 1500 divided by the entry count after any removal. One
                    // image gives 1500. Three entries lose one and leave two, giving 750 each.
                    compressPicture(parcelableImage.image_url, 1500 / selectedImages.size)
                }.subscribe(object : Consumer<File?> {
                    // There is no observeOn, so this consumer runs on an io thread. That is why
                    // the toasts below are posted through runOnUiThread.
                    override fun accept(file: File?) {
                        when {
                            file != null -> {
                                Logger.logWithTag("compresstest", "图片压缩后大小: ==>" + file.length() + " file path: " + file.absolutePath)
                                this@FeedBackActivity.compressedFiles!!.add(file)
                                // Submission starts only when every entry has produced a file. A
                                // failed or null entry keeps the count short, so nothing is sent.
                                if (this@FeedBackActivity.compressedFiles!!.size == selectedImages.size) {
                                    submitFeedback()
                                }
                            }
                            else -> {
                                runOnUiThread(object : Runnable {
                                    override fun run() {
                                        Toast.makeText(this@FeedBackActivity, "有图片已被删除", Toast.LENGTH_SHORT).show()
                                    }
                                })
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    // An error ends the stream, so submitFeedback is never reached on this path.
                    override fun accept(e: Throwable) {
                        Logger.log("compress error: " + e.message)
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                Toast.makeText(this@FeedBackActivity, "有图片已被删除", Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                })
    }

    private fun removePicture(position: Int) {
        // The guard only covers an empty list. A position outside the list would still throw.
        if (images.size > 0) {
            images.removeAt(position)
            adapter.replaceImages(images)
        }

        if (images.size <= 0){
            findViewById<ImageView>(R.id.iv_add_imag).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.feedback_img_rcv).visibility = View.GONE
        }
    }

    private fun setupAdapterListeners() {
        adapter!!.setItemClickListener(object : PublishImageAdapter.OnItemClickListener {

            // Opens the preview screen at the tapped position. The whole list travels in a bundle
            // stored under its own extra key, and any failure to start is swallowed.
            override fun onItemClick(view: View, position: Int) {
                if (images.size > 0) {
                    try {
                        val intent = Intent()
                        intent.setClass(this@FeedBackActivity, BrowsePicturesActivity::class.java)
                        intent.putExtra("browse_type", "preview")
                        intent.putExtra("position", position)
                        val bundle = Bundle()
                        bundle.putParcelableArrayList("allTrendImages", images)
                        intent.putExtra("allTrendImages_bd", bundle)
                        startActivityForResult(intent, requestCode)
                    } catch (e: Exception) {
                    }

                }
            }

            override fun onItemLongClick(view: View, position: Int) {

            }
        })

        adapter!!.setOperateListener(object : PublishImageAdapter.OperateListener {
            // The operate button removes the image at that position.
            override fun onOperateClick(view: View, position: Int) {
                removePicture(position)
            }

            override fun onOperateLongClick(view: View, position: Int) {

            }
        })

        adapter!!.setDeleteListener(object : PublishImageAdapter.DeleteListener {
            override fun onDeleteClick(view: View, position: Int) {
                // The gallery opens when there are fewer than three entries, or when the third
                // entry's URL is "default". Otherwise only a toast is shown.
                if (images.size < 3) {
                    openGallery()
                } else if ("default" == images[2].image_url) {
                    openGallery()
                } else {
                    Toast.makeText(this@FeedBackActivity, "最多选择9张照片", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onDeleteLongClick(view: View, position: Int) {

            }
        })

        findViewById<ImageView>(R.id.iv_add_imag).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_phone).setOnClickListener(this)
    }


    /**
     * Picks a single image. An empty result is ignored, and each returned path goes through
     * addPicture, which enforces the one-image limit.
     */
    private fun openGallery() {
        ImagePicker.selectSingleImage(this, object : ImageSelectCallback {
            override fun onResult(list: List<LocalMedia>) {
                if(list.isEmpty()){
                    return
                }
                for (i in list.indices) {
                    addPicture(list[i].path)
                }
            }

            override fun onCancel() {

            }

        })
    }

    override fun getStatusViewOptions(): StatusBarConfig = StatusBarConfig(true, true)

    /**
     * This must run after setContentView, because every step looks up views by id.
     */
    fun setupViews() {
        adapter = PublishImageAdapter(images, this@FeedBackActivity)
        // The image grid has three columns.
        findViewById<RecyclerView>(R.id.feedback_img_rcv).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.feedback_img_rcv).adapter = adapter
        // A known phone is pre-filled with the cursor at its end and the field unfocused. The
        // editable flag is only recorded and does not lock the field.
        if (!TextUtils.isEmpty(phone)) {
            setPhoneEditable(false)
            findViewById<EditText>(R.id.et_input_phone).setText(phone)
            findViewById<EditText>(R.id.et_input_phone).setSelection(findViewById<EditText>(R.id.et_input_phone).text.length)
            findViewById<EditText>(R.id.et_input_phone).clearFocus()

        }
        // a masked phone number is cleared as soon as the field gets focus
        findViewById<EditText>(R.id.et_input_phone).setOnFocusChangeListener { v, hasFocus ->
            if (findViewById<EditText>(R.id.et_input_phone).text.toString().contains("*")) {
                findViewById<EditText>(R.id.et_input_phone).setText("")
            }
        }
        findViewById<EditText>(R.id.et_input_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Keeps phone equal to the field text, so submitFeedback sends what the user last
                // typed.
                phone = s.toString()
                Logger.log("final edit phone: " + phone)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                Logger.log("s: " + s + " start: " + start + " count: " + count + " after: " + after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.log("s: " + s + " start: " + start + " before: " + before + " count: " + count)
            }
        })
        findViewById<TitleBar>(R.id.tb_title).setLeftTextColor(resources.getColor(R.color.platform_main_theme))
        findViewById<TitleBar>(R.id.tb_title).setRightTextColor(resources.getColor(R.color.platform_main_theme))

        findViewById<TextView>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks run in order: phone, then content, then the fast-click guard. An empty
                // field therefore shows its toast even on rapid taps.
                val edContent = findViewById<EditText>(R.id.et_input_phone).text.toString()
                if (TextUtils.isEmpty(edContent)) {
                    ToastUtils.show("请输入联系手机，以便我们及时反馈")
                    return
                }
                val feedback_str = findViewById<EditText>(R.id.et_feed_back).text.toString()
                if (TextUtils.isEmpty(feedback_str)) {
                    ToastUtils.show("请输入内容哦")
                    return
                }

                if (ClickGuard.isFastClick()) return

                // With an image, compressSelectedImages calls submitFeedback itself once
                // compression finishes. Without one, the request is sent directly.
                if (images != null && images!!.size > 0) {
                    compressSelectedImages(images)
                } else {
                    submitFeedback()
                }
            }
        })
        setupAdapterListeners()
    }

    /**
     * Sends the content and phone with any compressed files. The response is handled on the main
     * thread: code 0 opens the success screen and closes this one, and any other code shows the
     * server message.
     */
    private fun submitFeedback() {
        showProgressDialog("")
        val feed_back_content = findViewById<EditText>(R.id.et_feed_back).text.toString()
        val param = FeedBackParam(feed_back_content, phone)
        val files = if (compressedFiles == null || compressedFiles!!.size <= 0) {
            emptyArray<File>()
        } else {
            compressedFiles!!.toTypedArray()
        }
        DataProvider.http.feedBack(param, files).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ApiResponse2<Any>>{
                    override fun accept(response: ApiResponse2<Any>) {
                        dismissProgressDialog()
                        if (response.code == 0) {
                            startActivity(Intent(this@FeedBackActivity, FeedBackSuccessActivity::class.java))
                            finish()
                        } else {
                            ToastUtils.show(response.msg)
                        }
                    }

                }, object : Consumer<Throwable>{
                    // Network or parsing failures go to the shared error handler before the
                    // progress dialog is dismissed.
                    override fun accept(e: Throwable) {
                        ErrorHandler.handle(this@FeedBackActivity, e)
                        dismissProgressDialog()
                    }
                })
    }

    /**
     * 设置手机号是否可编辑，默认为可编辑
     * @param editable
     */
    private fun setPhoneEditable(editable: Boolean) {
        phoneEditable = editable
    }

    override fun layoutResId(): Int {
        return 0
    }

    override fun initDataAndEvent() {
    }

    /**
     * Handles the two views registered in setupAdapterListeners: the add icon opens the gallery,
     * and the phone text opens the hotline dialog.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id ?: null

        if (viewId != null && viewId == R.id.iv_add_imag) {
            openGallery()
        } else if (viewId != null && viewId == R.id.tv_phone) {
            CommonDialog(this).setMessageText("欢迎致电示例客服热线\n$servicePhone\n服务时间:$workTime")
                    .setCancelButton("取消", CancelClickListener).setConfirmButton("拨打", object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // ACTION_DIAL only fills the dialer with the number. The user still
                            // places the call.
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$servicePhone"))
                            startActivity(intent)
                        }
                    }).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set here, before setupViews, because setupViews looks up its views by id.
        setContentView(R.layout.user_mine_activity_feed_back)
        setupViews()
    }

    /**
     * Cancel listener that does nothing.
     */
    private object CancelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    companion object Launcher {

        private const val MAX_PICTURES = 9
        private const val IMAGE_SIZE = 720
        private var IMAGE_SUFFIX = ".jpg"

        /**
         * Returns the current value of the mutable suffix.
         */
        fun getImageSuffix(): String {
            return IMAGE_SUFFIX
        }

        /**
         * Builds an explicit intent that opens this screen from the given activity.
         */
        fun createIntent(activity: Activity): Intent {
            return Intent(activity, FeedBackActivity::class.java)
        }
    }

}
