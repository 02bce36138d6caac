/*
 * Builds share content (web links, images, mini programs) from caller-supplied strings and sends
 * it in one of three ways: through the SDK share board, through a custom ShareDialog, or straight
 * to one platform. Two mutable fields are shared by every call. platform must be set before
 * shareImage. callback receives the outcome from three of the four listener classes, which clear
 * it after a result or error, so each registration is reported at most once. A missing title or
 * URL stops the share with a toast. A missing thumbnail falls back to a fixed logo URL, and a
 * missing description falls back to the title.
 */
package app.share

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import ui.dialog.ShareDialog
import app.feedback.ToastHelper
import app.util.Logger
import toast.ToastUtils

object ShareHelper {

    /**
     * Target platform read only by shareImage, which returns with a toast while this is still
     * null, so callers set it first. shareTo takes its own platform argument and ignores this
     * field.
     */
    var platform: SHARE_MEDIA? = null
    /**
     * One-shot result receiver. CallbackShareListener, WebShareListener and ImageShareListener
     * call it on result or error and then null it. Cancel leaves it set, and ToastShareListener
     * never calls it.
     */
    var callback: ShareResultCallback? = null

    /**
     * 默认分享网页
     */
    fun shareWebPage(
        activity: Activity,
        share_title: String?,
        share_url: String?,
        share_context: String?,
        share_head: String?
    ) {
        Logger.info("share")

        // Title and URL are both required. Description and thumbnail have fallbacks below, but
        // without these two nothing is shared.
        if (share_title != null && share_url != null) {

            val head = if (share_head == null || share_head == "") {
                "http://static.cdn.example/v1/images/logo320.png"
            } else {
                share_head
            }

            // A null or empty description falls back to the title, e.g. title "A" with description
            // "" shares description "A".
            val context =
                if (TextUtils.isEmpty(share_context)) share_title else share_context

            val shareUrl = UMWeb(share_url)
            shareUrl.setTitle(share_title)
            shareUrl.setThumb(UMImage(activity, head))
            shareUrl.setDescription(context)

            //修改友盟默认分享框
            val shareBoardConfig = ShareBoardConfig()
            shareBoardConfig.setIndicatorVisibility(false)

            val packName = activity.packageName
            // Builds whose package name contains this marker get a QQ/QZone-only board and a
            // listener that only toasts, so callback is not invoked for them. All other builds get
            // four platforms and report through callback.
            if (packName.contains("welreno_atk9")) {
                ShareAction(activity).withMedia(shareUrl)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(ToastShareListener())
                    .open(shareBoardConfig)
            } else {
                ShareAction(activity).withMedia(shareUrl)
                    .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE
                    )
                    .setCallback(CallbackShareListener())
                    .open(shareBoardConfig)
            }
        } else {
            ToastHelper.showText("缺少分享参数")
        }
    }
    fun shareWithActions(
        activity: Activity,
        share_title: String?,
        share_url: String?,
        share_context: String?,
        share_head: String?,
        actions: List<ShareMenuItem>
    ) {

        if (share_title != null && share_url != null) {

            val head = if (TextUtils.isEmpty(share_head)) {
                "http://static.cdn.example/v1/images/logo320.png"
            } else {
                share_head
            }

            val context =
                if (TextUtils.isEmpty(share_context)) share_title else share_context

            // The SDK board is not used here. ShareDialog receives the resolved strings and the
            // caller's menu items, and the dialog decides what each action does.
            val shareDialog = ShareDialog(activity)
            shareDialog.setShareData(share_title,share_url,context?:"",head!!)
            shareDialog.setActions(actions)
            shareDialog.show()

        } else {
            ToastHelper.showText("缺少分享参数")
        }
    }


    /**
     *直接分享到对应平台
     *@param platform: 分享平台
     * context：分享上下文
     * share_title：分享的标题
     * share_url：跳转的URL
     * share_head：分享图片的URL
     */
    fun shareTo(
        platform: SHARE_MEDIA?,
        context: Activity,
        share_title: String,
        share_url: String,
        share_context: String?,
        share_head: String?
    ) {
        Logger.info("shareTo")
        val shareUrl = UMWeb(share_url)
        shareUrl.setTitle(share_title)
        // Only for the moments feed is the description folded into the title after a newline, e.g.
        // "T" and "D" become "T\nD". Other platforms keep the plain title.
        if (platform === SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareUrl.setTitle(share_title + "\n" + share_context)
        }
        // Only null falls back to the logo here; an empty string is passed through, unlike in
        // shareWebPage.
        shareUrl.setThumb(UMImage(context, share_head ?: "http://static.cdn.example/v1/images/logo320.png"))
        shareUrl.setDescription(share_context)

        // share() sends directly to the given platform without showing a board. The outcome
        // reaches callback via WebShareListener.
        ShareAction(context)
            .setPlatform(platform)
            .setCallback(WebShareListener())
            .withMedia(shareUrl)
            .share()
    }


    /**
     * 分享到指定平台
     * @param context
     * @param bitmap： 待分享的bitmap
     */
    fun shareImage(context: Activity, bitmap: Bitmap?) {
        if (bitmap == null) {
            ToastUtils.show("数据异常，请重试")
            return
        }
        if (platform == null) {
            ToastUtils.show("分享异常，请重试")
            return
        }
        // The same bitmap serves as both the shared image and its thumbnail.
        val image = UMImage(context, bitmap)
        image.setThumb(UMImage(context, bitmap))//缩略图
        image.compressStyle = UMImage.CompressStyle.SCALE//大小压缩
        image.compressStyle = UMImage.CompressStyle.QUALITY//质量压缩，适合长图的分享

        ShareAction(context).setPlatform(platform).setCallback(ImageShareListener()).withMedia(image).share()
    }

    /**
     * 截取从"错误信息"开始到其后第一个空格之前的文字
     */
    fun extractErrorMessage(msg: String): String {
        var msg = msg
        val prefix = "错误信息"
        var start = 0
        // Cuts from the first occurrence of the prefix to the first space after it, e.g. "x
        // 错误信息ABC y" becomes "错误信息ABC". If the prefix is absent, indexOf yields -1 and substring
        // throws.
        var index = msg.indexOf(prefix, start)
        msg = msg.substring(index, msg.length)
        // If no space follows the prefix, index is -1 and substring throws as well. Every listener
        // calls this inside try and shows a generic toast on any exception.
        index = msg.indexOf(" ", start)
        msg = msg.substring(start, index)
        return msg
    }

    /**
     * 小程序分享
     * @param share_title：小程序名称
     * @param share_url: 网页地址
     * @param share_context： 网页描述
     * @param path： 小程序页面路径
     * @param id： 小程序原始id

     */
    fun shareMiniProgram(
        context: Activity,
        share_title: String,
        share_url: String,
        share_context: String?,
        image: String?,
        path: String?,
        id: String?,
        shareListener: UMShareListener?
    ) {

        val shareUrl = UMMin(share_url)
        val umImage = UMImage(context, image)
        umImage.compressStyle = UMImage.CompressStyle.SCALE
        shareUrl.setThumb(umImage)  // 小程序的缩略图
        shareUrl.setTitle(share_title) //小程序名称
        shareUrl.setDescription(share_context) //网页描述
        shareUrl.setPath(path) //小程序路径
        shareUrl.setUserName(id) // 小程序原始id

        // Always sends to WEIXIN friends and reports to the caller's shareListener rather than the
        // callback field, so setting callback has no effect on this share.
        ShareAction(context).withMedia(shareUrl)
            .setPlatform(SHARE_MEDIA.WEIXIN)  //微信好友
            .setCallback(shareListener)
            .share()

    }

    /**
     * Attached by the four-platform board in shareWebPage. On result or error it forwards to
     * callback and then clears it.
     */
    class CallbackShareListener : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            Logger.d("share", "开始分享------")
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            Logger.d("share", "分享结束------")
            callback?.onResult(share_media)
            callback = null
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            Logger.d("share", "分享出错------" + throwable.message)
            try {
                // The toast shows the extracted fragment. A missing prefix, a missing trailing
                // space or a null message (hitting !!) falls to the catch, so none of these
                // escapes the handler.
                ToastUtils.show("分享失败," + extractErrorMessage(throwable.message!!))
            } catch (exception: Exception) {
                ToastUtils.show("分享错误")
            }

            callback?.onError(share_media, throwable)
            callback = null
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            Logger.d("share", "分享取消------")
        }
    }

    /**
     * Behaves the same as CallbackShareListener; attached by shareTo.
     */
    class WebShareListener : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            Logger.d("share", "开始分享------")
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            Logger.d("share", "分享结束------")
            callback?.onResult(share_media)
            callback = null
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            Logger.d("share", "分享出错------" + throwable.message)
            try {
                ToastUtils.show("分享失败," + extractErrorMessage(throwable.message!!))
            } catch (exception: Exception) {
                ToastUtils.show("分享错误")
            }

            callback?.onError(share_media, throwable)
            callback = null
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            Logger.d("share", "分享取消------")
        }
    }

    /**
     * Attached only for the marked package in shareWebPage. It toasts errors but never touches
     * callback, so a registered callback stays set after such a share.
     */
    class ToastShareListener : UMShareListener {

        override fun onStart(share_media: SHARE_MEDIA) {
            Logger.d("share", "开始分享------")
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            Logger.d("share", "分享结束------")
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            Logger.d("share", "分享出错------" + throwable.message)
            try {
                ToastUtils.show("分享失败," + extractErrorMessage(throwable.message!!))
            } catch (exception: Exception) {
                ToastUtils.show("分享错误")
            }

        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            Logger.d("share", "分享取消------")
        }
    }

    /**
     * Attached by shareImage. It forwards a result or error to callback and clears it.
     */
    class ImageShareListener : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            Logger.d("share", "开始分享------")
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            Logger.d("share", "分享结束------")

            callback?.onResult(share_media)
            callback = null
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {

            Logger.d("share", "分享出错------" + throwable.message)
            try {
                ToastUtils.show("分享失败," + extractErrorMessage(throwable.message!!))
            } catch (exception: Exception) {
                ToastUtils.show("分享错误")
            }

            callback?.onError(share_media, throwable)
            callback = null
        }

        /**
         * Cancel only logs. callback is neither notified nor cleared, so it remains set for the
         * next share.
         */
        override fun onCancel(share_media: SHARE_MEDIA) {
            Logger.d("share", "分享取消------")
        }
    }
}
