/*
 * Receives JSON strings from page scripts through a JavascriptInterface method and turns them into
 * calls on an H5ActionListener. sendDataToOC first offers the raw string to UrlInterceptor and
 * then to Router. Only when neither takes it does Gson parse it into an ActionLink. Login commands
 * are handled first. After that, the url prefix decides between opening a page and running
 * dispatchAction, which picks a listener method by action_name and passes it values from
 * cmd.params.
 */
package web.bridge

import android.webkit.JavascriptInterface
import app.util.Logger
import app.router5.UrlInterceptor
import app.link.ActionLink
import app.link.ItemClickActions
import app.log.RemoteLogger
import app.router2.Router
import com.google.gson.Gson

class JsBridge(
    private var listener: H5ActionListener
) : ItemClickActions() {

    /**
     * Requires a non-null cmd, because of the !! reads. Action names not listed below fall through
     * and do nothing.
     */
    private fun dispatchAction(jsData: ActionLink) {
        Logger.info("jumpAction")
        Logger.info(jsData.cmd!!.action_name)
        when (jsData.cmd!!.action_name) {
            "to_inquiry" -> {
                jsData.cmd?.params?.let {
                    // Runs only when params exist. doctorUid is passed on through toString().
                    listener.startInquiryChat(it.doctorId, jsData.cmd?.params?.doctorUid.toString())
                }
            }
            "article" -> {
                listener.openH5(jsData.cmd?.params)
            }
            "action_fund" -> {
                listener.openAccountHistory(jsData.cmd?.params)

            }
            "pay_medical" -> {
                // toString() turns a null orderPrice or doctorUid into the text "null" before
                // startPay. A missing payBizType defaults to 1.
                val payPrice = jsData.cmd?.params?.orderPrice.toString()
                val orderId = jsData.cmd?.params?.orderId
                val doctorId = jsData.cmd?.params?.doctorUid.toString()
                val payBizType = jsData.cmd?.params?.payBizType ?: 1
                listener.startPay(payPrice, orderId, doctorId, payBizType)
            }
            "gowechat" -> listener.openWechat()
            "setBootomFitViewColor" -> {
                // A missing color is passed on as an empty string.
                val color = jsData.cmd?.params?.bottomfitViewColor ?: ""
                listener.setBottomBarColor(color)
            }
            "close" -> listener.close()
            "test" -> listener.openH5(jsData.cmd?.params)
            "copywechat" -> {
                listener.copyWeixin(jsData.cmd?.params)
            }
            "agreement" -> {
                listener.openAgreement(jsData.cmd?.params)
            }
            "doctor_detail" -> {
                jsData.cmd?.params?.let {
                    // The Int doctorId is widened to Long for the detail screen.
                    listener.openDoctorDetail(it.doctorId.toLong())
                }
            }
            "doctorlist" -> {
                listener.openDoctorList()
            }
            "showTitleBar" -> {
                jsData.cmd!!.params?.let {
                    listener.setTitleBarVisible(it.isShowTitleBar)
                }
            }
            "action_share" -> {
                Logger.info("action_share")
                listener.share(jsData.cmd?.params)
            }
            "action_invite" -> {
                listener.invite(jsData.cmd?.params)
            }
            "openRightTopMenu" -> {
                listener.openRightTopMenu()
            }
            "set_title" -> {
                listener.setTitle(jsData.cmd?.params)
            }
            "goBackAndReload" -> {
                listener.goBackAndReload(jsData.cmd?.params?.url)
            }
            "account_cancellation" -> {
                listener.cancelAccount()
            }
            "feedback" -> {
                listener.openFeedback()
            }
            "save_image" -> {
                listener.saveImage(jsData.cmd?.params)
            }
            "hideStatusBar" -> {
                listener.hideStatusBar()
            }
            "showStatusBar" -> {
                listener.showStatusBar()
            }
            "refresh" -> listener.refresh()
            "openShareMenu" -> {
                listener.openShareMenu(jsData.cmd?.params)
            }
            "back" -> {
                listener.goBack()
            }
            "chat" -> {
                // Requires params to be present. canTalk is always sent as 0 from this action.
                listener.startChat2(jsData.cmd!!.params!!.toUid, 0, jsData.cmd!!.params!!.closeReplaceChat)
            }
            "down_refresh" -> {
                listener.setDownRefresh(jsData.cmd?.params)
            }

            "setSelfPageType" -> jsData.cmd!!.params?.let {
                listener.setSelfPageType(it.selfPageType)
            }
        }
    }

    @JavascriptInterface
    fun sendDataToOC(params: String) {
        Logger.debug("js", params)
        RemoteLogger.getClient().logWithUserInfo("Web", "params:$params")
        // handled by the interceptor
        if (UrlInterceptor().handleUrl(params)) {
            return
        }
        //如果是路由跳转
        if (Router.router(params)) {
            return
        }

        val jsData = Gson().fromJson(params, ActionLink::class.java)
        // Any action_name starting with "login" goes to login whatever the url is, and handling
        // stops there.
        if (jsData.cmd?.action_name != null && jsData.cmd!!.action_name!!.startsWith("login")) {
            listener.login(jsData.cmd?.params)
            return
        }
        when {
            // url must be non-null. An "http" prefix (which also matches https) opens a page from
            // cmd.params. A "ydl_app" prefix is logged and then dispatched. Other prefixes are
            // ignored.
            jsData.url!!.startsWith("http") -> {
                listener.openH5(jsData.cmd?.params)
            }
            jsData.url!!.startsWith("ydl_app") -> {
                listener.logNative(jsData.cmd)
                dispatchAction(jsData)
            }
        }
    }
}
