/*
 * Lets a signed-in user attach a phone number: the user picks a country, types a number, requests
 * an SMS code and submits number plus code. A tap on the get-code button runs a local format
 * check, then checkPhoneStatus, then sendLoginCode, whose success starts a 60-second countdown on
 * that same button; tv_bind calls bindPhone. Text listeners on both fields keep the two buttons'
 * enabled state and look in step with the inputs. countryCode is shared by every request and is
 * replaced by the CountryListActivity result, while the two intent flags decide whether leaving
 * logs the user out and where a finished bind navigates.
 */
package com.welreno.user.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.PhoneEditText
import com.welreno.user.R
import com.welreno.user.http.request.BindPhoneJavaParam
import com.welreno.user.ui.CountryListActivity

import de.greenrobot.event.EventBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import app.util.ActivityHelper

import app.user.api.UserLoginApi

import app.config2.HttpConfig

import app.user2.UserInfoStore
import app.user2.UserSessionManager

import common.api.CommonUtils

import im.ImManager

import privacy.CommonDialog as AliPaySign

import account.LoginStateEvent

import utils.KeyboardUtils
import app.util.Logger
import toast.ToastUtils

import kotlinx.android.synthetic.main.activity_bind_phone.*

import java.util.concurrent.TimeUnit

/**
 * 绑定电话号码
 */
class BindPhoneActivity : BaseActivity() {

    /**
     * Holds the running countdown subscription so onDestroy can stop it; it is reassigned each
     * time a code is sent.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Non-null while a help dialog built here exists; it stops a second dialog being built on
     * repeated taps.
     */
    private var kefuDialog: AliPaySign? = null

    /**
     * Matched in onActivityResult to recognise the country picker's reply.
     */
    private val countryRequestCode = 1001
    /**
     * Dialling code sent with the check, send and bind requests; 0086 is also the value
     * isPhoneInputValid treats as needing the mainland format rules.
     */
    private var countryCode = "0086"
    private var countryName = "中国"
    private var forceBindPhone = false
    private var fromGuide = false

    override fun initDataAndEvent() {
        initStatusBar()
        // Both flags default to false when the starter omits them; start() in the companion always
        // supplies them.
        forceBindPhone = intent.getBooleanExtra("is_force_bind_phone", false)
        fromGuide = intent.getBooleanExtra("is_from_guide", false)
        iv_back.setOnClickListener { onBackPressed() }
        tv_country_code.setOnClickListener {
            val countryListIntent = Intent(this@BindPhoneActivity, CountryListActivity::class.java)
            // Passes the current code so the picker receives the active selection.
            countryListIntent.putExtra("userCountryCode", countryCode)
            startActivityForResult(countryListIntent, countryRequestCode)
            overridePendingTransition(R.anim.platform_slide_in_from_bottom, R.anim.user_slide_null)
        }

        iv_del.setOnClickListener {
            et_phone_number.setText("")
        }

        tv_get_code.setOnClickListener {
            if (isPhoneInputValid()) {
                checkPhoneStatus()
            }
        }

        tv_no_get_code.setOnClickListener { showKefuDialog() }

        tv_bind.setOnClickListener { bindPhone() }

        et_phone_number.setListener(object : PhoneEditText.TextChangedListener {
            override fun setOnTextChangedListener(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    // Empty text hides and disables the clear button, which is also the result of
                    // tapping it.
                    iv_del.visibility = View.INVISIBLE
                    iv_del.isEnabled = false
                } else {
                    iv_del.visibility = View.VISIBLE
                    iv_del.isEnabled = true
                }
                // With the default country name shown, the raw text, spaces included, must be
                // exactly 13 characters to enable get-code, and binding is enabled only if a code
                // is already typed; any other country needs only non-empty text. The check
                // compares the displayed name, not countryCode.
                if (tv_country_code.text == "中国" && s.toString().length == 13) {
                    setGetCodeState(true, 1.0f)
                    if (et_code.text.isNotEmpty()) {
                        setBindButtonState(true, R.drawable.bg_one_click_login)
                    }
                } else if (tv_country_code.text == "中国") {
                    // Any other length resets both buttons to their disabled defaults.
                    setGetCodeState()
                    setBindButtonState()
                } else if (tv_country_code.text !="中国" && s.toString().isNotEmpty()) {
                    setGetCodeState(true, 1.0f)
                    if (et_code.text.isNotEmpty()) {
                        setBindButtonState(true, R.drawable.bg_one_click_login)
                    }
                } else {
                    setGetCodeState()
                    setBindButtonState()
                }
            }
        })

        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enables binding once both fields hold text; this listener does not apply the
                // 13-character rule.
                if ((s?.length?:0) > 0 && et_phone_number.text!!.isNotEmpty()) {
                    setBindButtonState(true, R.drawable.bg_one_click_login)
                } else {
                    setBindButtonState()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Starts with get-code disabled and dimmed to alpha 0.6 until the phone listener sees
        // acceptable input.
        setGetCodeState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
       // Only result code 45 from the picker is accepted; a missing extra falls back to 0086 and
       // 中国 so code and name stay a matching pair.
       if (resultCode == 45 && requestCode == countryRequestCode) {
           countryCode = data?.getStringExtra("code") ?: "0086"
           countryName = data?.getStringExtra("name") ?: "中国"
           tv_country_code.text = countryName
       }
    }

