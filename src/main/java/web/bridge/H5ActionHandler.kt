/*
 * Carries out the native actions that pages in the hosting web activity ask for. Each override
 * does one of three things: it calls a method on that activity, starts another screen, or runs a
 * repository request on an io thread and handles the reply on the main thread. The activity passed
 * in is the only context used, so launches, toasts, dialogs and finish calls all act on it. The
 * two network requests, the ongoing-inquiry lookup and the forbidden-account check, send failures
 * to the shared ErrorConsumer. Several actions end by finishing the activity.
 */
package web.bridge

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.account.AccountFacade
import app.util.Logger
import toast.ToastUtils
import app.doctor.DoctorRepository
import im.ImManager
import app.util.ActivityStack
import app.util.GalleryImageSaver
import account.LoginStateEvent
import app.user.UserSession
import app.link.ServiceLocator
import app.user2.UserInfoStore
import app.user2.UserSessionManager
import app.user.api.UserRepository
import app.link.ActionLink.ActionCommand.ActionParams
import app.link.ActionLink.ActionCommand
import com.zenlevio.ydl.medical.pay.MedicalPayActivity
import com.zenlevio.welreno.home.DoctorDetailActivity
import com.zenlevio.welreno.home.MainActivity
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.welreno.im.api.service.IImService
import com.welreno.medical.GraphicConsultationFlow1Activity
import com.welreno.user.api.service.IAppService
import com.welreno.user.http.request.UserForbidLoginParam
import de.greenrobot.event.EventBus
import io.reactivex.schedulers.Schedulers

