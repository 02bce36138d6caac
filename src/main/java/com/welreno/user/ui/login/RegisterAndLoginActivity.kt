/*
 * Runs the phone-number login and registration screen. The screen reads its launch flags,
 * registers a one-key login token listener, pre-fills the phone number and country code from the
 * cache, and wires the protocol checkbox, country picker and Next button. Next validates the
 * number and asks the presenter to check the phone's status. The LoginView callbacks then route to
 * the password screen or the verification-code screen, based on the stored PhoneCheckResponse. The
 * fields phoneNumber, countryCode, loginCheckResult and skipOneKey are shared between the token
 * listener, the button handlers and the presenter callbacks, so the order in which they are set
 * matters.
 */
package com.welreno.user.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.meituan.android.walle.WalleChannelReader
import com.mobile.auth.gatewayauth.model.TokenRet
import com.umeng.socialize.UMShareAPI
import com.obtenia.ydlcommon.base.BaseApp
import com.obtenia.ydlcommon.base.BaseMvpActivity
import com.obtenia.ydlcommon.view.PhoneEditText
import com.welreno.user.R
import com.welreno.user.http.request.PhoneLoginAutoParam
import com.welreno.user.ui.CountryListActivity
import com.welreno.user.ui.login.presenter.LoginPresenterImpl

import app.util.ActivityStack
import app.util.CacheKeys
import app.util.PushRegistry
import app.util.StatusBarHelper

import contract.LoginContract.LoginPresenter
import contract.LoginContract.LoginView

import app.user2.UserInfoStore
import app.user2.UserSessionManager

import app.config2.HttpConfig

import app.response.PhoneCheckResponse

import datasource.GlobalConfig

import tools.AppUtils
import tools.DialogUtils
import app.util.Logger
import toast.ToastUtils

import im.ImManager

import analytics.Analytics

import app.onekeylogin.OneKeyLoginManager

import ui.dialog.CommonDialog

@Route(path = "/user/login")
class RegisterAndLoginActivity : BaseMvpActivity<LoginView, LoginPresenter>(), LoginView {