    override fun onBackPressed() {
        // When binding is mandatory, backing out discards the stored user, IM data and session,
        // broadcasts LoginStateEvent and closes the screen.
        if (forceBindPhone) {
            UserInfoStore.saveUserInfo(null)
            ImManager.clearImData()
            UserSessionManager.logout()
            EventBus.getDefault().post(LoginStateEvent())
            finish()
        } else {
            // Otherwise the post-launch navigation runs instead of the default back behaviour.
            UserSessionManager.navigateAfterLaunch(this)
        }
    }

    override fun layoutResId(): Int = R.layout.activity_bind_phone

    @SuppressLint("SetTextI18n")
    private fun startCountdown(remainTime: Int) {
        // 300ms后弹出软键盘
        et_code.postDelayed({
            KeyboardUtils.showKeyboard(this@BindPhoneActivity, et_code)
        }, 300)
        val getCode = tv_get_code
        // Stays disabled for the whole countdown so another code cannot be requested.
        getCode.isEnabled = false
        // interval(0, 1s) emits 0, 1, 2… starting immediately, take(remainTime) stops after
        // remainTime ticks and CountdownFormatter turns tick n into remainTime - n. With 60 the
        // button reads 60s, 59s … 1s, then onComplete re-enables it with the resend label.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .take(remainTime.toLong())
                .map(CountdownFormatter(remainTime))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { getCode.text = it + "s" },
                        { /*ignore*/ },
                        {
                            getCode.isEnabled = true
                            getCode.text = "重新发送"
                        }
                )
    }

    @SuppressLint("CheckResult")
    private fun bindPhone() {
        // Spaces are stripped, so only the digits of the formatted field are sent.
        val phoneNumber = et_phone_number.text.toString().replace(" ", "")
        val verifyCode = et_code.text.toString()

        // Requires a stored user with a uid; otherwise the !! operators throw before any request
        // is built.
        UserLoginApi.bindPhone(BindPhoneJavaParam("", countryCode, phoneNumber, verifyCode, UserInfoStore.getUserInfo()!!.uid!!, type = 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgressDialog() }
                .doAfterTerminate { dismissProgressDialog() }
                .subscribe({
                    KeyboardUtils.hideKeyboard(this@BindPhoneActivity)
                    // 200 marks the cached user as bound with this number; 1300000004 only shows
                    // the server message; both then navigate onward or finish depending on
                    // fromGuide. 1800010011 opens RegisterAndLoginActivity and closes this screen;
                    // any other code toasts the message.
                    when (it.code) {
                        200 -> {
                            ToastUtils.show("绑定成功")
                            // Updates the cached user object in place.
                            UserInfoStore.getUserInfo()!!.userInfo!!.bind_phone = 1
                            UserInfoStore.getUserInfo()!!.userInfo!!.phone = phoneNumber
                            if (fromGuide){
                                UserSessionManager.navigateAfterLaunch(this@BindPhoneActivity)
                            }else{
                                finish()
                            }
                        }
                        1300000004 -> {
                            ToastUtils.show(it.msg)
                            if (fromGuide){
                                UserSessionManager.navigateAfterLaunch(this@BindPhoneActivity)
                            }else{
                                finish()
                            }
                        }
                        1800010011 -> {
                            RegisterAndLoginActivity.startWithGuide(this@BindPhoneActivity,false,isFromGuide = fromGuide)
                            finish()
                        }
                        else -> ToastUtils.show(it.msg)
                    }
                }, ErrorMessageToaster)
    }

    /**
     * @description 验证手机号是否符合要求, true：合法
     */
    private fun isPhoneInputValid(): Boolean {
        // Empty input is rejected with a toast. For countries other than 0086 any non-empty text
        // passes; for 0086 the text must be 11 characters, start with 1 and satisfy isValidPhone,
        // e.g. 13812345678, and anything else shows the invalid-number toast.
        val userPhoneNumber = et_phone_number.textContent
        if (TextUtils.isEmpty(userPhoneNumber)) {
            ToastUtils.show("请输入手机号")
            return false
        }
        Logger.debug("本地userPhoneNumber赋值操作2：$userPhoneNumber")
        //非中国大陆地区
        if (!TextUtils.equals("0086", countryCode)) {
            // Always true here, since empty input returned above.
            return !TextUtils.isEmpty(userPhoneNumber)
        }

        if (userPhoneNumber.length == 11) {
            if (userPhoneNumber.startsWith("1") && isValidPhone(userPhoneNumber.trim().toString())) {
                return true
            }
        }

        ToastUtils.show("不是正确的手机号")
        return false
    }

    @SuppressLint("CheckResult")
    private fun checkPhoneStatus() {
        val phoneNumber = et_phone_number.text.toString().replace(" ", "")
        // Continues to sendLoginCode with the same stripped number only when the response carries
        // data and code 200; otherwise the server message is shown.
        UserLoginApi.checkPhoneStatus(phoneNumber, countryCode, HttpConfig.baseUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.data != null && it.code == 200) {
                    sendLoginCode(phoneNumber)
                } else {
                    ToastUtils.show(it.msg)
                }
            }, ErrorToastShower)

    }

    /**
     * @description 验证手机号是否符合要求, true：合法
     * @param phoneNumber 手机号码
     */
    private fun isValidPhone(phoneNumber: String): Boolean {
        // Needs a leading 1, then a digit from 2 to 9, then nine more digits; together with the
        // 11-character check, 13812345678 passes and 10812345678 fails on its second digit.
        val regex = "^1+[23456789]+\\d{9}"
        return Regex(regex).matches(phoneNumber)
    }

    @SuppressLint("CheckResult")
    private fun sendLoginCode(phoneNumber: String) {
        UserLoginApi.sendLoginMsgCode(phoneNumber, countryCode, HttpConfig.baseUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgressDialog() }
                .doAfterTerminate { dismissProgressDialog() }
                .subscribe({
                    if (it.code == 200) {
                        // 60 is both the shown starting value and the number of ticks taken.
                        startCountdown(60)
                    } else {
                        ToastUtils.show(it.msg)
                    }
                }, ErrorMessageShower)
    }

    /**
     * The defaults give the disabled look; callers that enable the button pass the enabled
     * background.
     */
    private fun setBindButtonState(isEnabled: Boolean = false, bg: Int = R.drawable.login_password_unable_bg_24dp) {
        tv_bind.isEnabled = isEnabled
        tv_bind.background = ContextCompat.getDrawable(this, bg)
    }

    /**
     * Alpha 0.6 dims the disabled button; callers that enable it pass 1.0.
     */
    private fun setGetCodeState(isEnabled: Boolean = false, alpha: Float = 0.6f) {
        tv_get_code.isEnabled = isEnabled
        tv_get_code.alpha = alpha
    }


    private fun initStatusBar() {
        ActivityHelper.StatusBarHelper.setStatusBarColor(this, R.color.white)
        ActivityHelper.StatusBarHelper.setLightMode(this, true)
    }

    private fun showKefuDialog() {
        // Builds a dialog only when none exists; both buttons dismiss it and clear the field, so
        // the next tap builds a fresh one.
        if (kefuDialog == null) {
            kefuDialog = AliPaySign.Builder(this)
                .setContentView(R.layout.user_kefu_tipdialog)
                .setOnClickListener(R.id.cancel_dialog) {
                    kefuDialog?.dismiss()
                    kefuDialog = null
                }
                .setAnimation(0)
                .setOnClickListener(R.id.dial_right_now) {
                    kefuDialog?.dismiss()
                    kefuDialog = null
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:400-555-0100")))
                    startActivity(intent)
                }.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no later tick or completion touches the views after destroy.
        countdownDisposable?.dispose()
    }

    companion object {

        /**
         * Always writes both flags that initDataAndEvent reads back.
         */
        fun start(context: Context, isForceBindPhone: Boolean, isFromGuide: Boolean){
            context.startActivity(Intent(context, BindPhoneActivity::class.java).apply {
                putExtra("is_force_bind_phone",isForceBindPhone)
                putExtra("is_from_guide",isFromGuide)
            })
        }
    }

    /**
     * Error handler for bindPhone; toasts the throwable's message as it is.
     */
    private object ErrorMessageToaster : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            ToastUtils.show(e.message)
        }
    }

    /**
     * Used by checkPhoneStatus; unlike the other two handlers it shows nothing when the error or
     * its message is null or empty.
     */
    private object ErrorToastShower : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            if (e != null && !TextUtils.isEmpty(e.message)) {
                CommonUtils.showToast(e.message!!)
            }
        }
    }

    /**
     * Error handler for sendLoginCode, behaving the same as ErrorMessageToaster.
     */
    private object ErrorMessageShower : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            ToastUtils.show(e.message)
        }
    }

    /**
     * Maps the elapsed tick count to seconds left: with remainTime 60, tick 0 gives 60 and tick 59
     * gives 1.
     */
    private class CountdownFormatter(private val remainTime: Int) : Function<Long, String> {
        override fun apply(elapsed: Long): String {
            return (remainTime - elapsed).toString()
        }
    }
}
