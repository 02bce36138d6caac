/*
 * Hosts a password screen that runs in one of two modes taken from the launching Intent: password
 * login for a phone number, or setting a new password after a verification code was checked. The
 * companion's start helpers put phone, country code, mode and message code into extras.
 * initDataAndEvent reads them back before building the views, so the mode decides the texts, the
 * visible links and the default masking. A text watcher enables the main button as the user types.
 * Clicking the button hands the password to the presenter, which answers through showLoading,
 * showPasswordError and onLoginSuccess.
 */
package com.welreno.user.ui.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obtenia.ydlcommon.base.BaseMvpActivity
import com.welreno.user.R
import com.welreno.user.ui.login.presenter.InputPassWordPresenterImpl

import app.util.ActivityStack
import app.util.StatusBarHelper

import analytics.Analytics

import contract.InputPasswordContract

import app.user2.UserSessionManager

import utils.KeyboardUtils
import toast.ToastUtils

import ui.dialog.CommonDialog

/**
 * 输入密码页：密码登录，或在验证码通过后设置新密码。
 *
 * <p>两种状态：
 * <ul>
 *   <li>[statusCodeLogin]：密码登录，带「忘记密码」与「验证码登录」入口。</li>
 *   <li>[statusCodeResetPassword]：设置新密码，隐藏上述入口，主按钮改为「完成」，
 *       phone/countryCode/msgCode 通过 Intent 传入，供重置密码使用。</li>
 * </ul>
 */
class InputPassWordActivity : BaseMvpActivity<InputPasswordContract.InputPasswordView, InputPasswordContract.InputPasswordPresenter>(), InputPasswordContract.InputPasswordView {
    /**
     * Phone number from the Intent. The submit, reset and SMS paths all read it with !!, so a
     * launch without this extra throws once one of them runs.
     */
    private var phone: String? = null
    /**
     * Defaults to login mode and is then overwritten from the Intent. For a value matching neither
     * status constant, initView leaves the default look and the text watcher uses the login rule,
     * while button clicks take the reset branch.
     */
    private var codeStatus: Int = statusCodeLogin
    /** 国家区号 */
    private var countryCode: String? = null
    /** 重置密码时提交的验证码 */
    private var msgCode: String? = null

    override fun layoutResId(): Int {
        return R.layout.user_activity_input_password_new
    }

    override fun createPresenter(): InputPasswordContract.InputPasswordPresenter {
        return InputPassWordPresenterImpl()
    }

    /**
     * Extras are read first because initView and the listeners all branch on codeStatus. The
     * getIntExtra default keeps a missing status in login mode.
     */
    override fun initDataAndEvent() {
        initStatusBar()
        phone = intent.getStringExtra(phoneKey)
        countryCode = intent.getStringExtra(countryCodeKey)
        msgCode = intent.getStringExtra(msgCodeKey)
        codeStatus = intent.getIntExtra(codeStatusKey, statusCodeLogin)
        initView()
        setupListeners()
        showKeyboard()
        Analytics.Tracker.trackEvent("ydl_medical_login", "other_method_password_page_visit", "")
    }

    /**
     * 专家账号提示弹框。
     */
    override fun showNotProfessionalDialog() {
        // Shows a one-button message dialog whose confirm callback is the empty listener below.
        CommonDialog.create(this)
                .setMessageText("专家账号，请下载示例专家版app喔")
                .setConfirmButton("确定", DialogConfirmClickListener)
                .show()
    }

