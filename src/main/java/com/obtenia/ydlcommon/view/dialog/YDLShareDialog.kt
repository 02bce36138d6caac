/*
 * Shows a share sheet pinned to the bottom of the screen. A Factory create method picks the mode,
 * and the mode controls which buttons are visible. Each create method writes the mode into a field
 * in the companion and then builds the dialog with the share title, link, text and head image. On
 * every onResume the fragment binds click handlers, reshapes the layout for the current mode and,
 * if a Base64 picture was given, decodes it off the main thread for a preview. Platform taps
 * either pass the content to ShareHelper and relay its result to ShareResultCallback, or, in
 * MODE_SAVE, only record the platform and report a type through ShareTypeCallback.
 */
package com.obtenia.ydlcommon.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DialogFragment
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import imageloader.ImageLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obtenia.ydlcommon.R
import app.util.GalleryImageSaver
import app.util.ScreenUtils
import app.share.ShareHelper
import app.share.ShareResultCallback as ShareListener
import app.util.ScreenUtils as DensityUtils
import java.util.concurrent.Executors

/**
 * 分享dialog
 */
class YDLShareDialog : DialogFragment {

    /**
     * Used for sharing, for posting the decoded image back to the UI thread and for saving to the
     * gallery. Only the argument constructors set it, so with the no-argument constructor it and
     * every other share field stay null.
     */
    private var activity: Activity? = null
    /**
     * shareTitle and shareUrl are dereferenced with !! when a platform or mini-program share runs,
     * so a null value throws at tap time. shareContent and shareHead may stay null.
     */
    private var shareTitle: String? = null
    private var shareUrl: String? = null
    private var shareContent: String? = null
    private var shareHead: String? = null
    /**
     * When this is non-empty, loadPreviewImage shows the preview card and wires the
     * save-to-gallery button, so it must be set before onResume to appear.
     */
    private var base64Pic: String? = null

    //分享回调
    private var shareTypeCallback: ShareTypeCallback? = null
    /**
     * Receives ShareHelper's success or error for platform shares. shareMiniProgram does not set
     * ShareHelper.callback, so that path never reaches this callback through this class.
     */
    private var shareResultCallback: ShareResultCallback? = null

    //小程序路径
    private var miniProgramPath: String? = null
    //小程序id
    private var miniProgramId: String? = null

