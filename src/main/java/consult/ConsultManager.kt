/*
 * Opens consultation chats and sets up the chat title bar. Most flows check login, fetch expert or
 * config data with RxJava on an IO thread, and handle the result on the main thread in private
 * Consumer classes, which either update the UI or start a peer-to-peer session. One shared
 * loadingDialog is created lazily by the start methods and dismissed by the expert-fetch
 * consumers, so it stays up across the whole fetch-then-open sequence. Expert data flows from
 * fetchExpert to ExpertInfoConsumer, then to an ExpertInfoCallback, then to openConsultChat and
 * SessionHelper.startP2pSession. The collect-card flows read a remote config value and compare it
 * with a locally stored timestamp to choose which path opens next.
 */
package consult

import app.account.AccountFacade
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.chat.ChatItem
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.obtenia.ydlcommon.ui.LoadingDialogFragment
import com.welreno.im.R
import com.welreno.im.bean.GetExpert
import com.welreno.im.http.ImApi
import com.welreno.im.http.ImRetrofitApi
import http.HttpUtils
import com.welreno.im.ui.activity.CmsExamQuestionPaperActivity
import com.welreno.uikit.business.session.fragment.YDLMessageFragment
import com.welreno.uikit.custom.widget.TitleBarBottom
import com.welreno.user.api.service.IUserService
import app.model.SystemConfig as ConfigValue
import im.consult.api.ConsultRepository
import app.chat2.ChatStatus
import app.chat2.SimilarExpert
import ui.dialog.CommonDialog
import app.feedback.ErrorHandler
import app.doctor2.DoctorDetail
import session.SessionConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import app.net.common.LogUploader
import app.net.common.RxHelper
import chat.session.ChatSessionPresenter
import retrofit2.HttpException
import app.link.ServiceLocator
import session.SessionHelper
import app.util.Logger
import toast.ToastUtils
import app.util.PrefsHelper
import app.util.RequestParams
import app.util.YdlUserManager as UserProfileCache
import java.net.URLEncoder

object ConsultManager {

    /**
     * Written only by PersonalChatConsumer after a successful response; because it is lateinit,
     * reading it before any such response throws UninitializedPropertyAccessException.
     */
    lateinit var doctorId: String
    /**
     * One dialog shared by every flow in this object: created on first use by the start methods,
     * never reset to null, and dismissed by consumers only while it is visible, using
     * dismissAllowingStateLoss.
     */
    private var loadingDialog: LoadingDialogFragment? = null

    // --- User type constants ---
    private const val TYPE_TEXT = 1
    private const val TYPE_CONSULT = 2
    private const val TYPE_VIDEO = 3

    // --- Callback interfaces ---
    interface ExpertInfoCallback {
        /**
         * Called only on the success path of the expert and personal-chat consumers, on the main
         * thread; failures never reach it, so implementers get no error callback.
         */
        fun onSuccess(expertInfo: DoctorDetail)
    }

    // --- RxJava consumers and click listeners ---
    private class MessageFragmentClickListener(

        private val fragment: YDLMessageFragment
    ) : View.OnClickListener {
        /**
         * Set as the right button in setupTitleBar only for userType 1 sessions whose logged-in
         * user has user_type 3.
         */
        override fun onClick(v: View) {
            fragment.showConsultDialog()
        }
    }

    private class AssistantStatusConsumer(
        private val sessionConfig: SessionConfig?
    ) : Consumer<ApiResponse<Int>> {
        override fun accept(res: ApiResponse<Int>) {
            if (sessionConfig != null) {
                res.data?.toInt()
            }
        }
    }

