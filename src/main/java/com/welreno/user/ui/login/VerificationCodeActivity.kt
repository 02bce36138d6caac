/*
 * Runs the SMS verification-code screen of the login flow. It takes a phone number, country code
 * and mode from the launching intent, asks the presenter to send a code unless one went out in the
 * last 60 seconds, and submits the code as soon as the pin field is full. Depending on the mode
 * and the bind flag, the code logs in, binds the phone to the current user, or is checked for a
 * password reset, and results come back through the View callbacks. One RxJava countdown drives
 * the resend button and is disposed in onDestroy.
 */
package com.welreno.user.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.obtenia.ydlcommon.base.BaseMvpActivity
import com.welreno.user.R
import com.welreno.user.http.request.BindPhoneJavaParam
import com.welreno.user.ui.login.presenter.VerificationCodePresenterImpl
import com.welreno.user.widget.PinField.HighlightType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.user_activity_verification_code_new.*

import app.util.ActivityHelper
import app.util.ActivityStack
import app.util.CacheKeys

import app.user2.UserInfoStore
import app.user2.UserSessionManager

import java.util.concurrent.TimeUnit

import analytics.Analytics

import contract.VerificationCodeContract

import privacy.CommonDialog as AliPaySign

import helper.LoginNavigator
import toast.ToastUtils