    /**
     * Reports taps on buttons that the dialog does not handle itself, using the TYPE_ constants.
     * In MODE_SAVE, platform taps also report TYPE_MINI_PROGRAM here.
     */
    interface ShareTypeCallback {
        fun onTypeSelected(type: Int)
    }
    interface ShareResultCallback {
        fun onShareSuccess(share_media: SHARE_MEDIA)
        fun onShareError(share_media: SHARE_MEDIA, throwable: Throwable)
    }
    /**
     * Because the mode lives in the companion, all instances share it, and the most recent write
     * decides the layout of any dialog that resumes afterwards.
     */
    companion object Factory {
        const val TYPE_DYNAMIC = 1 // 发动态
        const val TYPE_DELETE = 2  // 删除
        const val TYPE_REPORT = 3   // 举报
        const val TYPE_BACK_HOME = 4   // 回到首页
        const val TYPE_POSTER = 5   // 分享海报
        const val TYPE_SAVE = 6   // 保存图片
        const val TYPE_MINI_PROGRAM = 7   // 小程序分享

        /**
         * A mode selects the branch in updateLayoutByMode. MODE_SAVE also changes what the
         * platform buttons do.
         */
        const val MODE_DEFAULT = 1  // 正常分享
        const val MODE_DELETE_REPORT = 2 //删除和举报
        const val MODE_REPORT_DELETE = 3 //删除和举报
        const val MODE_HOME = 4     //仅显示分享
        const val MODE_POSTER = 5   //包含纯图片分享
        const val MODE_SAVE = 6     //包含纯保存

        const val MODE_MINI_PROGRAM = 7     //小程序分享

        /**
         * Starts at 0, which matches no branch, so a dialog resumed before any mode is written
         * keeps the inflated layout apart from the preview image.
         */
        private var shareMode: Int                 = 0

        fun getShareMode():Int{
            return shareMode
        }

        fun setShareMode(shareMode:Int){
            this.shareMode = shareMode
        }

        fun createDefault(activity:Activity, shareTitle:String?,
                          shareUrl:String?,
                          shareContent:String?,
                          shareHead:String?):YDLShareDialog{
            setShareMode(MODE_DEFAULT)
            return YDLShareDialog(
                activity,
                shareTitle,
                shareUrl,
                shareContent,
                shareHead)
        }
        /**
         * Uses the default layout but keeps the mini-program path and id. A non-empty id makes the
         * WeChat button call shareMiniProgram instead of a link share. The empty-string defaults
         * count as empty for TextUtils.isEmpty, which gives the link share.
         */
        fun createWithMiniProgram(activity:Activity, shareTitle:String?,
                          shareUrl:String?,
                          shareContent:String?,
                          shareHead:String?,
                          minProgramPath:String? ="",
                          minProgramId:String? =""):YDLShareDialog{
            setShareMode(MODE_DEFAULT)
            return YDLShareDialog(
                activity,
                shareTitle,
                shareUrl,
                shareContent,
                shareHead,
                minProgramPath,
                minProgramId)
        }

        /**
         * Mode 2 keeps the delete button, hides the dynamic and report buttons, and binds the
         * delete, report and back-home listeners.
         */
        fun createDelete(activity:Activity, shareTitle:String?,
                          shareUrl:String?,
                          shareContent:String?,
                          shareHead:String?):YDLShareDialog{
            setShareMode(MODE_DELETE_REPORT)
            return YDLShareDialog(
                activity,
                shareTitle,
                shareUrl,
                shareContent,
                shareHead)
        }

        /**
         * Mode 3 keeps the report button and hides the dynamic and delete buttons.
         */
        fun createReport(activity:Activity, shareTitle:String?,
                         shareUrl:String?,
                         shareContent:String?,
                         shareHead:String?):YDLShareDialog{
            setShareMode(MODE_REPORT_DELETE)
            return YDLShareDialog(
                activity,
                shareTitle,
                shareUrl,
                shareContent,
                shareHead)
        }

        /**
         * Mode 4 hides the dynamic button and the whole ll_layout2 row, then applies the fixed
         * button spacing.
         */
        fun createBackHome(activity:Activity, shareTitle:String?,
                           shareUrl:String?,
                           shareContent:String?,
                           shareHead:String?):YDLShareDialog{
            setShareMode(MODE_HOME)
            return YDLShareDialog(
                activity,
                shareTitle,
                shareUrl,
                shareContent,
                shareHead)
        }

        /**
         * Mode 5 makes the poster button visible and hides the dynamic button and the ll_layout2
         * row.
         */
        fun createPoster(activity:Activity, shareTitle:String?,
                           shareUrl:String?,
                           shareContent:String?,
                           shareHead:String?):YDLShareDialog{
            setShareMode(MODE_POSTER)
            return YDLShareDialog(
                activity,
                shareTitle,
                shareUrl,
                shareContent,
                shareHead)
        }

        /**
         * Mode 6 shows the save button and redirects the four platform buttons to report
         * TYPE_MINI_PROGRAM instead of sharing.
         */
        fun createSave(activity:Activity, shareTitle:String?,
                         shareUrl:String?,
                         shareContent:String?,
                         shareHead:String?):YDLShareDialog{
            setShareMode(MODE_SAVE)
            return YDLShareDialog(
                activity,
                shareTitle,
                shareUrl,
                shareContent,
                shareHead)
        }

        /**
         * Takes the same arguments as createWithMiniProgram but writes MODE_MINI_PROGRAM, which
         * hides the ll_layout2 row and the dynamic button.
         */
        fun createMiniProgram(activity:Activity, shareTitle:String?,
                       shareUrl:String?,
                       shareContent:String?,
                       shareHead:String?,
                            minProgramPath:String? ="",
                            minProgramId:String? =""):YDLShareDialog{
            setShareMode(MODE_MINI_PROGRAM)
            return YDLShareDialog(
                activity,
                shareTitle,
                shareUrl,
                shareContent,
                shareHead,
                minProgramPath,
                minProgramId)
        }

    }