open class H5ActionHandler(
    private var activity: NewH5Activity
) : H5ActionListener {

    /**
     * Records the page's source url on the activity before starting one-key login. The boolean
     * result of the login call is ignored here.
     */
    override fun login(jsData: ActionParams) {
        activity.uidUrl = jsData.sourceUrl
        UserSession.loginByOneKeyLogin2(activity, true)
    }

    override fun startPay(orderPrice: String, orderId: String, doctorUid: String, payBizType: Int) {
        MedicalPayActivity.start(activity, orderPrice, orderId, doctorUid, payBizType)
    }

    override fun startInquiryChat(doctorId: Int, doctorUid: String) {
        // Asks whether the current user already has an inquiry with this doctor. With no stored
        // user the user id falls back to 0. A doctorUid that is not numeric throws from toLong()
        // before any request is sent.
        DoctorRepository.getInstance()
            .fetchOngoingInquiry(doctorUid.toLong(), UserInfoStore.getUserInfo()?.uid?.toLong() ?: 0)
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer { response ->
                if ("200" == response.code) {
                    // An inquiryIng of 0 starts a new graphic consultation. Any other value opens
                    // the existing peer-to-peer session with the doctor instead.
                    if (response.data.inquiryIng == 0) {
                         GraphicConsultationFlow1Activity.launch(activity, doctorId.toString(), doctorUid)
                    } else {
                        AccountFacade.imService.startP2PSession(activity, doctorUid)
                    }
                } else {
                    // The response code is compared as the string "200". Any other code shows the
                    // server's message as a toast.
                    ToastUtils.showToast(response.msg)
                }
            }, ErrorConsumer.instance)
    }

    override fun share(params: ActionParams) {
        activity.updateShareInfo(params)
    }

    /**
     * Opens a fixed peer-to-peer IM session through the service looked up at call time. Any
     * exception from the lookup or the call is caught and dropped.
     */
    private fun startCustomerService() {
        Logger.info("contactYi")
        try {
            val service= ServiceLocator.getService(IImService::class.java)
            service.startP2PSession(
                activity,
                -1,
                "14",
                "14",
                "在线助手",
                "14"
            )
        } catch (e: Exception) {
        }
    }

    @SuppressLint("CheckResult")
    private fun requestCancelAccount() {
        // Asks the server whether the user is forbidden, with userPort set to 1. Only a true reply
        // leads to the toast and logout.
        val forbidLoginParam = UserForbidLoginParam()
        forbidLoginParam.userPort = 1
        UserRepository.getInstance()
            .isUserForbidden(forbidLoginParam)
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer { response ->
                if (activity.isFinishing) return@Consumer
                // Replies that arrive after the activity began finishing were already dropped
                // above, so logout never runs on a closing page.
                if (response.data) {
                    ToastUtils.showToast("账号已注销")
                    logout()
                }
            }, ErrorConsumer.instance
            )
    }

    /**
     * The steps run in order: clear stored user info, end the session, clear IM data, then post
     * LoginStateEvent. As a result, subscribers already see the cleared state. The activity
     * finishes last.
     */
    private fun logout() {
        UserInfoStore.saveUserInfo(null)
        UserSessionManager.logout()
        ImManager.clearImData()
        EventBus.getDefault().post(LoginStateEvent())
        activity.finish()
    }

    override fun goBack() {
        activity.finish()
    }

    override fun setTitleBarVisible(isShowTitleBar: Boolean) {
        if (isShowTitleBar)
            activity.hideTitleCoverAsync()
        else
            activity.showExitDialogAsync()
    }

    override fun openFeedback() {
        try {
            val service= ServiceLocator.getService(IAppService::class.java)
            service.feedBackIntent(activity)
        } catch (e: Exception) {
        }

    }

    override fun cancelAccount() {
        requestCancelAccount()
    }

    /**
     * Launches a fresh page for url first, then finishes the previous activity in the stack (if
     * there is one) and this one. This removes both older pages beneath the new page.
     */
    override fun goBackAndReload(url: String) {
        val params = H5Params(url, null)
        NewH5Activity.launch(activity,  params)
        if (ActivityStack.instance.getPreviousActivity() != null) {
            val previousActivity = ActivityStack.instance.getPreviousActivity()
            previousActivity!!.finish()
        }
        activity.finish()
    }

    override fun saveImage(jsData: ActionParams) {
        // GalleryImageSaver decodes and stores the base64 payload, using this activity as context.
        GalleryImageSaver.saveBase64ToGallery(activity, jsData.imageBase64)
    }



    override fun hideStatusBar() {
        activity.hideNavBarAsync()
    }

    override fun showStatusBar() {
        activity.showNavBarAsync()
    }

    override fun refresh() {
        activity.refreshPage()
    }

    override fun openWechat() {
        Logger.info("GoweChat")
        try {
            // The launch lookup gives null when the package is not installed. Turning that null
            // into ActivityNotFoundException sends both this case and a failed start to the same
            // toast.
            val mIntent = activity.packageManager.getLaunchIntentForPackage("com.tencent.mm")
                ?: throw ActivityNotFoundException()
            activity.startActivity(mIntent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast(activity, "您的手机尚未安装微信或者微信版本太低!")
        }
    }

    override fun close() {
        // Calls finishActivity, whereas goBack calls finish.
        activity.finishActivity()
    }

    override fun setBottomBarColor(color: String) {
        activity.setBottomColorSafely(color)
    }

    override fun setTitle(jsData: ActionParams) {

    }

    /**
     * Only the normal path forwards canTalk. When closeReplaceChat is set,
     * startChatCloseReplaceChat receives just the activity and the uid. Exceptions from the lookup
     * or the launch are printed, not rethrown.
     */
    override fun startChat2(toUid: Int, canTalk: Int, closeReplaceChat: Boolean) {
        Logger.info("chat")
        // uid 14 opens the customer service session
        if (toUid.toString() + "" == "14") {
            startCustomerService()
            return
        }
        try {
           val service= ServiceLocator.getService(IImService::class.java)
                if (closeReplaceChat) {
                    service.startChatCloseReplaceChat(
                        activity,
                        toUid.toString()
                    )
                } else {
                    service.startChat(
                        activity,
                        toUid.toString(),
                        1,
                        canTalk,
                        0,
                        false
                    )
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun copyWeixin(params: ActionParams) {
        // Copies params.weixin as plain text under the label "Label", replacing the current
        // primary clip.
        val text = params.weixin
        val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("Label", text)
        cm.setPrimaryClip(mClipData)
    }

    override fun openShareMenu(params: ActionParams) {
        activity.showShare(params)
    }

    override fun invite(params: ActionParams) {
    }

    override fun setSelfPageType(selfType: Int) {
        activity.onTitleBarModeChanged(selfType)
    }



    override fun setDownRefresh(params: ActionParams) {
        activity.setRefreshEnabledAsync(params.`switch`)
    }

    override fun openH5(params: ActionParams) {
        Logger.info("openH5 params: $params")
        // A null url builds no H5Params, so share data and the menu flag are skipped and launch
        // receives null.
        val h5Params = params.url?.let { H5Params(it, null) }
        h5Params?.shareData = params.share
        h5Params?.isShowMenu = params.dot_flag
        NewH5Activity.launch(activity,  h5Params)
    }

    override fun openDoctorList() {
        MainActivity.Companion.start(activity, 1, "")
    }

    override fun openDoctorDetail(doctorId: Long) {
        DoctorDetailActivity.Companion.start(activity, doctorId)
    }

    override fun openAccountHistory(params: ActionParams) {
        // When loginByOneKeyLogin2 returns false, the account history screen is not opened.
        if (!UserSession.loginByOneKeyLogin2(activity, true)) {
            return
        }
        try {
           val service= ServiceLocator.getService(IAppService::class.java)
            service.accountHistoryIntent(activity)
        } catch (e: Exception) {
        }
    }

    override fun openRightTopMenu() {
        activity.showPopup()
    }

    override fun openAgreement(params: ActionParams) {
        // Agreement pages go through the same path as any other page opened by openH5.
        openH5(params)
    }

    /**
     * One shared instance serves every subscription in this class. It prints the stack trace and
     * toasts the throwable's message.
     */
    class ErrorConsumer<T> : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            ToastUtils.showToast(throwable.message)
        }

        companion object {
            val instance = ErrorConsumer<Any>()
        }
    }

    override fun logNative(jsData: ActionCommand) {
        // Only logs a fixed tag; the command itself is not read.
        Logger.info("ydlNative")
    }
}