    companion object {
        /**
         * Intent extra keys written by the start helpers and read in initDataAndEvent; a missing
         * extra reads as false.
         */
        private var fromGuideKey = "isFromGuide"
        private var fromOneKeyKey = "isFromOneKeyLogin"

        /**
         * Request code for the country picker; onActivityResult accepts a picked code only when it
         * matches this value.
         */
        var requestCode: Int = 1024

        fun createIntent(context: Context): Intent = Intent(context, RegisterAndLoginActivity::class.java)

        /**
         * Delegates to startForBind with false, which ends in startWithGuide with isFromGuide
         * false.
         */
        fun start(context: Context) = startForBind(context, false)

        fun startForBind(context: Context, isBindPhone: Boolean) = startWithGuide(context, isBindPhone, false)

        fun startWithFlags(context: Context, isFromOneKey: Boolean, isFromGuide: Boolean) {
            val intent = Intent(context, RegisterAndLoginActivity::class.java).apply {
                putExtra(fromGuideKey, isFromGuide)
                putExtra(fromOneKeyKey, isFromOneKey)
            }
            context.startActivity(intent)
        }

        /**
         * Only the guide flag is written to the Intent, so a screen opened this way reads
         * fromOneKey as false.
         */
        fun startWithGuide(context: Context, isBindPhone: Boolean, isFromGuide: Boolean) {
            val intent = Intent(context, RegisterAndLoginActivity::class.java).apply {
                putExtra(fromGuideKey, isFromGuide)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Last phone-status result; onPhoneChecked writes it and both routing methods read its hasPwd.
     */
    private var loginCheckResult: PhoneCheckResponse? = null
    /**
     * Held in its 00-prefixed form for the presenter and the picker; the label shows it with "00"
     * removed, e.g. "0086" is shown as "+86".
     */
    private var countryCode: String? = "0086"
    private var phoneNumber: String? = null
    /**
     * Created in initView and used by onLoginSuccess for its delayed navigation.
     */
    private var handler: Handler? = null
    /**
     * Set by a one-key token callback with code 600024; a later token failure then jumps straight
     * to the next step.
     */
    private var skipOneKey: Boolean = false
    private var fromGuide: Boolean = false
    private var fromOneKey: Boolean = false
    /**
     * Reads the countryCode field to build the label text.
     */
    private fun refreshCountryCode(code: String?) {
        val view1 = findViewById<TextView>(R.id.country_code)
        view1.text = "+" + countryCode?.replace("00", "")
        countryCode?.replace("00", "")
    }

    /**
     * Also re-applied whenever the field becomes empty, so the sized hint comes back after
     * clearing.
     */
    private fun setPhoneHint() {
        val phoneHint = SpannableString("输入手机号")
        // The size 20 is in dip because the second argument is true.
        phoneHint.setSpan(AbsoluteSizeSpan(20, true), 0, phoneHint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<PhoneEditText>(R.id.et_phone_number).hint = SpannedString(phoneHint)
    }

    private fun initView() {
        // The text is 16 characters long: the spans cover indices 3 to 8 and 10 to 15, and the
        // separator at index 9 stays plain.
        val filterString = SpannableString("青禾园用户使用协议、隐私保护政策")
        // Links over the two agreement titles in the protocol text
        val clickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The first link passes false and the second passes true, so each opens its own
                // agreement page.
                H5Activity.start(this@RegisterAndLoginActivity, false)
                overridePendingTransition(R.anim.platform_slide_in_from_bottom, R.anim.user_slide_null)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@RegisterAndLoginActivity, R.color.user_medical_blue)
                ds.isUnderlineText = true
            }
        }
        filterString.setSpan(clickSpan, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                H5Activity.start(this@RegisterAndLoginActivity, true)
                overridePendingTransition(R.anim.platform_slide_in_from_bottom, R.anim.user_slide_null)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@RegisterAndLoginActivity, R.color.user_medical_blue)
                ds.isUnderlineText = true
            }
        }
        filterString.setSpan(clickSpan2, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_protocol).text = filterString
        // Without LinkMovementMethod the ClickableSpans would draw but would not react to taps.
        findViewById<TextView>(R.id.tv_protocol).movementMethod = LinkMovementMethod.getInstance()
        handler = Handler()
        setPhoneHint()
        focusPhoneInput()
        // Pre-fills the number and the country code from the cached values of an earlier session.
        val cache = CacheKeys.store
        if (!TextUtils.isEmpty(cache.loadUserPhone())) {
            findViewById<PhoneEditText>(R.id.et_phone_number).setText(cache.loadUserPhone())
            val et = findViewById<PhoneEditText>(R.id.et_phone_number)
            // Moves the cursor to the end of the pre-filled number.
            et.setSelection(et.text!!.length)
            findViewById<ImageView>(R.id.iv_del).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_del).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(cache.loadUserCountryPhoneCode())) {
            countryCode = cache.loadUserCountryPhoneCode()
            findViewById<TextView>(R.id.country_code).text = ("+" + countryCode?.replace("00", ""))
        }
        // The label was already set by the branch above, so this call only matters when no cached
        // code exists and the default is shown.
        refreshCountryCode(countryCode)
        val text = findViewById<PhoneEditText>(R.id.et_phone_number)
        // Any non-empty pre-fill enables Next here, even under +86 with a length other than 13,
        // unlike updateNextButtonState.
        if (text.text.toString().length > 0) {
            findViewById<TextView>(R.id.ll_next).setEnabled(true)
            findViewById<TextView>(R.id.ll_next).background = ContextCompat.getDrawable(this, R.drawable.bg_one_click_medical_login)
        }
        // From the guide flow the back arrow is hidden but keeps its space, and it is disabled so
        // it cannot be tapped.
        if (fromGuide) {
            findViewById<ImageView>(R.id.img_reg_back).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_reg_back).setEnabled(false)
        }
    }

    private fun loginByToken(token: String) {
        val registrationId = PushRegistry.registrationId
        val phone = phoneNumber ?: return
        // phoneNumber must already be set (validatePhoneInput assigns it); if the one-key token
        // arrives before the user has entered and validated a number, no login is sent.
        val versionName = AppUtils.getAppVersionName(BaseApp.getApp())
        // PhoneLoginAutoParam carries the one-key token together with the push registration id,
        // the validated phone and the app version.
        val param = PhoneLoginAutoParam(token, registrationId, 2, 1, phone, versionName)
        getPresenter().autoLogin(param)
    }

    /**
     * Returns true when Next may proceed. Before any format check it stores the trimmed field
     * content in phoneNumber, so phoneNumber is updated even when the number is rejected.
     */
    private fun validatePhoneInput(): Boolean {
        val etphone = findViewById<PhoneEditText>(R.id.et_phone_number)
        val textContent = etphone.textContent

        if (TextUtils.isEmpty(textContent)) {
            ToastUtils.show("请输入手机号")
            return false
        }

        Logger.log("本地userPhoneNumber赋值操作2："+textContent)
        phoneNumber = textContent
        // Any country code other than "0086" skips the length and pattern checks; every non-empty
        // entry passes.
        if (!TextUtils.equals("0086", countryCode)) {
            Logger.log("本地userPhoneNumber赋值操作countryCode ："+countryCode)

            return !android.text.TextUtils.isEmpty(textContent)
        }

        // For "0086" only an 11-digit number that starts with 1 and matches isValidPhone passes,
        // and the underline is reset to grey.
        if (textContent.length == 11) {
            if (textContent.startsWith("1") && isValidPhone(textContent.trim().toString())) {
                findViewById<View>(R.id.view_lin).setBackgroundColor(Color.parseColor("#E8E8E8"))
                return true
            }
        }

        // Every rejection turns the underline red, shows a toast and shakes the field.
        findViewById<View>(R.id.view_lin).setBackgroundColor(Color.parseColor("#FB6761"))
        ToastUtils.show("不是正确的手机号")
        shakePhoneInput()
        return false
    }

    private fun isValidPhone(phone: String): Boolean {
        // matches() needs the whole string to fit. "13812345678" fits as 1 + 3 + 9 digits.
        // "11234567890" fails because its second digit 1 is not in 2 to 9, and "10…" fails on the
        // 0.
        return phone.matches("^1+[23456789]+\\d{9}".toRegex())
    }

    private fun shakePhoneInput() {
        val shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.user_shake_input)
        findViewById<PhoneEditText>(R.id.et_phone_number).startAnimation(shakeAnimation)
    }

    private fun initOneKeyLogin() {
        OneKeyLoginManager.instance.apply {
            // Sets up the auth environment with 1; onBackPressed switches it to 2 when leaving the
            // one-key flow without a login.
            setupAuthEnv(1)
            registerVerifyListener(object : OneKeyLoginManager.VerifyTokenListener {
                override fun onTokenFailed(result: TokenRet) {
                    // A failure jumps to the next step only if an earlier success callback with
                    // code 600024 set skipOneKey; otherwise it does nothing.
                    if (skipOneKey) {
                        jumpToNextStep()
                    }
                }

                override fun onTokenSuccess(result: String) {
                    val ret = TokenRet.fromJson(result)
                    when (ret.code) {
                        "600024" -> skipOneKey = true
                        "600000" -> {
                            // On code 600000 it logs in with the token, then clears the auth
                            // helper's listener and its attached flag. Any other code is ignored.
                            loginByToken(ret.token)
                            OneKeyLoginManager.instance.getAuthHelper()?.setAuthListener(null)
                            OneKeyLoginManager.instance.setAuthListenerAttached(false)
                        }
                    }
                }
            })
        }
    }

    private fun focusPhoneInput() {
        // post defers the focus request until the view's message queue runs, after layout has been
        // done.
        findViewById<PhoneEditText>(R.id.et_phone_number).post {
            findViewById<PhoneEditText>(R.id.et_phone_number).apply {
                requestFocus()
                isFocusable = true
                isFocusableInTouchMode = true
            }
        }
    }

    private fun bindListeners() {
        findViewById<TextView>(R.id.skip_bind).setOnClickListener {
            DialogUtils.dismissAll(this@RegisterAndLoginActivity)
            onBackPressed()
        }
        findViewById<ImageView>(R.id.img_reg_back).setOnClickListener {
            DialogUtils.dismissAll(this@RegisterAndLoginActivity)
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            LoginSettingActivity.start(this@RegisterAndLoginActivity)
        }

        // The default 2 keeps the protocol box unchecked when the global config or its info is
        // missing.
        var privacy = 2
        val globalInfo = GlobalConfig.instance.globalInfo
        val globalConfig = globalInfo?.info
        if (globalInfo != null && globalConfig != null) {
            privacy = globalConfig.protocol_android
        }
        // A local flag captured by both the checkbox and the Next listener, so it holds the
        // agreement state for the life of the screen.
        var isClick = false

        val channel = WalleChannelReader.getChannel(applicationContext)
        // On these two distribution channels the box always starts unchecked; on other channels
        // protocol_android decides.
        if ((channel == "huawei" || channel == "vivo")) {
            findViewById<ImageView>(R.id.iv_select_protocol).setImageResource(R.drawable.user_login_protocol_unselected_new)
        } else {
            if (privacy == 2) {
                findViewById<ImageView>(R.id.iv_select_protocol).setImageResource(R.drawable.user_login_protocol_unselected_new)
            } else {
                isClick = true
                findViewById<ImageView>(R.id.iv_select_protocol).setImageResource(R.drawable.user_login_protocol_selected_new)
            }
        }
        findViewById<ImageView>(R.id.iv_select_protocol).setOnClickListener {
            val view1 = findViewById<ImageView>(R.id.iv_select_protocol)
            // Taps only toggle the box while it is visible.
            if (view1.visibility == View.VISIBLE) {
                isClick = !isClick
                if (isClick) {
                    findViewById<ImageView>(R.id.iv_select_protocol).setImageResource(R.drawable.user_login_protocol_selected_new)
                    Analytics.instance.track("ydl_medical_login", "other_method_agreement_check", "")
                } else {
                    findViewById<ImageView>(R.id.iv_select_protocol).setImageResource(R.drawable.user_login_protocol_unselected_new)
                }
            }

        }

        findViewById<TextView>(R.id.country_code).setOnClickListener { v ->
            val intent = Intent(this@RegisterAndLoginActivity, CountryListActivity::class.java)
            intent.putExtra("userCountryCode", countryCode)
            // The picker's answer comes back in onActivityResult under requestCode.
            startActivityForResult(intent, requestCode)
            this@RegisterAndLoginActivity.overridePendingTransition(R.anim.platform_slide_in_from_bottom, R.anim.user_slide_null)
            Analytics.instance.track("ydl_medical_login", "other_method_location_click", "")
        }
        findViewById<TextView>(R.id.ll_next).setOnClickListener {
            Analytics.instance.track("ydl_medical_login", "other_method_next_click", "")
            val view1 = findViewById<ImageView>(R.id.iv_select_protocol)
            // Next is blocked only when the box is visible and unchecked; a hidden box needs no
            // agreement.
            if (view1.visibility == View.VISIBLE && !isClick) {
                ToastUtils.show("请阅读并勾选页面协议")
                return@setOnClickListener
            }

            if (validatePhoneInput()) {
                // The non-null assertions rely on validatePhoneInput having just set phoneNumber
                // and on countryCode holding the default or a picked code.
                getPresenter().checkPhoneStatus2(phoneNumber!!, countryCode!!, false, HttpConfig.baseUrl)
            }
        }
        findViewById<PhoneEditText>(R.id.et_phone_number).setListener(object : PhoneEditText.TextChangedListener {
            override fun setOnTextChangedListener(editable: Editable?) {
                if (TextUtils.isEmpty(editable)) {
                    setPhoneHint()
                    findViewById<ImageView>(R.id.iv_del).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_del).setEnabled(false)
                } else {
                    findViewById<ImageView>(R.id.iv_del).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_del).setEnabled(true)
                }
                // Re-checks the Next state and tracks an input event on every text change.
                updateNextButtonState()
                Analytics.instance.track("ydl_medical_login", "other_method_input_click", "")
            }
        })
        findViewById<ImageView>(R.id.iv_del).setOnClickListener {
            findViewById<PhoneEditText>(R.id.et_phone_number).setText("")
        }
    }

    private fun updateNextButtonState() {
        val view = findViewById<TextView>(R.id.country_code)
        // Compares the displayed label, so the rule follows whatever refreshCountryCode or
        // onActivityResult last wrote.
        if (view.text == "+86") {
            val text = findViewById<PhoneEditText>(R.id.et_phone_number)
            // Under +86 only a displayed text of exactly 13 characters enables Next; the length
            // counts the field's raw text rather than textContent.
            if (text.text.toString().length == 13) {
                findViewById<TextView>(R.id.ll_next).setEnabled(true)
                findViewById<TextView>(R.id.ll_next).background = ContextCompat.getDrawable(this@RegisterAndLoginActivity, R.drawable.bg_one_click_medical_login)
            } else {
                findViewById<TextView>(R.id.ll_next).setEnabled(false)
                findViewById<TextView>(R.id.ll_next).background = ContextCompat.getDrawable(this@RegisterAndLoginActivity, R.drawable.login_password_medical_unable_bg_24dp)
            }
        } else {
            val text = findViewById<PhoneEditText>(R.id.et_phone_number)
            // For other countries any non-empty text enables Next.
            if (text.text.toString().length > 0) {
                findViewById<TextView>(R.id.ll_next).setEnabled(true)
                findViewById<TextView>(R.id.ll_next).background = ContextCompat.getDrawable(this@RegisterAndLoginActivity, R.drawable.bg_one_click_medical_login)
            } else {
                findViewById<TextView>(R.id.ll_next).setEnabled(false)
                findViewById<TextView>(R.id.ll_next).background = ContextCompat.getDrawable(this@RegisterAndLoginActivity, R.drawable.login_password_medical_unable_bg_24dp)
            }
        }
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun onPhoneChecked(bean: PhoneCheckResponse?, phone: String) {
        // A null bean keeps the earlier loginCheckResult, so routing then uses the stale value, or
        // the code screen if none exists.
        if (bean != null) {
            loginCheckResult = PhoneCheckResponse(bean.hasPwd, bean.isDoctor, bean.isRegistered)
        }
        DialogUtils.dismissAll(this)
        // The loading state is cleared through runOnUiThread, so this callback may arrive on
        // another thread.
        runOnUiThread { this.setLoadingState(false) }
        val checkResult = loginCheckResult
        // hasPwd == 1 opens the password screen; any other value, or no result, opens the
        // verification-code screen, and only when both phone and country code are non-empty.
        if (checkResult != null && checkResult.hasPwd == 1) {
            InputPassWordActivity.start(this@RegisterAndLoginActivity, phoneNumber!!, countryCode!!, InputPassWordActivity.statusCodeLogin)
        } else if (!phoneNumber.isNullOrEmpty() && !countryCode.isNullOrEmpty()) {
            VerificationCodeActivity.startWithPassword(this, phoneNumber!!, countryCode!!, VerificationCodeActivity.typeResetPassword, false, false)
        }
    }

    override fun onLoginSuccess() {
        // Hides ll_success, then closes or navigates after a 1000 ms delay on the handler created
        // in initView.
        findViewById<LinearLayout>(R.id.ll_success).visibility = View.GONE
        ToastUtils.show("登录成功")
        handler!!.postDelayed({
            if (fromGuide) {
                UserSessionManager.navigateAfterLaunch(this@RegisterAndLoginActivity)
            } else {
                finish()
            }
        }, 1000)
    }

    override fun hideLoading() {
        dismissProgressDialog()
    }

    /**
     * Routes the same way as onPhoneChecked, but with a toast for each branch and without updating
     * loginCheckResult. The one-key failure path also calls it.
     */
    override fun jumpToNextStep() {
        DialogUtils.dismissAll(this)
        runOnUiThread { this.setLoadingState(false) }

        val checkResult = loginCheckResult
        if (checkResult != null && checkResult.hasPwd == 1) {
            ToastUtils.show("跳转到密登录")
            InputPassWordActivity.start(this@RegisterAndLoginActivity, phoneNumber!!, countryCode!!, InputPassWordActivity.statusCodeLogin)
        } else {
            ToastUtils.show("跳转验证码页面")
            if (!phoneNumber.isNullOrEmpty() && !countryCode.isNullOrEmpty()) {
                VerificationCodeActivity.startWithPassword(this, phoneNumber!!, countryCode!!, VerificationCodeActivity.typeResetPassword, false, false)
            }
        }
    }

    override fun setLoadingState(state: Boolean) {
        if (state) {
            showProgressDialog()
        } else {
            dismissProgressDialog()
        }
    }

    /**
     * The flags must be read before initView, which hides the back arrow when fromGuide is true.
     * bindListeners runs after initView, so the views it wires are already filled.
     */
    override fun initDataAndEvent() {
        this@RegisterAndLoginActivity.apply {
            fromGuide = intent.getBooleanExtra(fromGuideKey, false)
            fromOneKey = intent.getBooleanExtra(fromOneKeyKey, false)
        }
        initStatusBar()
        initOneKeyLogin()
        initView()
        bindListeners()
        Analytics.instance.track("ydl_medical_login", "other_method_page_visit", "")
    }

    private fun initStatusBar() {
        this.also { act ->
            StatusBarHelper.setStatusBarColor(act, R.color.white)
            StatusBarHelper.setStatusBarDarkMode(act, true)
        }
    }

    /**
     * The confirm button has an empty click listener, so pressing it only has the dialog's own
     * default behaviour.
     */
    override fun showExpertAccountDialog() {
        CommonDialog.create(this)
            .setMessageText("专家账号，请下载青禾园专家版app喔")
            .setConfirmButton("确定", View.OnClickListener { })
            .show()
    }

    override fun layoutResId(): Int = R.layout.user_activity_register_and_login_medical

    override fun createPresenter(): LoginPresenter = LoginPresenterImpl(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Share results are forwarded to UMShareAPI before any of the screen's own handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 45 combined with the picker's request code updates the country. After
        // the update Next is re-evaluated, because the +86 length rule depends on the label.
        if (resultCode == 45 && requestCode == RegisterAndLoginActivity.requestCode) {
            countryCode = data!!.getStringExtra("code")
            refreshCountryCode(countryCode)
            findViewById<TextView>(R.id.country_code).text = ("+" + countryCode?.replace("00", ""))
            updateNextButtonState()
        }
    }

    override fun onBackPressed() {
        when {
            // From the guide, the call closes every instance of this screen, opens the main screen
            // with 2 and finishes.
            fromGuide -> {
                ActivityStack.instance.finishActivitiesOfClass(RegisterAndLoginActivity::class.java)
                ImManager.mainIntent(this@RegisterAndLoginActivity, 2)
                finish()
            }
            fromOneKey -> {
                // In the one-key flow with a logged-in user, the one-key page is dismissed first.
                // getFinishOnSuccess then decides between going to the main screen with 4 and a
                // normal back.
                if (UserInfoStore.instance.isLogin()) {
                    val manager = OneKeyLoginManager.instance
                    manager.dismissLoginPage()
                    if (manager.getFinishOnSuccess()) {
                        ActivityStack.instance.finishActivitiesOfClass(RegisterAndLoginActivity::class.java)
                        ImManager.mainIntent(this@RegisterAndLoginActivity, 4)
                        finish()
                    } else {
                        super.onBackPressed()
                    }
                } else {
                    // Without a login the auth environment is set back to 2 before the normal back
                    // handling runs.
                    OneKeyLoginManager.instance.setupAuthEnv(2)
                    super.onBackPressed()
                }
            }
            else -> super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the handler reference once the activity is destroyed.
        if (handler != null) handler = null
    }
}