    /**
     * DensityUtils and ScreenUtils are aliases for the same class. These sizes are computed once,
     * when the instance is created. Example: if screenWidth is 1080 and dp2px(260f) returns 780,
     * itemSpacing is (1080 - 780) / 3 = 100 pixels. A screen narrower than dp2px(260f) gives a
     * negative spacing.
     */
    private var buttonWidth: Int = DensityUtils.dp2px(55f)   // 每个按钮的宽度
    private var itemSpacing: Int = (ScreenUtils.screenWidth - DensityUtils.dp2px(260f)) / 3   // 内部按钮间间距
    private var edgeMargin: Int = DensityUtils.dp2px(7.5f)    // 左右边距--默认7.5dp


    /**
     * Only stores the share fields. The view is built later in onCreateView and shaped in
     * onResume.
     */
    @SuppressLint("ValidFragment")
    constructor(activity: Activity, shareTitle:String?,
                shareUrl:String?,
                shareContent:String?,
                shareHead:String?){
        this.activity = activity
        this.shareTitle = shareTitle
        this.shareUrl = shareUrl
        this.shareContent = shareContent
        this.shareHead = shareHead

    }


    /**
     * Also stores the mini-program path and id, which shareMiniProgram passes on to ShareHelper
     * unchanged.
     */
    @SuppressLint("ValidFragment")
    constructor(activity: Activity, shareTitle:String?,
                shareUrl:String?,
                shareContent:String?,
                shareHead:String?,
                path:String?,minProgramId:String?){
        this.activity = activity
        this.shareTitle = shareTitle
        this.shareUrl = shareUrl
        this.shareContent = shareContent
        this.shareHead = shareHead
        this.miniProgramPath = path
        this.miniProgramId = minProgramId

    }

    /**
     * Leaves every share field null. The mode still comes from the companion.
     */
    constructor()

    /**
     * Sizes the window to full width and content height, pins it to the bottom with the slide
     * style and clears the decor padding so the sheet reaches the screen edges. The title feature
     * is requested first because Android accepts window features only before content is set.
     * ColorDrawable() has color 0, which makes the window background transparent. Inflating with a
     * null parent means the root's own layout params are ignored, so the window attributes decide
     * the size.
     */
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog!!.window
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        lp.windowAnimations = R.style.platform_BottomDialogAnimation
        window.attributes = lp
        window.setBackgroundDrawable(ColorDrawable())
        val view = inflater!!.inflate(R.layout.platform_dialog_share, null)

