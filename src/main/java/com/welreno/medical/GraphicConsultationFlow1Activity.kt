/*
 * Collects a written description of at least ten characters and up to nine photos for a
 * consultation, then compresses and uploads the photos and opens GraphicConsulttionFlow2Activity
 * with the text, the comma-joined image URLs and the doctor's ids. The picture state lives in the
 * companion object, so every instance shares it, and launch clears it before each start. In that
 * list, index 0 holds a "default" placeholder entry whenever fewer than nine real photos are
 * present. Photos enter through pickImages and addImage, leave through removeImage, and come back
 * edited from the preview screen in onActivityResult. On Next, compressImages runs on an IO thread
 * and calls uploadImages once every file is ready; uploadImages then moves on to the next screen.
 */
package com.welreno.medical

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImagePicker
import app.util.StatusBarHelper
import app.util.ClickGuard
import common.api.CommonUtils
import com.luck.picture.lib.entity.LocalMedia
import com.obtenia.ydlcommon.adapter.custom.PublishImageAdapter
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.ui.ParcelableImage
import com.welreno.im.R
import com.welreno.medical.pic.MedicalBrowsePicturesActivity
import im.consult.api.ConsultRepository
import app.image.ImageSelectCallback
import image.ImageCompressor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.util.ArrayList
import java.util.TreeMap
import ui.dialog.NormalDialog
import app.util.Logger
import toast.ToastUtils

/**
 * 描述:提交问诊信息页面
 */