    /**
     * Shared by setupTitleBar and showCollectCardConfig, so network failures in those flows
     * produce no message and no log.
     */
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            // intentionally ignored
        }
    }

    private class TitleStatusConsumer(
        private val sessionConfig: SessionConfig?,
        private val titleBar: TitleBarBottom,
        private val context: Context,
        private val toUid: String
    ) : Consumer<ApiResponse<ChatStatus>> {
        override fun accept(chatStatusBean: ApiResponse<ChatStatus>) {
            // A null config skips everything, including the prompt rule; otherwise status and
            // busyTotal are stored on the config before the title changes.
            if (sessionConfig != null) {
                val status = chatStatusBean.data.status
                sessionConfig.setChatOnline(status)
                sessionConfig.setBusyTotal(chatStatusBean.data.busyTotal)
                // Status 2 picks the offline label and drawable, 4 or 5 the in-service ones, and
                // any other value the online ones; for example, status 3 falls to the online
                // branch. The text colour is the same grey in every branch.
                when (status) {
                    2 -> {
                        titleBar.setMinTitleText("离线")
                        titleBar.setMinTitleColor(ContextCompat.getColor(context, R.color.platform_color_666666))
                        titleBar.setMinTitleDrawable(ContextCompat.getDrawable(context, R.drawable.im_background_chat_top_status_off_line))
                    }
                    4, 5 -> {
                        titleBar.setMinTitleText("服务中")
                        titleBar.setMinTitleColor(ContextCompat.getColor(context, R.color.platform_color_666666))
                        titleBar.setMinTitleDrawable(ContextCompat.getDrawable(context, R.drawable.im_background_chat_top_status_online_server))
                    }
                    else -> {
                        titleBar.setMinTitleText("在线")
                        titleBar.setMinTitleColor(ContextCompat.getColor(context, R.color.platform_color_666666))
                        titleBar.setMinTitleDrawable(ContextCompat.getDrawable(context, R.drawable.im_background_chat_top_status_online))
                    }
                }
                // Runs after the title update and receives the same status value.
                applyPromptRule(chatStatusBean.data.promptRule, status, toUid, sessionConfig)
            }
        }
    }

    private object LogErrorConsumer : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            // Only logged, so the subtitle made visible in setupTitleBar keeps whatever text it
            // already had.
            Logger.log("getDoctorChatStatus throwable:" + throwable)
        }
    }

    private class ExpertInfoConsumer(
        private val listener: ExpertInfoCallback,
        private val context: AppCompatActivity
    ) : Consumer<ApiResponse2<DoctorDetail>> {
        override fun accept(resp: ApiResponse2<DoctorDetail>) {
            // Dismisses the shared dialog first on every response, success or not, so the spinner
            // does not outlive the request.
            loadingDialog?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
            // Success here is code 0, whereas PersonalChatConsumer expects 200; the expert's uid,
            // name and cover are cached before the callback runs.
            if (resp.code == 0) {
                val expertInfo = resp.data
                UserProfileCache.getInstance().saveYDLUser(
                    expertInfo.shareData.toUid,
                    expertInfo.shareData.doctorName,
                    expertInfo.shareData.cover
                )
                listener.onSuccess(expertInfo)
            } else {
                // Every non-zero code is uploaded under the get-expert tag before the branch below
                // picks the feedback: 1000020 shows the tips dialog from the response's tips and
                // url, 100005 starts one-key login and toasts the message, and any other code only
                // toasts it.
                LogUploader.upLoadLog("consult/get-expert", resp.code, resp.msg)
                when (resp.code) {
                    1000020 -> showTipsDialog(context, resp.data.tips, resp.data.url)
                    100005 -> {
                        AccountFacade.loginByOneKeyLogin(context, true)
                        ToastUtils.showToast(resp.msg)
                    }
                    else -> ToastUtils.showToast(resp.msg)
                }
            }
        }
    }

    private class ExpertInfoErrorConsumer(
        private val context: AppCompatActivity
    ) : Consumer<Throwable> {
        /**
         * Dismisses the dialog, lets ErrorHandler report the failure, and uploads a log only for
         * HttpException, using its HTTP status code; other throwables, such as I/O errors, are not
         * uploaded.
         */
        override fun accept(throwable: Throwable) {
            loadingDialog?.takeIf { it.isVisible == true }?.dismissAllowingStateLoss()
            ErrorHandler.handle(context, throwable)
            if (throwable is HttpException) {
                val code = throwable.code()
                val message = throwable.message!!
                LogUploader.upLoadLog("consult/get-expert", code, message)
            }
        }
    }

    private class PersonalChatConsumer(
        private val listener: ExpertInfoCallback,
        private val context: AppCompatActivity
    ) : Consumer<ApiResponse2<DoctorDetail>> {
        /**
         * Same handling as ExpertInfoConsumer, except that success is code 200 and doctorId is
         * also recorded.
         */
        override fun accept(resp: ApiResponse2<DoctorDetail>) {
            loadingDialog?.takeIf { it.isVisible == true }?.dismissAllowingStateLoss()
            if (resp.code == 200) {
                val expertInfo = resp.data
                UserProfileCache.getInstance().saveYDLUser(
                    expertInfo.shareData.toUid,
                    expertInfo.shareData.doctorName,
                    expertInfo.shareData.cover
                )
                listener.onSuccess(expertInfo)
                // Assigned after the callback, so code inside onSuccess still sees the previous
                // doctorId, or none at all on the first call.
                doctorId = expertInfo.shareData.doctorId
            } else {
                LogUploader.upLoadLog("consult/get-expert", resp.code, resp.msg)
                when (resp.code) {
                    1000020 -> showTipsDialog(context, resp.data.tips, resp.data.url)
                    100005 -> {
                        AccountFacade.loginByOneKeyLogin(context, true)
                        ToastUtils.showToast(resp.msg)
                    }
                    else -> ToastUtils.showToast(resp.msg)
                }
            }
        }
    }

    private class PersonalChatErrorConsumer(
        private val context: AppCompatActivity
    ) : Consumer<Throwable> {
        /**
         * Mirrors ExpertInfoErrorConsumer for the personal-chat request, under the same upload
         * tag.
         */
        override fun accept(throwable: Throwable) {
            loadingDialog?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
            ErrorHandler.handle(context, throwable)
            if (throwable is HttpException) {
                val code = throwable.code()
                val message = throwable.message!!
                LogUploader.upLoadLog("consult/get-expert", code, message)
            }
        }
    }

    // IgnoreResultConsumer — Consumer with a no-op accept()
    private object IgnoreResultConsumer : Consumer<ApiResponse<ArrayList<SimilarExpert>>> {
        override fun accept(res: ApiResponse<ArrayList<SimilarExpert>>) {
        }
    }

    private object ToastErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // Shows the throwable's toString, which is the class name plus its message, directly
            // to the user.
            ToastUtils.showToast(throwable.toString())
        }
    }

    private class HelpLinkClickListener(
        private val url: String?,
        private val context: Context
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // A null or empty url falls back to a fixed help page; the !! below is reached only
            // when isEmpty has returned false, which also rules out null.
            val link = if (TextUtils.isEmpty(url)) {
                "https://help.example/ex-help/96"
            } else {
                url!!
            }
            val param = H5Params(link, "")
            NewH5Activity.launch(context, param)
        }
    }

    // --- Private helper methods ---
    private fun applyPromptRule(promptRule: Int, status: Int, toUid: String, actionHandler: SessionConfig) {
        // The rule is evaluated, but no prompt is shown here.
        if (promptRule != 4 && promptRule != 5 && (actionHandler.userType != 2 || status != 2)) {
            actionHandler.userType
        }
    }

    /**
     * Reads the last stored time under the temp key skip_time_ as epoch milliseconds and compares
     * the elapsed whole seconds with skip_time, which is also in seconds. A missing or empty
     * stored value returns false, and a non-numeric one makes toLong throw.
     */
    private fun isWithinSkipTime(skip_time: Long): Boolean {
        val now = System.currentTimeMillis()
        val lastTime = PrefsHelper.getTempString("skip_time_")
        if (lastTime.isNullOrEmpty()) return false

        // Integer division truncates: stored 1,000,000 and now 1,045,999 give 45 s, so skip_time
        // 60 returns true and 30 returns false.
        val elapsedSeconds = (now - lastTime.toLong()) / 1000
        return elapsedSeconds < skip_time
    }

    /**
     * Builds the presenter with the expert data and the isFromQingShu flag as listenFlag, then
     * starts the session with the expert's own user_type rather than a value from the caller.
     */
    private fun openConsultChat(toUid: String, expertInfo: DoctorDetail, isFromQingShu: Int, context: AppCompatActivity) {
        val sessionPresenter = ChatSessionPresenter(toUid, expertInfo)
        sessionPresenter.listenFlag = isFromQingShu
        SessionHelper.startP2pSession(context, expertInfo.shareData.user_type, toUid, null, sessionPresenter)
    }

    // --- Public API ---
    @JvmStatic
    fun setupTitleBar(tb: TitleBarBottom, context: Context, toUid: String, messageFragment: YDLMessageFragment) {
        val sessionConfig: SessionConfig? = SessionHelper.getSessionConfig(toUid)
        // Without a session config, nothing on the title bar is changed.
        if (sessionConfig == null) return
        val chatInfo = sessionConfig.chatInfo
        val doctorBriefInfoFeedbackRate = chatInfo.doctorBriefInfoFeedbackRate
        // These two fixed uids hide the subtitle and skip all other setup, including the right
        // button.
        if ("14" == chatInfo.toUid || "4108805" == chatInfo.toUid) {
            tb.setmMinTitleVisiable(View.GONE)
            return
        }
        // This check stands apart from the chain below, so userType 1 sessions also reach the
        // final else and hide the subtitle.
        if (sessionConfig.userType == 1) {
            // A null user info leaves the right button unset.
            val userInfo = ServiceLocator.get(IUserService::class.java).getUserInfo()
            if (userInfo != null && userInfo.user_type == 3) {
                tb.setRightButton(R.drawable.user_info_icon, MessageFragmentClickListener(messageFragment))
            }
        }
        if (sessionConfig.userType == 2) {
            tb.setmMinTitleVisiable(View.VISIBLE)
            // Only userType 2 shows the subtitle and requests live doctor status; toLong throws if
            // chatInfo.toUid is not numeric.
            ConsultRepository.getInstanceLazy()
                .getDoctorChatStatus(sessionConfig.chatInfo.toUid.toLong())
                .compose(RxHelper.applySchedulers())
                .subscribe(
                    TitleStatusConsumer(sessionConfig, tb, context, toUid),
                    LogErrorConsumer
                )
        } else if (sessionConfig.userType == 3) {
            tb.setmMinTitleVisiable(View.GONE)
            // userType 3 hides the subtitle and requests assistant status on IO, observed on the
            // main thread; errors are swallowed.
            ConsultRepository.getInstanceLazy()
                .getAssistantChatStatus(sessionConfig.chatInfo.toUid.toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    AssistantStatusConsumer(sessionConfig),
                    IgnoreErrorConsumer
                )
        } else {
            tb.setmMinTitleVisiable(View.GONE)
        }
    }

    @JvmStatic
    fun fetchExpert(context: AppCompatActivity, toUid: String, listener: ExpertInfoCallback) {
        // toUid.toInt throws NumberFormatException on a non-numeric uid before any request is
        // made. This method never shows the loading dialog itself, yet its consumers dismiss it,
        // so the caller decides whether one is visible.
        HttpUtils.create(ImApi::class.java)
            .getExpert(RequestParams.getMaps(GetExpert(toUid.toInt(), 0)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ExpertInfoConsumer(listener, context),
                ExpertInfoErrorConsumer(context)
            )
    }

    /** Fetches expert info when the user is logged in (asks for login otherwise). */
    @JvmStatic
    fun fetchExpertIfLoggedIn(context: AppCompatActivity, toUid: String, listener: ExpertInfoCallback) {
        if (!AccountFacade.isLogin(context, true)) return
        fetchExpert(context, toUid, listener)
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun fetchPersonalChat(context: AppCompatActivity, toUid: String?, listener: ExpertInfoCallback) {
        // toUid must be non-null, because the !! throws before any request; results go to
        // PersonalChatConsumer, which also sets doctorId.
        ImRetrofitApi.getSecondaryApi()
            .getPersonalChat(toUid!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PersonalChatConsumer(listener, context),
                PersonalChatErrorConsumer(context)
            )
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun reportConsultTag(type: Int, showExpertList: Boolean, toUid: String, actionHandler: SessionConfig) {
        // Sends the session's chatInfo.toUid and the URL-encoded tag1 with the literal 3 as the
        // third argument; IgnoreResultConsumer discards the response, and failures appear only as
        // a toast of the throwable text.
        ConsultRepository.getInstanceLazy()
            .getRecommendExpertList(
                actionHandler.chatInfo.toUid.toLong(),
                URLEncoder.encode(actionHandler.chatInfo.tag1),
                3
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                IgnoreResultConsumer,
                ToastErrorConsumer
            )
    }

    fun showTipsDialog(context: Context, tips: String?, url: String?) {
        // Reached from the 1000020 branch of both expert consumers; the cancel-side button opens
        // the help page through HelpLinkClickListener, and the confirm button gets no listener.
        CommonDialog.create(context)
            .setMessageText(tips)
            .setDismissible(false)
            .setCancelButton(context.getString(R.string.im_details), HelpLinkClickListener(url, context))
            .setConfirmButton(context.getString(R.string.im_approval), null)
            .show()
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun openChatItem(context: AppCompatActivity?, chatItemBean: ChatItem) {
        // The session type comes from the item's utype and the presenter is built from the whole
        // item, so no expert fetch or login check happens here.
        SessionHelper.startP2pSession(
            context, chatItemBean.utype, chatItemBean.toUid.toString(),
            null, ChatSessionPresenter(chatItemBean)
        )
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun startConsultWithLoading(context: AppCompatActivity, toUid: String, isFromQingShu: Int) {
        if (!AccountFacade.isLogin(context, true)) return

        // Created once and then reused by every later flow in this object.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance(null)
        }
        // The dialog is shown only while the activity is alive and it is not already added; the
        // fetch still runs either way.
        if (context.getSupportFragmentManager() != null && !context.isDestroyed && loadingDialog?.isAdded != true) {
            loadingDialog?.show(context.getSupportFragmentManager(), null as String?)
        }
        // ConsultOpenCallback opens the chat once fetchExpert succeeds, and the dialog stays up
        // until an expert consumer dismisses it. When CollectCardConsumer calls this while
        // loadCollectCardConfig's dialog is still added, the isAdded check prevents a second show.
        fetchExpert(context, toUid, ConsultOpenCallback(toUid, isFromQingShu, context))
    }

    @JvmStatic
    fun startConsultDirect(context: AppCompatActivity, toUid: String) {
        if (!AccountFacade.isLogin(context, true)) return

        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance(null)
        }
        if (context.getSupportFragmentManager() != null && !context.isDestroyed) {
            loadingDialog?.show(context.getSupportFragmentManager(), null as String?)
        }
        // fetchExpertIfLoggedIn repeats the login check before the request; ChatOpenCallback then
        // opens the chat with flag 0.
        fetchExpertIfLoggedIn(context, toUid, ChatOpenCallback(toUid, context))
    }

    /**
     * Opens a chat session for the given uid with [expertInfo].
     */
    @JvmStatic
    fun openChat(toUid: String, expertInfo: DoctorDetail, isFromQingShu: Int, context: AppCompatActivity) {
        openConsultChat(toUid, expertInfo, isFromQingShu, context)
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun showCollectCardConfig(context: Activity, location: Int, ffrom2: String?) {
        // No login check and no loading dialog here: AssistantUidConsumer decides what opens next,
        // and failures to load the config are ignored without any message.
        ImRetrofitApi.getApi()
            .getSystemConfigByKeyword("lx_collect_card_config")
            .compose(RxHelper.resultJavaData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AssistantUidConsumer(location, ffrom2, context), IgnoreErrorConsumer)
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun loadCollectCardConfig(context: AppCompatActivity, toUid: String, isFromQingShu: Int) {
        if (!AccountFacade.isLogin(context, true)) return

        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance(null)
        }
        if (context.getSupportFragmentManager() != null && !context.isDestroyed) {
            loadingDialog?.show(context.getSupportFragmentManager(), null as String?)
        }
        // The dialog shown above stays up on success, because CollectCardConsumer hands off to
        // flows whose expert consumers dismiss it; on failure, the inline consumer dismisses it
        // and passes the error to ErrorHandler.
        ImRetrofitApi.getApi()
            .getSystemConfigByKeyword("lx_collect_card_config")
            .compose(RxHelper.resultJavaData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CollectCardConsumer(context, toUid, isFromQingShu), Consumer<Throwable> { throwable ->
                loadingDialog?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
                ErrorHandler.handle(context, throwable)
            })
    }

    @JvmStatic
    fun openCustomerService(context: AppCompatActivity?) {
        // Opens the fixed uid 14 session with session type -1 and a fixed display name, without a
        // login check or expert fetch.
        SessionHelper.startP2pSession(context, -1, "14", null, ChatSessionPresenter("14", "客服小壹", "14"))
    }

    // --- Callback implementation classes ---
    private class ConsultOpenCallback(
        private val toUid: String,
        private val isFromQingShu: Int,
        private val context: AppCompatActivity
    ) : ExpertInfoCallback {
        override fun onSuccess(expertInfo: DoctorDetail) {
            // Passes isFromQingShu through to the presenter's listenFlag.
            openConsultChat(toUid, expertInfo, isFromQingShu, context)
        }
    }

    /** Opens the chat once the expert info has loaded. */
    private class ChatOpenCallback(
        private val toUid: String,
        private val context: AppCompatActivity
    ) : ExpertInfoCallback {
        override fun onSuccess(expertInfo: DoctorDetail) {
            openConsultChat(toUid, expertInfo, 0, context)
        }
    }

    private class AssistantUidConsumer(
        private val location: Int,
        private val fromSource: String?,
        private val activity: Activity
    ) : Consumer<ConfigValue> {
        override fun accept(configValue: ConfigValue) {
            // value1 is parsed as seconds, and toLong throws if it is not numeric. Inside the skip
            // window this asks the server for an assistant uid; outside it,
            // CmsExamQuestionPaperActivity opens with the same location and source.
            if (isWithinSkipTime(configValue.value1.toLong())) {
                ImRetrofitApi.getSecondaryApi()
                    .getConsultAssistantUidRequest(location, fromSource)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<ApiResponse<Long>> {
                        override fun accept(response: ApiResponse<Long>) {
                            val data = response.data
                            // Success requires code equal to the string "200" and a non-null,
                            // non-zero uid; for example, data 0 falls to the busy toast. The
                            // activity must be an AppCompatActivity for the cast below, and
                            // startConsultWithLoading then checks login again.
                            if (response.code == "200" && data != null && data != 0L) {
                                startConsultWithLoading(
                                    activity as AppCompatActivity,
                                    data.toString(),
                                    0
                                )
                            } else {
                                ToastUtils.showToast("咨询助理忙碌中，请稍后再试")
                            }
                        }
                    }, Consumer<Throwable> { ToastUtils.showToast("咨询助理忙碌中，请稍后再试") })
            } else {
                CmsExamQuestionPaperActivity.launch(activity, location, fromSource)
            }
        }
    }

    private class CollectCardConsumer(
        private val activity: AppCompatActivity,
        private val toUid: String,
        private val isFromQingShu: Int
    ) : Consumer<ConfigValue> {
        override fun accept(configValue: ConfigValue) {
            // Inside the skip window, this goes through startConsultWithLoading, which checks
            // login again and reuses the dialog; otherwise it fetches directly and opens the chat
            // with the same flag. Both paths end in openConsultChat, and the expert consumer
            // dismisses the dialog.
            if (isWithinSkipTime(configValue.value1.toLong())) {
                startConsultWithLoading(activity, toUid, isFromQingShu)
            } else {
                fetchExpert(activity, toUid, object : ExpertInfoCallback {
                    override fun onSuccess(expertInfo: DoctorDetail) {
                        openConsultChat(toUid, expertInfo, isFromQingShu, activity)
                    }
                })
            }
        }
    }
}