        return view

    }



    /**
     * Runs on every resume, because view exists only after onCreateView. setOnClickListener
     * replaces any earlier listener, so rebinding does not stack handlers, and the layout params
     * are rebuilt each time.
     */
    override fun onResume() {
        super.onResume()
        bindClickListeners()
        updateLayoutByMode()
    }


    /**
     * 根据模式更新布局：
     * 1. 设置分享按钮的宽度、间距、边距
     * 2. 动态调整左侧删除/举报部分的布局
     */
    private fun updateLayoutByMode() {

        // Each branch only hides views, shows views or replaces layout params. Nothing is reset to
        // its inflated state first, so the result is the XML defaults plus this one mode's
        // changes. Modes 2, 3 and 4 call layoutShareButtons, and the other modes keep the XML
        // sizing of the platform buttons.
        when (shareMode) {
            // 模式1-默认分享
            MODE_DEFAULT -> {
                // 隐藏多余布局
               val ll_layout2 = view!!.findViewById<LinearLayout>(R.id.ll_layout2)
                ll_layout2.visibility = View.GONE
            }

            // 模式2-仅显示删除
            MODE_DELETE_REPORT -> {
                // 隐藏多余布局
                val ll_dynamic = view!!.findViewById<LinearLayout>(R.id.ll_dynamic)
                ll_dynamic.visibility = View.GONE
                val ll_report = view!!.findViewById<LinearLayout>(R.id.ll_report)
                ll_report.visibility = View.GONE
                // 设置按钮宽度、间距、边距
                layoutShareButtons()
                // 设置删除按钮左右边距
                val deleteParams = LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // Puts delete at the left edge with edgeMargin and keeps itemSpacing to its
                    // right, the same gap used between platform buttons. Weight 0 stops it from
                    // stretching.
                    setMargins(
                        edgeMargin,
                        0,
                        itemSpacing,
                        0
                    )
                    weight = 0f
                }
                val ll_delete = view!!.findViewById<LinearLayout>(R.id.ll_delete)
                ll_delete.layoutParams = deleteParams
            }
            // 模式3-仅显示举报
            MODE_REPORT_DELETE -> {
                val ll_dynamic = view!!.findViewById<LinearLayout>(R.id.ll_dynamic)
                // 隐藏多余布局
                ll_dynamic.visibility = View.GONE
                val ll_delete = view!!.findViewById<LinearLayout>(R.id.ll_delete)
                ll_delete.visibility = View.GONE
                // 设置按钮宽度、间距、边距
                layoutShareButtons()
                // 设置举报按钮左右边距
                val reportParams = LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // Same margins as the delete button in mode 2, so report takes exactly the
                    // slot that delete would occupy.
                    setMargins(
                        edgeMargin,
                        0,
                        itemSpacing,
                        0
                    )  // 右边距为按钮间距
                    weight = 0f
                }
                val ll_report = view!!.findViewById<LinearLayout>(R.id.ll_report)
                ll_report.layoutParams = reportParams
            }
            // 模式4-仅显示回首页
            MODE_HOME -> {
                // 隐藏多余布局
                val ll_dynamic = view!!.findViewById<LinearLayout>(R.id.ll_dynamic)
                ll_dynamic.visibility = View.GONE
                val ll_layout2 = view!!.findViewById<LinearLayout>(R.id.ll_layout2)
                ll_layout2.visibility = View.GONE

                // 设置按钮宽度、间距、边距
                layoutShareButtons()
            }

            // 模式5-仅显示海报
            MODE_POSTER -> {
                // 隐藏多余布局
                val ll_dynamic = view!!.findViewById<LinearLayout>(R.id.ll_dynamic)
                ll_dynamic.visibility = View.GONE

                // Poster mode turns this button on explicitly. The other modes leave it as the
                // layout inflates it.
                val ll_poster = view!!.findViewById<LinearLayout>(R.id.ll_poster)
                ll_poster.visibility = View.VISIBLE

                val ll_layout2 = view!!.findViewById<LinearLayout>(R.id.ll_layout2)
                ll_layout2.visibility = View.GONE
            }

            // 模式6-仅显示保存
            MODE_SAVE -> {
                // 隐藏多余布局
                val ll_dynamic = view!!.findViewById<LinearLayout>(R.id.ll_dynamic)
                ll_dynamic.visibility = View.GONE

                val ll_save = view!!.findViewById<LinearLayout>(R.id.ll_save)
                ll_save.visibility = View.VISIBLE

                val ll_layout2 = view!!.findViewById<LinearLayout>(R.id.ll_layout2)
                ll_layout2.visibility = View.GONE
            }

            // 模式7-分享小程序
            MODE_MINI_PROGRAM -> {
                val ll_layout2 = view!!.findViewById<LinearLayout>(R.id.ll_layout2)
                ll_layout2.visibility = View.GONE
                val ll_dynamic = view!!.findViewById<LinearLayout>(R.id.ll_dynamic)
                ll_dynamic.visibility = View.GONE

            }
        }

        // Runs for every mode, including unknown ones. It returns at once when no picture was set.
        loadPreviewImage()
    }



    /**
     * Type-only buttons report through shareTypeCallback and then dismiss. Platform buttons
     * dismiss inside shareToPlatform or shareMiniProgram, except in MODE_SAVE, where they report
     * and leave the dialog open.
     */
    private fun bindClickListeners() {

        //分享图片
        view!!.findViewById<LinearLayout>(R.id.ll_poster).setOnClickListener {
            shareTypeCallback?.onTypeSelected(TYPE_POSTER)
            dismiss()
        }

        //保存图片
        view!!.findViewById<LinearLayout>(R.id.ll_save).setOnClickListener {
            shareTypeCallback?.onTypeSelected(TYPE_SAVE)
            dismiss()
        }

        // 发动态
        view!!.findViewById<LinearLayout>(R.id.ll_dynamic).setOnClickListener {
            shareTypeCallback?.onTypeSelected(TYPE_DYNAMIC)
            dismiss()
        }

        // 微信
        view!!.findViewById<LinearLayout>(R.id.ll_weixin).setOnClickListener {
            // ShareHelper.platform is written before the callback runs, so the chosen platform is
            // already set when the TYPE_MINI_PROGRAM handler executes.
            if (getShareMode() == MODE_SAVE){
                ShareHelper.platform = SHARE_MEDIA.WEIXIN
                shareTypeCallback?.onTypeSelected(TYPE_MINI_PROGRAM)
            } else {
                // Only the WeChat button checks miniProgramId. Outside save mode, moments, QQ zone
                // and QQ always use the link share.
                if (TextUtils.isEmpty(miniProgramId)){
                    shareToPlatform(SHARE_MEDIA.WEIXIN)
                } else {
                    shareMiniProgram()
                }
            }
        }
        // 朋友圈
        view!!.findViewById<LinearLayout>(R.id.ll_friends).setOnClickListener {
            if (getShareMode() == MODE_SAVE){
                ShareHelper.platform = SHARE_MEDIA.WEIXIN_CIRCLE
                shareTypeCallback?.onTypeSelected(TYPE_MINI_PROGRAM)
            } else {
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            }

        }
        // QQ空间
        view!!.findViewById<LinearLayout>(R.id.ll_qqzone).setOnClickListener {
            if (getShareMode() == MODE_SAVE){
                ShareHelper.platform = SHARE_MEDIA.QZONE
                shareTypeCallback?.onTypeSelected(TYPE_MINI_PROGRAM)
            } else {
                shareToPlatform(SHARE_MEDIA.QZONE)
            }
        }
        // QQ
        view!!.findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener {
            if (getShareMode() == MODE_SAVE){
                ShareHelper.platform = SHARE_MEDIA.QQ
                shareTypeCallback?.onTypeSelected(TYPE_MINI_PROGRAM)
            } else {
                shareToPlatform(SHARE_MEDIA.QQ)
            }
        }

        // Delete, report and back-home get listeners only in modes 2 and 3. In every other mode
        // this method gives them no handler.
        if (MODE_DELETE_REPORT == shareMode || MODE_REPORT_DELETE == shareMode){
            // 删除
            view!!.findViewById<LinearLayout>(R.id.ll_delete).setOnClickListener {
                shareTypeCallback?.onTypeSelected(TYPE_DELETE)
                dismiss()
            }

            // 举报
            view!!.findViewById<LinearLayout>(R.id.ll_report).setOnClickListener {
                shareTypeCallback?.onTypeSelected(TYPE_REPORT)
                dismiss()
            }

            // 回到首页
            view!!.findViewById<LinearLayout>(R.id.ll_backhome).setOnClickListener {
                shareTypeCallback?.onTypeSelected(TYPE_BACK_HOME)
                dismiss()
            }
        }

        //点击关闭
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        //点击layout,关闭
        view!!.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener {
            dismiss()
        }

    }

    /**
     * Gives the four platform buttons one fixed width and lays them out as edgeMargin, button,
     * then itemSpacing before each of the next three, with edgeMargin after the last. With button
     * width w the row needs 4w + 3·itemSpacing + 2·edgeMargin pixels. Each view gets its own
     * LayoutParams because the margins differ per button.
     */
    private fun layoutShareButtons() {

        val sLparams = LinearLayout.LayoutParams(
            buttonWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        sLparams.setMargins(edgeMargin,0,0,0)
        sLparams.weight = 0f
        val ll_weixin = view!!.findViewById<LinearLayout>(R.id.ll_weixin)
        ll_weixin.layoutParams = sLparams

        val qLparams = LinearLayout.LayoutParams(
            buttonWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        qLparams.setMargins(itemSpacing,0,0,0)
        qLparams.weight = 0f
        val ll_friends = view!!.findViewById<LinearLayout>(R.id.ll_friends)
        ll_friends.layoutParams = qLparams

        val zLparams = LinearLayout.LayoutParams(
            buttonWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        zLparams.setMargins(itemSpacing,0,0,0)
        zLparams.weight = 0f
        val ll_qqzone = view!!.findViewById<LinearLayout>(R.id.ll_qqzone)
        ll_qqzone.layoutParams = zLparams

        val qqLparams = LinearLayout.LayoutParams(
            buttonWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        qqLparams.setMargins(itemSpacing,0,edgeMargin,0)
        qqLparams.weight = 0f
        val ll_qq = view!!.findViewById<LinearLayout>(R.id.ll_qq)
        ll_qq.layoutParams = qqLparams

        // setLayoutParams already requests a layout pass. This call only asks for a redraw of the
        // row.
        val ll_layout = view!!.findViewById<LinearLayout>(R.id.ll_layout)
        ll_layout.invalidate()

        // 清除回首页按钮的边距
        val backhomeParams = LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(
                0,
                0,
                0,
                0
            )  // 重置所有边距
            weight = 0f
        }
        val ll_backhome = view!!.findViewById<LinearLayout>(R.id.ll_backhome)
        ll_backhome.layoutParams = backhomeParams

    }

    /**
     * Starts the share, installs a listener that forwards the result to shareResultCallback, then
     * closes the dialog. A null title or link throws at the !! before anything is shared.
     * Assigning ShareHelper.callback replaces whatever listener was stored there before.
     */
    private fun shareToPlatform(platform: SHARE_MEDIA) {
        ShareHelper.shareTo(platform, activity!!, shareTitle!!, shareUrl!!, shareContent, shareHead)
        ShareHelper.callback = object : ShareListener{
            override fun onResult(share_media: SHARE_MEDIA) {
                shareResultCallback?.onShareSuccess(share_media)
            }
            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                shareResultCallback?.onShareError(share_media, throwable)
            }
        }
        dismiss()
    }

    /**
     * Passes the title, link, text, head image, mini-program path and id to ShareHelper and
     * dismisses. Unlike shareToPlatform, it sets no result listener.
     */
    private fun shareMiniProgram(){
        ShareHelper.shareMiniProgram(
            activity!!,
            shareTitle!!,
            shareUrl!!,
            shareContent,
            shareHead,
            miniProgramPath,
            miniProgramId,
            null)
        dismiss()
    }

    /**
     * Both callbacks are read only when a button is tapped, so they can be set at any time before
     * the user taps.
     */
    fun setShareTypeCallback(callback: ShareTypeCallback) {
        this.shareTypeCallback = callback
    }
    fun setShareResultCallback(callBack: ShareResultCallback) {
        this.shareResultCallback = callBack
    }
    /**
     * Only stored here. The preview appears on the next loadPreviewImage, which runs from
     * onResume.
     */
    fun setBase64PicData(base64DataStr:String){
        this.base64Pic = base64DataStr
    }

    private fun loadPreviewImage(){

        if (TextUtils.isEmpty(base64Pic)) return

        // Shows the card immediately, before decoding finishes, so it stays empty until the image
        // loads.
        val cv_pic = view!!.findViewById<CardView>(R.id.cv_pic)
        cv_pic.visibility = View.VISIBLE
        // Each call creates a new cached pool and decodes off the main thread. Invalid Base64
        // makes Base64.decode throw IllegalArgumentException on that worker thread, so the UI step
        // never runs.
        Executors.newCachedThreadPool().execute {
            val decode = Base64.decode(base64Pic, Base64.DEFAULT)
            activity!!.runOnUiThread {
                val root = view
                // The dialog may be dismissed while decoding, so the load is skipped once the
                // fragment is detached or its view is gone. DiskCacheStrategy.NONE keeps the bytes
                // out of the disk cache.
                if (!isAdded || root == null) return@runOnUiThread
                // 加载图片
                ImageLoader.with(this@YDLShareDialog)
                    .load(decode)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(root.findViewById<ImageView>(R.id.img_pic))
            }
        }
        // Saves the original Base64 string, not the decoded bytes. Because of the early return
        // above, this listener exists only when a picture was set.
        view!!.findViewById<TextView>(R.id.tv_save_pic).setOnClickListener {
            GalleryImageSaver.saveBase64ToGallery(activity, base64Pic)
        }
    }

    /**
     * Only calls the superclass and releases nothing. The callbacks, stored fields and the shared
     * mode stay as they were.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
