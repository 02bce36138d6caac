/*
 * Screen for signing in with an SMS code. On creation it reads the code and phone number passed
 * through start, shows the number, requests a code at once and starts a 60-second resend
 * countdown. Submitting sends the typed code to the repository. A success stores the session,
 * closes unlock-check screens, records the unlock time and navigates onward, while a failure
 * toasts the server message. Each timer or network stream keeps its own Disposable field so
 * onDestroy can cancel whatever is still running.
 */
package com.welreno.user.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import com.welreno.user.http.request.CodeParam
import com.welreno.user.http.request.LoginParam
import com.welreno.user.safePrivate.FingerPrintCheckActivity
import com.welreno.user.safePrivate.FingerPrintUtil
import com.welreno.user.safePrivate.HandUnlockCheckActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.user_activity_get_identifying_code.*
import app.util.ActivityStack
import app.util.YdlUserManager
import app.doctor2.IMLoginInfo as ImAccount
import app.doctor2.ImCallback
import app.user2.FeatureFlags
import app.user2.UserSessionManager
import app.user3.UserResponse
import app.config5.StatusBarConfig
import app.net.common.HttpErrorConsumer
import app.net.common.RxHelper
import app.user.api.UserRepository
import app.feedback.ToastHelper
import app.log.RemoteLogger
import common.api.CommonUtils
import im.ImManager
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class SmsLoginActivity : BaseActivity() {
    private var fromSplash: Boolean = false
    /**
     * Set from the intent in initDataAndEvent, which must run before initView, login or
     * sendVerificationCode read them.
     */
    private lateinit var phoneNum: String
    private lateinit var code: String

    private var sendCodeDisposable: Disposable? = null
    private var loginDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null

    private val userRepository = UserRepository.getInstance()

    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(statusBarDarkMode = true, isAddStatusView = true)
    }

    override fun initDataAndEvent() {
        phoneNum = intent.getStringExtra(KEY_PHONE_NUM)
        code = intent.getStringExtra(KEY_CODE)
        fromSplash = intent.getBooleanExtra(KEY_FROM_SPLASH, false)
        // initView must follow the extras reads because it shows phoneNum, and the first code
        // request goes out without any tap.
        initView()
        sendVerificationCode()
    }

    override fun layoutResId(): Int = R.layout.user_activity_get_identifying_code

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops late ticks or responses from touching the views or dialogs of a
        // destroyed activity.
        disposeQuietly(countdownDisposable)
        disposeQuietly(sendCodeDisposable)
        disposeQuietly(loginDisposable)
    }

    private fun startCountdown() {
        // Emits 0 to 59 once a second, starting immediately, so the label counts 59 down to 0; for
        // example, tick 5 shows 重发(54).
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .take(60)
                .map { String.format("重发(%d)", 59 - it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs when subscribe is called, which is on the UI thread here, so the resend
                    // button is disabled before the first tick and cannot start an overlapping
                    // countdown.
                    tv_get_code.isEnabled = false
                    tv_get_code.setTextColor(0xFFADADAD.toInt())
                }
                .subscribe({ tv_get_code.text = it }, IgnoreErrorConsumer, {
                    // Reached only after all 60 ticks and not on disposal, so a cancelled
                    // countdown never re-enables the button.
                    tv_get_code.text = "重新发送"
                    tv_get_code.isEnabled = true
                    tv_get_code.setTextColor(0xFF49D281.toInt())
                })
    }

    private fun login() {
        // Empty input is rejected locally and no request is made.
        if (TextUtils.isEmpty(et_code.text)) {
            ToastHelper.showToast("请输入验证码")
            return
        }
        Log.e("短信验证码：", "$code - $phoneNum")

        // The composed stream yields a UserResponse that LoginResultSaver stores before observeOn,
        // so the session is updated on the emitting thread ahead of the main-thread handler. The
        // progress dialog opens at subscription and closes after success or error.
        loginDisposable = userRepository.login(LoginParam(code, phoneNum, null, vcode = et_code.text.toString()))
                .compose(RxHelper.resultData())
                .doOnNext(LoginResultSaver)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgressDialog("") }
                .doAfterTerminate { dismissProgressDialog() }
                .subscribe({
                    // The login is recorded and the unlock checks are cleared before navigation is
                    // triggered.
                    UserSessionManager.onLoginSuccess(it)
                    recordUnlockSkip()
                    // Only a firstLogin value of 1 sets the flag; any other value leaves it
                    // unchanged.
                    if(it.firstLogin == 1){//首登
                        FeatureFlags.isFirstLogin = true
                        onFirstLogin()
                    }

                    UserSessionManager.navigateAfterLaunch(this)
                    RemoteLogger.getClient().logWithUserInfo("Login","短信验证码 成功")

                },object : HttpErrorConsumer(){
                    override fun accept(msg: String) {
                        dismissProgressDialog()
                        CommonUtils.showToast(msg)
                        RemoteLogger.getClient().logWithUserInfo("Login","短信验证码 失败 msg："+msg+" ")

                    }
                })
    }
    fun onFirstLogin(){

    }
   /**
    * Logs into IM with the uid as the account and hxpwd as the password. Only on success is the
    * profile stored through saveUserInfo; both failure paths just toast a generic message.
    */
   private fun loginIm(userResponse : UserResponse){

       //登录im账号
       //如果IM未登录  加两条提示
        var account = userResponse.uid.toString()
        var imAccount = ImAccount(account , userResponse.hxpwd!!)
       var callback = object : ImCallback<ImAccount> {

           override fun onSuccess(loginInfo: ImAccount?) {

               saveUserInfo(userResponse.userInfo)
           }

           override fun onException(throwable: Throwable?) {
               ToastHelper.showToast("未知错误02")
           }

           override fun onFailed(errorCode: Int) {
               ToastHelper.showToast("未知错误01")
           }
       }
       ImManager.imSetAccount(imAccount.account)
       ImManager.imLogin(imAccount, callback)
   }
    /**
     * Sets the IM account and saves the uid, nickname and avatar in YdlUserManager. Null input is
     * skipped, and any exception is printed and swallowed.
     */
    fun saveUserInfo(userInfo : UserResponse.UserInfo2?){
        if (userInfo == null)
            return
        try {
            ImManager.imSetAccount(userInfo!!.uid.toString())

            YdlUserManager.getInstance().saveYDLUser(userInfo!!.uid.toString() + "", userInfo!!.nick_name, userInfo!!.head)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun sendVerificationCode() {
        // The countdown starts before the request, so the button is locked while the request is in
        // flight. The result is ignored and errors appear as toasts.
        startCountdown()
        sendCodeDisposable = userRepository.verifyCode(CodeParam(code, phoneNum, "signin"))
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(IgnoreResultConsumer, ToastErrorConsumer())
    }

    private fun disposeQuietly(s: Disposable?) {
        // Null means the stream was never started, and already disposed handles are left alone.
        if (s != null && !s.isDisposed) {
            s.dispose()
        }
    }

    private fun initView() {
        // The password row and its tip are hidden because this screen signs in only with the SMS
        // code.
        lin_login_pass.visibility = View.GONE
        text_pass_tip.visibility = View.GONE
        tb_title.setTitle(title.toString())
        rcb_submit.text = "登录"
        tv_phone.text = phoneNum

        tv_get_code.setOnClickListener { sendVerificationCode() }
        rcb_submit.setOnClickListener { login() }
    }

    /**
     * 解锁检查
     */
    private fun recordUnlockSkip() {
        // Closes any open FingerPrintCheckActivity or HandUnlockCheckActivity screens and stores
        // the current time as the last unlock check.
        ActivityStack.instance.finishActivitiesOfClass(FingerPrintCheckActivity::class.java)
        ActivityStack.instance.finishActivitiesOfClass(HandUnlockCheckActivity::class.java)
        FingerPrintUtil.getInstance().setUnlockCheckTime(System.currentTimeMillis())
    }

    companion object {

        private var KEY_CODE = "code"
        private var KEY_PHONE_NUM = "phone_num"
        private var KEY_FROM_SPLASH = "from_splash"

        /**
         * Launches this screen. initDataAndEvent reads the code and phone extras without defaults,
         * so both must be supplied under these keys.
         */
        @JvmStatic
        fun start(context: Context, code: String, phoneNum: String, isFromSplash: Boolean) {
            context.startActivity(Intent(context, SmsLoginActivity::class.java)
                    .apply {
                        putExtra(KEY_PHONE_NUM, phoneNum)
                        putExtra(KEY_CODE, code)
                        putExtra(KEY_FROM_SPLASH, isFromSplash)
                    })
        }
    }
}