class GraphicConsultationFlow1Activity : BaseActivity() {
    /**
     * Keeps the placeholder-at-front rule. An empty list gets the placeholder plus the photo. With
     * 1 to 8 entries the photo is appended. At 9 or more entries the front entry is dropped and
     * the photo is appended at index 8. Example: placeholder plus 8 photos (size 9) becomes 9 real
     * photos with no placeholder.
     */
    private fun addImage(picPath: String) {
        val publishImage = ParcelableImage(picPath)
        if (1 <= publishTrendImgs.size && 8 >= publishTrendImgs.size) {
            publishTrendImgs.add(publishTrendImgs.size, publishImage)
        } else if (publishTrendImgs.size == 0) {
            publishTrendImgs.add(ParcelableImage("default"))
            publishTrendImgs.add(publishTrendImgs.size, publishImage)
        } else {
            publishTrendImgs.removeAt(0)
            publishTrendImgs.add(8, publishImage)
        }
        // A size of 1 can only be a lone placeholder, so the grid appears only when at least one
        // real photo exists.
        if (publishTrendImgs.size > 1) {
            findViewById<Group>(R.id.group_empty_camera).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_pic_list).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.group_empty_camera).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_pic_list).visibility = View.GONE
        }
        imageAdapter.replaceImages(publishTrendImgs)
    }
    companion object {
        /**
         * Launches a new intent to start the GraphicConsultationFlow1Activity.
         *
         * @param context  The context of the calling application.
         * @param doctorId The ID of the doctor.
         * @param doctorUid The UID of the doctor.
         */
        @JvmStatic
        fun launch(context: Context, doctorId: String,doctorUid: String) {
            val intent = Intent(context, GraphicConsultationFlow1Activity::class.java)
            intent.putExtra("doctorId" , doctorId)
            intent.putExtra("doctorUid" , doctorUid)
            // The lists are static and outlive any one screen, so they are emptied here to keep an
            // earlier session's photos out of the new one.
            publishTrendImgs.clear()
            publishTrendImgBrows.clear()
            context.startActivity(intent)
        }


        /**
         * Read from the launch extras in initDataAndEvent and passed to the next screen, both on
         * the no-photo path and after upload.
         */
        private lateinit var mDoctorId:String

        private lateinit var mDoctorUid:String

        private lateinit var imageAdapter: PublishImageAdapter

        /**
         * 压缩后的图片文件列表，用于上传到服务器
         */

        private var compressedFiles: ArrayList<File>? = null
        /**
         * The list the adapter shows. Entries are ParcelableImage values; the placeholder has
         * image_url "default".
         */
        private var publishTrendImgs = ArrayList<ParcelableImage>()

        private var publishTrendImgBrows = ArrayList<ParcelableImage>()
        /**
         * Sent as the preview request code, while onActivityResult compares against the literal
         * 21009, so both must change together.
         */
        private var requestCode = 21009

    }
    /**
     * A size of 2 means placeholder plus one photo, so the list is cleared. For sizes 0, 1 or 9
     * and up, the code checks the front entry. If it is not the placeholder, the list held 9 real
     * photos, and a placeholder is put back after the removal. Example: size 9 without placeholder
     * → 8 photos + placeholder = 9 entries.
     */
    private fun removeImage(position: Int) {
        when (publishTrendImgs.size) {
            in 3..8 -> publishTrendImgs.removeAt(position)
            2 -> publishTrendImgs.clear()
            else -> if ("default" == publishTrendImgs[0].image_url) {
                publishTrendImgs.removeAt(position)
            } else {
                publishTrendImgs.removeAt(position)
                publishTrendImgs.add(0, ParcelableImage("default"))
            }
        }

        if (publishTrendImgs.size > 1) {
            findViewById<Group>(R.id.group_empty_camera).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_pic_list).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.group_empty_camera).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_pic_list).visibility = View.GONE
        }
        imageAdapter.replaceImages(publishTrendImgs)
    }

    private fun showExitDialog() {
        val normalDialog = NormalDialog.NormalBuilder(this, "center", true)
        normalDialog.setTitle("")
        normalDialog.setMessage("\n仅剩一步就可抢到医生的问诊名额，确认放弃吗？\n")
        // The positive button keeps the user on the form. Only the negative button finishes the
        // activity.
        normalDialog.setPositiveButton("继续填写", DismissClickListener)
            .setNegativeButton("放弃填写") { di, _ ->
                finish()
                di.dismiss()
            }
        normalDialog.setRight_color("#3464EC")
        normalDialog.setLeft_color("#8595A9")
        normalDialog.setContent_color("#10233A")
        val dialog = normalDialog.create()
        dialog.show()
    }
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

    }

    override fun layoutResId(): Int = R.layout.medical_graphic_consultation_flow1
    override fun initDataAndEvent() {
        ToastUtils.show("进入界面")
        initPresenter()
        // The !! throws if either extra is absent, so this screen must be started through launch.
        mDoctorId = intent.getStringExtra("doctorId")!!
        mDoctorUid = intent.getStringExtra("doctorUid")!!
        // The adapter receives the shared list itself. Later edits also go through replaceImages
        // so the adapter sees changes.
        imageAdapter = PublishImageAdapter(publishTrendImgs, this)
        findViewById<RecyclerView>(R.id.rv_pic_list).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_pic_list).adapter = imageAdapter
        setupImageAdapter()

        findViewById<View>(R.id.camera_bg).setOnClickListener{
            pickImages()
            Analytics.tracker.trackEvent("ydl_medical_get_consultation_page", "pic_upload_click", "")
        }
        //说明点击事件
        findViewById<TextView>(R.id.how_to_dec).setOnClickListener {
            // Tapping the help text toggles the example panel between shown and hidden.
            if (findViewById<LinearLayout>(R.id.dec).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.dec).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.dec).visibility = View.GONE
            }
            Analytics.tracker.trackEvent("ydl_medical_get_consultation_page", "description_example_click", "")
        }
        findViewById<TextView>(R.id.text_service).setOnClickListener(NextButtonClickListener())
        //输入内容监听
        findViewById<EditText>(R.id.edit_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                updateInputCount()
            }
        })
        findViewById<EditText>(R.id.edit_input).onFocusChangeListener = InputFocusListener
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showExitDialog()
            }
        })
        Analytics.tracker.trackEvent("ydl_medical_get_consultation_page", "condition_description_page_visit", "")
        // Called once here so the hint reads "10 more characters needed" before anything is typed.
        updateInputCount()
    }

    private fun initPresenter() {
        with(StatusBarHelper) {
            setStatusBar(this@GraphicConsultationFlow1Activity,null)
            setStatusBarMode(this@GraphicConsultationFlow1Activity)
        }
    }

    private fun setupImageAdapter() {
        imageAdapter.setItemClickListener(object : PublishImageAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The preview gets a copy without the placeholder. Grid positions are shifted by
                // the number of entries removed so they index the copy.
                publishTrendImgBrows = ArrayList()
                publishTrendImgBrows.clear()
                publishTrendImgBrows.addAll(publishTrendImgs)
                // Below 9 entries, index 0 is taken to be the placeholder. Grid position 1 is
                // therefore preview index 0.
                if (publishTrendImgBrows.size < 9) {
                    publishTrendImgBrows.removeAt(0)
                    if (publishTrendImgBrows.size > 0) {
                        val intent = Intent()
                        intent.setClass(this@GraphicConsultationFlow1Activity, MedicalBrowsePicturesActivity::class.java)
                        intent.putExtra("browse_type", "preview")
                        intent.putExtra("position", position - 1)
                        val bundle = Bundle()
                        bundle.putParcelableArrayList("allTrendImages", publishTrendImgBrows)
                        intent.putExtra("allTrendImages_bd", bundle)
                        startActivityForResult(intent, requestCode)
                    }
                } else {
                    if ("default" == publishTrendImgBrows[0].image_url) {
                        publishTrendImgBrows.removeAt(0)
                    }
                    val intent = Intent()
                    intent.setClass(this@GraphicConsultationFlow1Activity, MedicalBrowsePicturesActivity::class.java)
                    intent.putExtra("browse_type", "preview")
                    // The offset is 1 when a placeholder was removed and 0 otherwise. Example: 9
                    // entries with placeholder, tap at 3 → 3 - (9 - 8) = 2.
                    intent.putExtra("position", position - (publishTrendImgs.size - publishTrendImgBrows.size))
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("allTrendImages", publishTrendImgBrows)
                    intent.putExtra("allTrendImages_bd", bundle)
                    startActivityForResult(intent, requestCode)
                }
            }

            override fun onItemLongClick(view: View, position: Int) {}
        })

        imageAdapter.setOperateListener(object : PublishImageAdapter.OperateListener {
            override fun onOperateClick(view: View, position: Int) {
                removeImage(position)
            }

            override fun onOperateLongClick(view: View, position: Int) {}
        })

        imageAdapter.setDeleteListener(object : PublishImageAdapter.DeleteListener {
            override fun onDeleteClick(view: View, position: Int) {
                // The picker opens while fewer than 9 entries exist, or when there are 9 entries
                // led by the placeholder (8 real photos). A full set of 9 real photos only shows
                // the limit toast.
                if (publishTrendImgs.size < 9) {
                    pickImages()
                } else {
                    if ("default" == publishTrendImgs[0].image_url) {
                        pickImages()
                    } else {
                        CommonUtils.showToast("最多选择9张照片")
                    }
                }
            }

            override fun onDeleteLongClick(view: View, position: Int) {}
        })
    }

    private fun updateInputCount(){
        val edit_input = findViewById<EditText>(R.id.edit_input)
        val inputText = edit_input.text.toString()
        val inputLength = inputText.length
        // Below ten characters, the hint shows how many are still missing. Otherwise it shows the
        // count out of 200.
        if (inputLength < 10) {
            val errorText = (10 - inputLength).toString()
            val span = SpannableStringBuilder("最少还需描述${errorText}个字")
            // The colour span starts at offset 6, the length of the fixed prefix, and covers only
            // the digits. Example: 7 characters typed → "3" is coloured from 6 to 7.
            span.setSpan(ForegroundColorSpan(resources.getColor(R.color.medical_color_ff7766)), 6, errorText.length + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.input_num).text = span
        } else {
            findViewById<TextView>(R.id.input_num).text = "$inputLength/200"
        }
    }
    internal inner class NextButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Repeated taps in quick succession are ignored, so one press cannot start two
            // uploads.
            if (ClickGuard.isFastClick()) {
                return
            }
            val edit_input = findViewById<EditText>(R.id.edit_input)
            if (edit_input.text.length < 10) {
                ToastUtils.show("请最少填写10个字")
                return
            }
            showProgressDialog()
            // When any entry exists, the placeholder is stripped from a copy and the real photos
            // are compressed. The progress dialog stays up until the upload flow dismisses it.
            if (publishTrendImgs.size > 0) {
                CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
                    val list = ArrayList<ParcelableImage>(publishTrendImgs).toMutableList()
                    if (publishTrendImgs.size > 0 && "default" == publishTrendImgs[0].image_url) {
                        list.removeAt(0)
                    }
                    compressImages(list)
                }
            } else {
                dismissProgressDialog()
                // With no photos at all, the next screen opens at once with an empty image string.
                GraphicConsulttionFlow2Activity.launch(this@GraphicConsultationFlow1Activity, findViewById<EditText>(R.id.edit_input).text.toString(),"", mDoctorId,mDoctorUid)
            }
            Analytics.tracker.trackEvent("ydl_medical_get_consultation_page", "next_button_click", "")
        }
    }
    private fun pickImages() {

        // The placeholder is not counted, so the picker's limit is what remains of nine. Example:
        // placeholder plus 3 photos → 9 - 3 = 6 more allowed.
        val imageCount = if (0 == publishTrendImgs.size) {
            0
        } else {
            publishTrendImgs.size - 1
        }
        ImagePicker.selectImages(this, 9 - imageCount, object : ImageSelectCallback {
            override fun onResult(list: List<LocalMedia>) {
                if (list.isEmpty()) return
                for (i in list.indices) {
                    var path = list[i].path
                    // Falls back to realPath when the media entry has no usable path.
                    if (path.isNullOrEmpty()) {
                        path = list[i].realPath
                    }
                    addImage(path)
                }
            }

            override fun onCancel() {
            }
        })
    }
     @SuppressLint("CheckResult")
     private fun compressImages(images: List<ParcelableImage>) {
        // Starts a fresh result list for this submission. Upload fires only when its size reaches
        // the number of input images.
        compressedFiles = ArrayList()

        Observable.fromIterable(images)
            .subscribeOn(Schedulers.io())
            .map { parcelableImage ->
                Logger.debug("url: " + parcelableImage.image_url)
                // A total budget of 1500 is split evenly across the images. Example: 3 images →
                // 500 each.
                val file = compressImage(parcelableImage.image_url, 1500 / images.size)
                return@map file
            }
            .subscribe({ file ->
                file?.let {
                    Logger.log("xyutest", "图片压缩后大小: ==>" + it.length() + " file path: " + it.absolutePath)
                    compressedFiles?.add(it)
                    if (compressedFiles!!.size == images.size) {
                        uploadImages(compressedFiles)
                    }
                } ?: run {
                    dismissProgressDialog()
                    runOnUiThread(ImageDeletedToast)
                }
            }, {
                runOnUiThread { dismissProgressDialog() }
                runOnUiThread(ImageDeletedToast)
            })
    }
    object ImageDeletedToast : Runnable {
        override fun run() {
            CommonUtils.showToast("有图片已被删除")
        }
    }
     @Synchronized
     private fun compressImage(path: String,size:Int): File? {
        val compressImageByUri = ImageCompressor.compressImageByUri(this, path,size)
        try {
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return compressImageByUri
    }
    private val InputFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            Analytics.tracker.trackEvent("ydl_medical_get_consultation_page", "input_box_click", "")
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the preview screen is handled. The list is rebuilt only
        // when that screen reports a change through "chane_state".
        if ((resultCode != RESULT_OK) || (requestCode != 21009)) return
        if (data == null) return

        if (data.getBooleanExtra("chane_state", false)) {
            val list = data.getBundleExtra("bundle")!!.getParcelableArrayList<ParcelableImage>("publish_img")!!
            // Nine returned photos are stored without a placeholder. From 1 to 8, the placeholder
            // is re-added at the front. An empty list shows the empty camera area again.
            if (list.size == 9) {
                publishTrendImgs = list
            } else if (list.size > 0) {
                publishTrendImgs.clear()
                publishTrendImgs.add(ParcelableImage("default"))
                publishTrendImgs.addAll(list)
            } else {
                publishTrendImgs = list
                findViewById<Group>(R.id.group_empty_camera).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_pic_list).visibility = View.GONE
            }
            imageAdapter.replaceImages(publishTrendImgs)
        }
    }



    /**
     * 上传问诊图片到服务器
     */
    @SuppressLint("CheckResult")
    private fun uploadImages(imgFiles: ArrayList<File>?) {
        // 在主线程协程作用域中启动协程
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            // 使用文件列表创建文件对象数组，文件列表为空时不创建
            val files = if (imgFiles != null) Array(imgFiles.size) { index -> imgFiles[index] } else null
            // 创建请求参数映射，用于构建请求体
            val requestBodyMap: TreeMap<String, RequestBody> = TreeMap()
            // 检查文件数组是否存在且长度不为0
            if (files != null && files.isNotEmpty()) {
                // 区分处理单个文件和多个文件的情况
                if (files.size == 1) {
                    // 检查文件是否为空
                    val file = files[0]
                    if (file != null) {
                        // 创建请求体并添加到映射中
                        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                        // The key embeds a quote and a filename attribute after the part name
                        // "FILE". When the map is sent as multipart part names, each part then
                        // carries its file's name.
                        requestBodyMap["FILE\"; filename=\"" + file.name + ""] = requestBody
                    }
                } else {
                    // 对多个文件进行处理
                    for (i in files.indices) {
                        // 检查文件是否为空
                        val file = files[i]
                        if (file != null) {
                            // 创建请求体并添加到映射中
                            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                            // Several files get numbered keys FILE0, FILE1 and so on. With at most
                            // nine files the TreeMap's string order matches the numeric order.
                            requestBodyMap["FILE$i\"; filename=\"" + file.name + ""] = requestBody
                        }
                    }
                }
            }
            // 调用repository.uploadBatch2方法上传文件，并设置结果处理方式
            ConsultRepository.instance.uploadBatch2(requestBodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    // 检查响应状态码是否为200
                    if ("200" == response.code) {
                        // 在主线程协程作用域中启动协程
                        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
                            // 初始化用于拼接上传图片URL的StringBuilder
                            val fileStr = StringBuilder("")
                            // 遍历图片上传结果，仅将上传成功的图片URL拼接成字符串
                            for (result in response.data) {
                                if (result.upload) {
                                    // The first URL is written bare and later ones are prefixed
                                    // with a comma. Example: results u1 ok, u2 failed, u3 ok →
                                    // "u1,u3".
                                    if (fileStr.isEmpty()) {
                                        fileStr.append(result.url)
                                    } else {
                                        fileStr.append("," + result.url)
                                    }
                                }
                            }
                            // 隐藏进度条对话框
                            dismissProgressDialog()
                            // 调用GraphicConsulttionFlow2Activity的launch方法跳转到下一页
                            GraphicConsulttionFlow2Activity.launch(
                                this@GraphicConsultationFlow1Activity,
                                findViewById<EditText>(R.id.edit_input).text.toString(),
                                fileStr.toString(),
                                mDoctorId, mDoctorUid)
                        }
                    } else {
                        // 若响应状态码不为200，隐藏进度条对话框并显示错误提示
                        dismissProgressDialog()
                        // 显示错误信息
                        ToastUtils.show(response.msg)
                    }
                }, { throwable ->
                    // 异常处理，隐藏进度条对话框并显示错误提示
                    dismissProgressDialog()
                    // The throwable's message is shown as a toast, and the stack trace is printed
                    // below.
                    ToastUtils.show(throwable.message)
                    // 打印异常堆栈信息
                    throwable.printStackTrace()
                })
        }
    }

    /**
     * The back key asks for confirmation through the same dialog as the back arrow, instead of
     * closing the screen right away.
     */
    override fun onBackPressed() {
        showExitDialog()
    }
}