    /** [CommonDialog] 确认钮空回调。 */
    private object DialogConfirmClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            showProgressDialog()
        } else {
            dismissProgressDialog()
        }
    }

    /**
     * 密码错误：输入框与下划线抖动，下划线变红，按钮置灰不可点。
     */
    override fun showPasswordError() {
        // One shake animation runs on both the field and the underline. The button is disabled
        // here and is turned back on by the text watcher on the next edit that meets the current
        // mode's rule.
        val animation = AnimationUtils.loadAnimation(this, R.anim.user_shake_input)
        findViewById<EditText>(R.id.et_input_password).startAnimation(animation)
        val viewLin = findViewById<View>(R.id.view_lin)
        viewLin.startAnimation(animation)
        viewLin.setBackgroundColor(Color.parseColor("#FB6761"))

        val loginPassword = findViewById<TextView>(R.id.login_password)
        loginPassword.isEnabled = false
        loginPassword.background = ContextCompat.getDrawable(this, R.drawable.login_password_medical_unable_bg_24dp)
    }

    /**
     * The keyboard is hidden first, before UserSessionManager.navigateAfterLaunch takes over
     * navigation.
     */
    override fun onLoginSuccess() {
        // 隐藏键盘
        KeyboardUtils.hideKeyboard(this)
        UserSessionManager.navigateAfterLaunch(this)
    }

    override fun onRequestFinished() {}

    private fun initStatusBar() {
        StatusBarHelper.setStatusBarColor(this, R.color.white)
        StatusBarHelper.setLightMode(this, true)
    }

    /**
     * 页面初始化：按 codeStatus 决定文案 + 主按钮词 + 输入框 hint。
     */
    private fun initView() {
        // 默认隐藏密码
        val ivVisibility = findViewById<ImageView>(R.id.iv_visibility)
        // Unselected means masked. Both modes start from this state, and reset mode then flips it
        // to plain text below.
        ivVisibility.isSelected = false
        updatePasswordVisibility()

        if (codeStatus == statusCodeLogin) {
            // 手机号按 3-4-4 插入空格（结果未使用）
            if (!TextUtils.isEmpty(phone) && phone!!.length == 11) {
                val sb = StringBuffer(phone!!)
                sb.insert(3, " ")
                sb.insert(8, " ")
            }
        } else if (codeStatus == statusCodeResetPassword) {
            // 设置新密码：隐藏 forget & sms_login
            findViewById<TextView>(R.id.tv_forget).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sms_login).visibility = View.GONE

            // 标题/副标/输入框
            findViewById<TextView>(R.id.tv_password_orSet_title).text = "设置新密码"
            // This hint is replaced right away by the visibility hint that
            // updatePasswordVisibility sets at the end of this branch.
            findViewById<EditText>(R.id.et_input_password).hint = "输入新密码"
            findViewById<TextView>(R.id.forget_password_hint).visibility = View.VISIBLE

            // 设置新密码时默认明文显示
            findViewById<ImageView>(R.id.iv_visibility).isSelected = true

            // 主按钮词
            findViewById<TextView>(R.id.login_password).text = "完成"
            // 按当前可见状态刷新输入框
            updatePasswordVisibility()
        }
    }

    /**
     * 校验密码输入框内容，无效时执行抖动 + Toast。
     *
     * @return true=校验通过
     */
    private fun validateWithFeedback(): Boolean {
        // Both an empty field and a pattern failure show a toast and call showPasswordError, which
        // also disables the main button.
        val password = findViewById<EditText>(R.id.et_input_password).text.toString()
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("密码不能为空")
            showPasswordError()
            return false
        }
        // The pattern allows 6 to 16 ASCII letters or digits, but not all digits and not all
        // letters. For example, abc123 passes, 123456 fails the first lookahead, abcdef fails the
        // second, abc12 is too short and abc_123 fails the character class.
        val passWordPattern = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,16}\$"
        if (!password.matches(Regex(passWordPattern))) {
            ToastUtils.showToast("请输入6-16位数字和字母组合密码")
            showPasswordError()
            return false
        }
        return true
    }

    /**
     * 仅校验有效性，不弹 Toast / 不抖动（用于 afterTextChanged 实时按钮启用判定）。
     */
    private fun isPasswordValid(): Boolean {
        // Uses the same pattern as validateWithFeedback but gives no feedback, because it runs on
        // every edit from afterTextChanged. The two copies of the pattern must be kept identical.
        val password = findViewById<EditText>(R.id.et_input_password).text.toString()
        if (TextUtils.isEmpty(password)) return false
        val passWordPattern = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,16}\$"
        return password.matches(Regex(passWordPattern))
    }

    /**
     * 切换明文/掩码，并把光标移到末尾。
     */
    private fun updatePasswordVisibility() {
        val ivVisibility = findViewById<ImageView>(R.id.iv_visibility)
        // The eye icon's isSelected flag is the only record of the visible state.
        // HideReturnsTransformationMethod shows the text as typed, PasswordTransformationMethod
        // masks it, and each branch also replaces the field's hint.
        if (ivVisibility.isSelected) {
            // 明文
            ivVisibility.setImageResource(R.drawable.user_ic_visibility_new)
            findViewById<EditText>(R.id.et_input_password).apply {
                transformationMethod = HideReturnsTransformationMethod.getInstance()
                hint = "当前密码可见"
            }
        } else {
            ivVisibility.setImageResource(R.drawable.user_ic_invisibility_new)
            findViewById<EditText>(R.id.et_input_password).apply {
                transformationMethod = PasswordTransformationMethod.getInstance()
                hint = "当前密码不可见"
            }
        }
        // Puts the cursor after the last character once the transformation is swapped. Empty text
        // is skipped.
        val etInputPassword = findViewById<EditText>(R.id.et_input_password)
        if (!TextUtils.isEmpty(etInputPassword.text.toString())) {
            etInputPassword.setSelection(etInputPassword.text.toString().length)
        }
    }

    private fun submitPassword() {
        val etInputPassword = findViewById<EditText>(R.id.et_input_password)
        val password = etInputPassword.text.toString()
        // Login mode only rejects empty text here and does not apply the pattern, so in practice
        // the watcher's six-character threshold gates the button. phone and countryCode must have
        // arrived as extras, or the !! throws.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码")
            return
        }
        getPresenter().loginByPassword(password, phone!!, countryCode!!)
    }

    /**
     * 为密码输入框弹出键盘。
     */
    private fun showKeyboard() {
        KeyboardUtils.showKeyboard(this, findViewById<EditText>(R.id.et_input_password))
    }

    /**
     * true finishes with the default window transition. false finishes and overrides the
     * transition with none, matching the instant switch used when this screen opens
     * VerificationCodeActivity.
     */
    private fun finishWithAnim(hasAnim: Boolean) {
        if (hasAnim) {
            finish()
        } else {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    private fun setupListeners() {
        val etInputPassword = findViewById<EditText>(R.id.et_input_password)
        etInputPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Reset mode turns the button on only when the text matches the pattern, and the click
            // handler still rechecks with validateWithFeedback. Login mode toggles on length
            // alone: five characters disable the button, six or more enable it.
            override fun afterTextChanged(s: Editable?) {
                if (codeStatus == statusCodeResetPassword) {
                    // 设置新密码：有效密码（6-16 位数字和字母组合）才激活完成按钮
                    if (isPasswordValid()) {
                        findViewById<TextView>(R.id.login_password).isEnabled = true
                        findViewById<TextView>(R.id.login_password).background =
                            ContextCompat.getDrawable(this@InputPassWordActivity, R.drawable.bg_one_click_medical_login)
                    }
                } else {
                    // 密码登录：输入满 6 位即激活按钮
                    if (s.toString().length >= 6) {
                        findViewById<TextView>(R.id.login_password).isEnabled = true
                        findViewById<TextView>(R.id.login_password).background =
                            ContextCompat.getDrawable(this@InputPassWordActivity, R.drawable.bg_one_click_medical_login)
                    } else {
                        findViewById<TextView>(R.id.login_password).isEnabled = false
                        findViewById<TextView>(R.id.login_password).background =
                            ContextCompat.getDrawable(this@InputPassWordActivity, R.drawable.login_password_medical_unable_bg_24dp)
                    }
                }
            }
        })

        // 返回：按前一个页面决定是否执行退出动画
        findViewById<ImageView>(R.id.img_reg_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With no previous activity, or any screen other than VerificationCodeActivity,
                // the default exit transition runs. When VerificationCodeActivity is below, the
                // screen closes with no animation.
                if (ActivityStack.instance.getPreviousActivity() == null) { // 若没有前一个页面，则需要执行退出动画。
                    finishWithAnim(true)
                } else if (ActivityStack.instance.getPreviousActivity() is VerificationCodeActivity) { // 若是前一个页面是验证码登录页面，不需要执行页面退出动画
                    finishWithAnim(false)
                } else {
                    finishWithAnim(true)
                }
            }
        })

        // 完成 / 密码登录钮（同 XML id 复用，文字由 codeStatus 决定）
        findViewById<TextView>(R.id.login_password).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                KeyboardUtils.hideKeyboard(this@InputPassWordActivity, findViewById<TextView>(R.id.login_password))
                // Login mode submits as soon as the text is non-empty, and it logs the click even
                // when submitPassword returns early. Reset mode sends password, phone, msgCode and
                // countryCode to the presenter only after full validation with feedback.
                if (statusCodeLogin == codeStatus) {
                    submitPassword()
                    Analytics.Tracker.trackEvent("ydl_medical_login", "other_method_password_login_click", "")
                } else {
                    if (validateWithFeedback()) {
                        getPresenter().resetPassword(
                            etInputPassword.text.toString(),
                            phone!!,
                            msgCode!!,
                            countryCode!!
                        )
                    }
                }
            }
        })

        // 眼睛钮：切换明文/掩码
        findViewById<ImageView>(R.id.iv_visibility).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val ivVisibility = findViewById<ImageView>(R.id.iv_visibility)
                // Flips the shared selected flag, then updatePasswordVisibility applies the icon,
                // masking, hint and cursor from it.
                ivVisibility.isSelected = !ivVisibility.isSelected
                updatePasswordVisibility()
            }
        })

        // 验证码登录：跳转验证码页，无切换动画
        findViewById<TextView>(R.id.tv_sms_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens VerificationCodeActivity with this screen's phone and country code and
                // turns off the window transition for the switch.
                VerificationCodeActivity.startWithPassword(
                    this@InputPassWordActivity,
                    phone!!,
                    countryCode!!,
                    VerificationCodeActivity.typeResetPassword,
                    false,
                    true
                )
                overridePendingTransition(0, 0)
                Analytics.Tracker.trackEvent("ydl_medical_login", "other_method_password_sms_click", "")
            }
        })

        // 忘记密码：点击无操作
        findViewById<TextView>(R.id.tv_forget).setOnClickListener(NoOpClickListener)
    }

    /** [TextView] forget 钮空回调。 */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    companion object {
        /** 密码登录 */
        var statusCodeLogin: Int = 1
        /** 设置新密码 */
        var statusCodeResetPassword: Int = 2

        /** 手机号 */
        var phoneKey = "intent_phone"
        /** 页面状态 */
        var codeStatusKey = "intent_code_status"
        /** 验证码校验成功后的返回，进行重置密码 */
        var msgCodeKey = "intent_msg_code"
        /** 国家区号 */
        var countryCodeKey = "intent_phone_country_code"

        /**
         * 打开输入密码页。
         *
         * @param activity    跳转页面
         * @param phone       手机号
         * @param countryCode 国家区号
         * @param status      页面状态
         */
        fun start(activity: Activity, phone: String, countryCode: String, status: Int) {
            // Delegates with an empty msgCode. The reset branch forwards whatever msgCode arrived,
            // so a screen opened this way sends an empty one.
            startWithMsgCode(activity, phone, countryCode, status, "")
        }

        /**
         * 打开输入密码页（可给定 msgCode）。
         */
        fun startWithMsgCode(activity: Activity, phone: String, countryCode: String,
                             status: Int, msgCode: String) {
            // An empty phone shows a toast and opens nothing. countryCode and msgCode are passed
            // on unchecked, and the screen reads all four extras back by the key constants above.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast("手机号不能为空")
                return
            }
            val intent = Intent(activity, InputPassWordActivity::class.java)
            intent.putExtra(phoneKey, phone)
            intent.putExtra(codeStatusKey, status)
            intent.putExtra(countryCodeKey, countryCode)
            intent.putExtra(msgCodeKey, msgCode)
            activity.startActivity(intent)
        }
    }
}