class VerificationCodeActivity : BaseMvpActivity<VerificationCodeContract.View, VerificationCodeContract.Presenter>(),
        VerificationCodeContract.View, View.OnClickListener {

    /**
     * Every launcher writes extras under these keys, and readIntentExtras reads them back with
     * defaults of 0 or false, so an extra a launcher leaves out arrives as that default.
     */
    companion object {
        var typeRegister = 1
        var typeResetPassword = 2
        private var phoneExtraKey = "intent_phone"
        private var countryCodeExtraKey = "intent_country_code"
        private var typeExtraKey = "intent_type"
        private var isBindPhoneExtraKey = "intent_is_bind_phone"
        private var hasPasswordExtraKey = "intent_is_has_pwd"

        /**
         * Launches in non-bind mode; hasPassword is not written, so it is read as false and
         * login_password is hidden in reset-password mode.
         */
        fun start(activity: Activity, phone: String, countryCode: String, type: Int) {
            startWithBindPhone(activity, phone, countryCode, type, false)
        }

        fun startWithBindPhone(
            activity: Activity,
            phone: String,
            countryCode: String,
            type: Int,
            isBindPhone: Boolean
        ) {
            // An empty phone only shows a toast saying the phone number cannot be empty, and
            // nothing is started.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast("手机号不能为空")
                return
            }

            activity.startActivity(Intent(activity, VerificationCodeActivity::class.java).apply {
                putExtra(VerificationCodeActivity.phoneExtraKey, phone)
                putExtra(VerificationCodeActivity.countryCodeExtraKey, countryCode)
                putExtra(VerificationCodeActivity.typeExtraKey, type)
                putExtra(VerificationCodeActivity.isBindPhoneExtraKey, isBindPhone)
            })

        }

        /**
         * Same as startWithBindPhone but also passes hasPassword, which decides whether
         * login_password is shown in reset-password mode.
         */
        fun startWithPassword(
            activity: Activity,
            phone: String,
            countryCode: String,
            type: Int,
            isBindPhone: Boolean,
            hasPassword: Boolean
        ) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast("手机号不能为空")
                return
            }

            activity.startActivity(Intent(activity, VerificationCodeActivity::class.java).apply {
                putExtra(VerificationCodeActivity.phoneExtraKey, phone)
                putExtra(VerificationCodeActivity.countryCodeExtraKey, countryCode)
                putExtra(VerificationCodeActivity.typeExtraKey, type)
                putExtra(VerificationCodeActivity.isBindPhoneExtraKey, isBindPhone)
                putExtra(VerificationCodeActivity.hasPasswordExtraKey, hasPassword)
            })


        }
    }

    //region Properties
    private var phone: String? = null
    private var isBindPhone = false
    private var hasPassword = false
    private var countryCode: String? = null
    /**
     * Holds the running countdown so onDestroy can stop it; each startCountdown call replaces it.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Set when the support dialog is built and cleared by its buttons; showKefuDialog builds a new
     * dialog only while this is null.
     */
    private var dialog: AliPaySign? = null
    /**
     * Replaced in readIntentExtras, which falls back to 0, matching neither mode, when the extra
     * is missing.
     */
    private var type = typeResetPassword
    //endregion

    //region Lifecycle
    override fun layoutResId(): Int {
        return R.layout.user_activity_verification_code_new
    }

    override fun createPresenter(): VerificationCodeContract.Presenter {
        return VerificationCodePresenterImpl(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the interval so its callbacks no longer update tv_countdown_time after the
        // activity is gone.
        countdownDisposable?.dispose()
    }

    //endregion

    //region Private functions
    private fun initView() {
        when (type) {
            typeRegister -> {
            }
            typeResetPassword -> {
                if (hasPassword) {
                    login_password.visibility = View.VISIBLE
                } else {
                    login_password.visibility = View.GONE
                }
            }
        }
        // Drops the first two characters of the country code for display, so the code must be at
        // least two characters long; a null code appears as the text null through string
        // concatenation.
        val phoneEndTrim = if (countryCode != null) {
            countryCode!!.substring(2)
        } else {
            null
        }
        // An 11-digit number is grouped 3-4-4: inserting at 3 and then at 8 turns 12345678901 into
        // 123 4567 8901, because the second index counts the space already added. Other lengths
        // are shown as given.
        if (!TextUtils.isEmpty(phone) && phone!!.length == 11) {
            val stringBuffer = StringBuffer(phone)
            stringBuffer.insert(3, " ")
            stringBuffer.insert(8, " ")
            tv_phone.text = "已发送至 +" + phoneEndTrim + "  " + stringBuffer

        } else {
            tv_phone.text = "已发送至 +" + phoneEndTrim + "  " + phone
        }
        when (type) {
            typeRegister -> {
            }
            typeResetPassword -> {
            }
        }
    }


    /**
     * Both paths finish; when hasAnim is false, the zero transition right after finish suppresses
     * the exit animation.
     */
    private fun finishWithAnimation(hasAnim: Boolean) {
        if (hasAnim) {
            finish()
        } else {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    private fun readIntentExtras() {
        val intent = intent

        type = intent.getIntExtra(VerificationCodeActivity.typeExtraKey, 0)
        phone = intent.getStringExtra(VerificationCodeActivity.phoneExtraKey)
        countryCode = intent.getStringExtra(VerificationCodeActivity.countryCodeExtraKey)
        isBindPhone = intent.getBooleanExtra(VerificationCodeActivity.isBindPhoneExtraKey, false)
        hasPassword = intent.getBooleanExtra(VerificationCodeActivity.hasPasswordExtraKey, false)

    }

    /**
     * Enforces a 60-second resend window per phone from a cached send time, with elapsed seconds =
     * (now - stored time) / 1000. Above 60 a new code is requested; otherwise only the rest of the
     * window is counted down, e.g. a code sent 20 s ago gives startCountdown(40).
     */
    private fun sendCode() {
            //登陆页面发的验证码
            if (type == typeResetPassword) {
                val time = CacheKeys.loadLoginCodeTime(phone!!)
                val currentTime = (System.currentTimeMillis() - time.toLong()) / 1000

                // At exactly 60 seconds the else branch passes 0, which completes the countdown at
                // once and re-enables resend without sending anything.
                if (currentTime > 60) {
                    getPresenter().sendLoginMsgCode(phone!!, countryCode!!)
                } else {
                    startCountdown(60 - currentTime.toInt())
                }
            } else {
                val time = CacheKeys.loadRestCodeTime(phone!!)
                val currentTime = (System.currentTimeMillis() - time.toLong()) / 1000

                if (currentTime > 60) {
                    getPresenter().sendResetCode(phone!!, countryCode!!)
                } else {
                    startCountdown(60 - currentTime.toInt())
                }
            }
    }

    private fun bindListeners() {
        // The code is submitted as soon as the pin field reports it complete; there is no separate
        // confirm step.
        verify_code.setOnTextCompleteListener {
            submitCode()
            true
        }
        not_get_code.setOnClickListener(this)
        // Finishes this screen; when the activity below is InputPassWordActivity the exit
        // transition is skipped, and otherwise, including when there is none, the default
        // animation plays.
        img_reg_back.setOnClickListener {
            if (ActivityStack.instance.getPreviousActivity() == null){
                finishWithAnimation(true)
            } else if (ActivityStack.instance.getPreviousActivity() is InputPassWordActivity) {
                finishWithAnimation(false)
            } else {
                finishWithAnimation(true)
            }
        }
        // The view is disabled while a countdown runs, so this fires only after one completes, and
        // sendCode still applies the 60-second check.
        tv_countdown_time.setOnClickListener {
            sendCode()
        }
        login_password.setOnClickListener {
            if (ActivityStack.instance.getPreviousActivity() == null) {
                finishWithAnimation(true)
            } else if (ActivityStack.instance.getPreviousActivity() is InputPassWordActivity) {
                finishWithAnimation(false)
            } else {
                finishWithAnimation(true)
            }
        }
        Analytics.tracker.track("ydl_medical_login", "other_method_sms_password_click", "")
    }


    private fun initStatusBar() {
        ActivityHelper.StatusBarHelper.run {
            setStatusBarColor(this@VerificationCodeActivity, R.color.white)
            setLightMode(this@VerificationCodeActivity, true)
        }
    }

    /**
     * Builds and shows the support dialog only if none is held. Both buttons dismiss it and clear
     * the field, so the next tap builds a fresh one, and the dial button opens the dialer with the
     * number filled in rather than placing the call.
     */
    private fun showKefuDialog() {
        if (dialog == null) {
            dialog = AliPaySign.Builder(this)
                    .setContentView(R.layout.user_kefu_tipdialog)
                    .setOnClickListener(R.id.cancel_dialog, View.OnClickListener {
                        dialog?.dismiss()
                        dialog = null
                    })
                    .setAnimation(0)
                    .setOnClickListener(R.id.dial_right_now, View.OnClickListener {
                        dialog?.dismiss()
                        dialog = null
                        // Open the dialer with the support hotline
                        val uri = Uri.parse(String.format("tel:400-000-0000"))
                        startActivity(Intent(Intent.ACTION_DIAL, uri))
                    }).show()
        }

    }

    /**
     * Reset-password mode binds the phone to the stored user's uid when isBindPhone is set, and
     * logs in by SMS code otherwise; any other type checks the code for a password reset. In bind
     * mode the user info and its uid must be present, or the !! throws.
     */
    fun submitCode() {
        val verifyCode = verify_code.text
        val resetTpe = type
        if (resetTpe == typeResetPassword) {
            if (isBindPhone) {
                getPresenter().bindPhone(BindPhoneJavaParam("", countryCode!!, phone!!, verifyCode.toString(), UserInfoStore.getUserInfo()!!.uid!!))
            } else {
                getPresenter().loginByMsgCode(phone!!, countryCode!!, verifyCode.toString())
            }
        } else {
            getPresenter().checkResetCode(phone!!, countryCode!!, verifyCode.toString())
        }
    }
    //endregion

    //region Override functions
    override fun jumpToInputPassword(code: String) {
        // Passes the verified code on to InputPassWordActivity in reset-password status with no
        // transition animation; this screen is not finished here.
        InputPassWordActivity.startWithMsgCode(this, phone!!, countryCode!!, InputPassWordActivity.statusCodeResetPassword, code)
        overridePendingTransition(0, 0)
    }

    override fun markPhoneBound() {
        // Updates the cached user info in place to mark the phone bound and store the verified
        // number before leaving the login flow; both user-info objects must be non-null.
        UserInfoStore.getUserInfo()!!.userInfo!!.bind_phone = 1
        UserInfoStore.getUserInfo()!!.userInfo!!.phone = phone
        finishLoginFlow()
    }

    override fun showCodeError() {
        // Highlights every field. Only on API 23 and above are the fields colored red and the
        // entry cleared, so on older versions the wrong code stays in place. The progress dialog
        // is then dismissed and the field shakes.
        verify_code.setHighlightSingleFieldType(HighlightType.ALL_FIELDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            verify_code.setHighlightPaintColor(getColor(R.color.user_bgcolorred))
            verify_code.setText("")
        }
        verify_code.invalidate()
        dismissProgressDialog()
        val shake = AnimationUtils.loadAnimation(this, R.anim.user_shake_input)
        verify_code.startAnimation(shake)
    }

    @SuppressLint("SetTextI18n")
    override fun startCountdown(remainTime: Int) {
        // Raises the keyboard 300 ms later through the field's message queue, on every countdown
        // start.
        verify_code.postDelayed({
            showKeyboard(verify_code)
        }, 300)

        tv_countdown_time.isEnabled = false
        tv_countdown_time.setTextColor(ContextCompat.getColor(this, R.color.platform_color_999999))
        // interval emits 0, 1, 2 and so on each second, and take keeps remainTime ticks, so the
        // label counts down from remainTime to 1. With 40 it shows 40s first and 1s last, then
        // completion re-enables the button with the resend text, and with 0 it completes at once.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .take(remainTime.toLong())
                .map { (remainTime - it).toString() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    tv_countdown_time.text = "${it}s"
                }, { }, {
                    tv_countdown_time.isEnabled = true
                    tv_countdown_time.text = "重新发送"
                    tv_countdown_time.setTextColor(ContextCompat.getColor(this, R.color.user_medical_blue))

                })
    }

    override fun onRequestSucceeded() {}

    override fun onRequestFailed() {}

    override fun showLoading(state: Boolean) {
        if (state) {
            showProgressDialog()
        } else {
            dismissProgressDialog()
        }
    }

    /**
     * Calls LoginNavigator.navigateToMain and then UserSessionManager.navigateAfterLaunch, in that
     * order; this activity does not finish itself here.
     */
    override fun finishLoginFlow() {
        LoginNavigator.navigateToMain(this)
        UserSessionManager.navigateAfterLaunch(this)
    }

    /**
     * Extras must be read before initView and sendCode, which use type, phone and countryCode.
     * sendCode runs last, so opening the screen either sends a code or resumes a countdown.
     */
    override fun initDataAndEvent() {
        initStatusBar()
        readIntentExtras()
        initView()
        bindListeners()
        sendCode()
        Analytics.tracker.track("ydl_medical_login", "other_method_sms_page_visit", "")
    }

    override fun onClick(v: View?) {
        // Only not_get_code is routed through this listener; it opens the support dialog and
        // records the click.
        when (v?.id) {
            R.id.not_get_code -> {
                showKefuDialog()
                Analytics.tracker.track("ydl_medical_login", "other_method_sms_no_sms_click", "")
            }
        }
    }
    //endregion

    fun showKeyboard(editText: EditText?) {
        // A null field is ignored; otherwise the field takes focus before the soft keyboard is
        // requested for it with no flags.
        if (editText != null) {
            editText.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, 0)
        }
    }
}
