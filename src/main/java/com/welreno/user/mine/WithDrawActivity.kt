/*
 * Runs the withdrawal screen: it shows the balance passed in the launch intent, loads the user's
 * payout accounts, and lets the user pick or add one, request an SMS code, enter an amount and
 * submit. Three flags (account selected, 4-character code, non-empty amount) feed
 * updateButtonStates, which enables the submit button only when all are true. The code-resend
 * countdown writes its remaining seconds into companion-object state, so a later instance of this
 * screen in the same process can resume it. Account choices come back through onActivityResult,
 * with the chosen list passed via ObjectCache instead of the result intent.
 */
package com.welreno.user.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View

import app.config5.StatusBarConfig
import app.feedback.ToastHelper
import app.log.LogFileManager
import app.net.common.HttpErrorConsumer
import app.net.common.RxHelper
import app.router4.ServiceRouter
import app.store.DataProvider
import app.user.api.UserRepository
import app.user2.UserInfoStore
import app.util.ObjectCache

import com.bumptech.glide.Glide as ImageLoader

import app.link.ServiceLocator

import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import com.welreno.user.api.service.IUserService
import com.welreno.user.http.request.CodeParam

import wallet.AccountIdParam
import wallet.ApplyAccountParam
import wallet.BankAccount

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.user_mine_activity_with_draw.*

import widget.BindPhoneDialog
import widget.MoneyInputFilter

import toast.ToastUtils

/**
 * 提现申请
 */
class WithDrawActivity : BaseActivity() {

    /**
     * Account whose id is sent on withdrawal; set only by showAccount and never cleared, even when
     * the placeholder is shown.
     */
    private var selectedAccount: BankAccount? = null
    /**
     * Gates both the get-code button and the submit button; set by showAccount and cleared by
     * showAccountPlaceholder.
     */
    private var accountSelected = false
    private var codeEntered = false
    private var moneyEntered = false
    /**
     * Last list applied by applyAccounts; while it is null or empty, tapping the account row opens
     * the add-account screen instead of the chooser.
     */
    private var accountList: MutableList<BankAccount>? = null
    /**
     * Balance string from the launch intent; it is parsed as a Float both in the amount watcher
     * and in submitWithdraw.
     */
    private var maxMoney: String? = null
    /**
     * Handle of the running countdown, kept so a repeated get-code tap can dispose it before
     * restarting.
     */
    private var countdownDisposable: Disposable? = null

    override fun initDataAndEvent() {
        maxMoney = intent.getStringExtra(EXTRA_ACCOUNT_MONEY)
        // Builds a label of the form "余额" + balance + "元", e.g. "余额100.50元".
        val sb = StringBuffer().append("余额").append(maxMoney).append("元")
        tv_max_money.text = sb.toString()

        // 有账号时去选择账号，没有账号时去添加账号
        ll_choose.setOnClickListener(View.OnClickListener {
            // A non-empty list opens the chooser and returns early; null or empty falls through to
            // the add-account screen.
            accountList?.let { list ->
                if (list.isNotEmpty()) {
                    ChooseAccountActivity.start(this@WithDrawActivity, list, REQUEST_CHOOSE_ACCOUNT)
                    return@OnClickListener
                }
            }
            AddAccountActivity.start(this@WithDrawActivity, REQUEST_ADD_ACCOUNT)
        })
        // 全部
        tv_all.setOnClickListener { et_money.setText(maxMoney) }

        // 获取验证码
        tv_get_code.setOnClickListener { requestVerifyCode() }

        // 提现
        btn_ensure.setOnClickListener { submitWithdraw() }


        // The 17dp size span on the hint keeps the hint size independent of the field's own text
        // size.
        val proportionSpan = AbsoluteSizeSpan(17, true)// true 表示单位是 dp
        val spannableString = SpannableString("请输入验证码")
        spannableString.setSpan(proportionSpan, 0, spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannedString = SpannedString(spannableString)
        et_code.hint = spannedString

        et_money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Any non-empty text counts as entered, even "." alone; only the over-balance
                // warning is skipped for text starting with ".", which would not parse as a
                // number.
                if (!TextUtils.isEmpty(editable)) {
                    if (!editable.toString().startsWith(".")) {
                        // Example: with balance "100.50", typing "120" shows the warning and "80"
                        // hides it; the submit button is not blocked here, since submitWithdraw
                        // checks again.
                        if (maxMoney!!.toFloat() < editable.toString().toFloat()) {
                            tv_warn.visibility = View.VISIBLE
                        } else {
                            tv_warn.visibility = View.GONE
                        }
                    }
                    moneyEntered = true
                    updateButtonStates()
                } else {
                    moneyEntered = false
                    updateButtonStates()
                }
            }
        })
        // 设置金额输入过滤器
        et_money.filters = arrayOf<InputFilter>(MoneyInputFilter())
        et_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (!TextUtils.isEmpty(editable)) {
                    // The code counts as entered only at exactly 4 characters; any other length
                    // clears the flag.
                    if (editable!!.length == 4) {
                        codeEntered = true
                        updateButtonStates()
                        return
                    }
                }
                codeEntered = false
                updateButtonStates()
            }
        })
        loadAccounts()
        btn_ensure.setDisableColor(getResources().getColor(R.color.user_c8c8c8))
        updateButtonStates()
        // codeIdle is set false once a code has been sent in this process; then a remaining count
        // under 60 means a countdown was running, so it resumes from that value.
        if (!isCodeIdle()) {
            if (getCountdownSeconds() < 60) {
                startCountdown(getCountdownSeconds())
            } else {
                tv_get_code.text = "发送验证码"
            }
        }
    }

    private fun updateButtonStates() {
        // Codes can be requested only after an account is shown.
        tv_get_code.setEnabled(accountSelected)
        if (accountSelected && codeEntered && moneyEntered) {
            btn_ensure.enable()
        } else {
            btn_ensure.disable()
        }
    }

    @SuppressLint("CheckResult")
    private fun requestVerifyCode() {
        var phoneNum = ""
        // Without a bound phone no code is sent; confirming the dialog opens the phone-input
        // screen instead.
        if (!UserInfoStore.isBindPhone()) {
            val dialog = BindPhoneDialog(this@WithDrawActivity, object : BindPhoneDialog.OnConfirmListener {
                override fun onConfirm() {
                    startActivity(ServiceRouter.userService.inputPhoneIntent(this@WithDrawActivity.mContext, "wxbind"))
                }
            })
            dialog.show()
            return
        }
        // While a countdown is still running (under 60 seconds), a tap only restarts the display
        // from the remaining seconds and sends no new code.
        if (getCountdownSeconds() < 60) {
            countdownDisposable?.dispose()
            startCountdown(getCountdownSeconds())
            return
        }

        // Any exception while reading the user info is swallowed, leaving phoneNum at its initial
        // value for the request.
        try {
            val userResponse = ServiceLocator.getService(IUserService::class.java).getUserInfo()
            if (userResponse != null) {
                phoneNum = userResponse.phone ?: ""
            }
        } catch (e: Exception) {

        }
        val reqBody = CodeParam("0086", phoneNum, "withdraw")
        UserRepository.api.verifyCode(reqBody)
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer() {
                    showProgressDialog("")
                })
                .doAfterTerminate {
                    dismissProgressDialog()
                }
                .subscribe(Consumer() {
                    ToastUtils.showToast("验证码已发送")
                    // Marks a code as sent so that later instances of this screen resume the
                    // countdown in initDataAndEvent.
                    setCodeIdle(false)
                    startCountdown(60)
                }
                        , GetCodeErrorHandler()
                )
    }

    private class GetCodeErrorHandler : HttpErrorConsumer() {

        /**
         * Shows the failure message and also writes it to the log file.
         */
        override fun accept(msg: String) {
            ToastHelper.showTextToast(msg)
            LogFileManager.getInstance().logWithCaller(java.lang.String.format("获取验证码失败：%s", msg))
        }
    }

    @SuppressLint("CheckResult")
    private fun loadAccounts() {
        showProgressDialog()
        DataProvider.http.getAccountList2()
                .compose(RxHelper.resultData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    this@WithDrawActivity.dismissProgressDialog()
                    // A null or empty result shows the "no account yet" prompt; accountList keeps
                    // its previous value in that case.
                    if (it != null && it!!.isNotEmpty()) {
                        applyAccounts(it)
                    } else {
                        showAccountPlaceholder(false)
                    }
                }, object : HttpErrorConsumer() {
                    override fun accept(msg: String) {
                        this@WithDrawActivity.dismissProgressDialog()
                        ToastHelper.showTextToast(msg)
                    }
                })
    }

    /**
     * interval emits 0, 1, 2… each second and take(allTime) keeps allTime ticks; each tick becomes
     * "重新发送(n)" via CountdownFormatter. With allTime 60 the label runs from 59 down to 0, then
     * completion resets the stored seconds to 60 and re-enables the button.
     */
    private fun startCountdown(allTime: Long) {
        countdownDisposable =
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.computation())
                        .take(allTime)
                        .map(CountdownFormatter(allTime))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // The button stays disabled for the whole countdown and is re-enabled
                            // only by the completion action.
                            tv_get_code.isEnabled = false
                            tv_get_code.setTextColor(-5395027)
                        }
                        .subscribe(Consumer() {
                            tv_get_code.text = it
                        },
                                IgnoreErrorConsumer.instance,
                                Action {
                                    setCountdownSeconds(60)
                                    tv_get_code.text = "重新发送"
                                    tv_get_code.isEnabled = true
                                    tv_get_code.setTextColor(-11939199)
                                }
                        )
    }


    /**
     * Single shared consumer that discards countdown errors; after an error the completion action
     * does not run, so the button is not re-enabled.
     */
    private class IgnoreErrorConsumer private constructor() : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {

        }

        companion object {

            val instance = IgnoreErrorConsumer()
        }
    }

    @SuppressLint("CheckResult")
    private fun setDefaultAccount(account: BankAccount) {
        showProgressDialog()
        val param = AccountIdParam(account.id)
        DataProvider.http.setDefaultAccount2(param)
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer() {
                    this@WithDrawActivity.dismissProgressDialog()
                    if (accountList != null) {
                        for (item in accountList!!) {
                            if (TextUtils.equals(item.id, account.id)) {
                                item.isDefault = 1
                            }
                        }
                    }
                }, object : HttpErrorConsumer() {
                    override fun accept(msg: String) {
                        this@WithDrawActivity.dismissProgressDialog()
                    }
                })
    }

    private class CountdownFormatter(private val allTime: Long) : Function<Long, String> {

        @Throws(Exception::class)
        override fun apply(aLong: Long): String {
            // Example with allTime 60: tick 0 stores 59 and tick 59 stores 0, so the shared count
            // always holds the seconds still left.
            setCountdownSeconds(allTime - 1 - aLong)
            return java.lang.String.format("重新发送(%d)", getCountdownSeconds())
        }
    }

    private fun showAccount(bean: BankAccount) {
        selectedAccount = bean
        // Type 1, 2 and 3 set the name label; any other type leaves the previous label text in
        // place.
        when (bean.type) {
            1 ->
                this.tv_account_name.text = "支付宝"
            2 ->
                this.tv_account_name.text = "微信"
            3 ->
                this.tv_account_name.text = bean.bankName
        }
        // Type 1 uses a bundled icon; every other type loads bankIcon from its URL with Glide.
        if (bean.type != 1) {
            ImageLoader.with(this).load(bean!!.bankIcon).into(this.account_icon)
        } else {
            account_icon.setImageResource(R.drawable.user_mine_alipay_round)
        }
        this.tv_account_num.text = bean.account + " " + bean.cashName
        this.tv_remark.text = bean.remark
        accountSelected = true
        updateButtonStates()
    }

    private fun applyAccounts(list: MutableList<BankAccount>?) {
        var hasDefault = false
        // showAccount runs for each default entry, so if several are marked default the last one
        // stays shown and selected.
        for (account in list!!) {
            if (account.isDefault == 1) {
                showAccount(account)
                hasDefault = true
            }
        }
        if (!hasDefault) {
            showAccountPlaceholder(true)
        }
        // Stored after display so the account row opens the chooser from now on.
        accountList = list
    }

    private fun showAccountPlaceholder(hasAccount: Boolean) {
        // Clears the selection flag, which also disables the get-code and submit buttons via
        // updateButtonStates.
        accountSelected = false
        if (hasAccount) {
            this.tv_account_name.text = "请选择提现帐号"
            this.account_icon.setImageResource(R.drawable.user_mine_ico_warn)
        } else {
            this.tv_account_name.text = "您还未添加提现帐号，点击添加"
            this.account_icon.setImageResource(R.drawable.user_mine_ico_warn)
        }
        this.tv_account_num.text = ""
        this.tv_remark.text = ""
        updateButtonStates()
    }

    @SuppressLint("CheckResult")
    private fun submitWithdraw() {
        if (selectedAccount == null) {
            return
        }
        val moneyStr = et_money.text.trim().toString()
        // Rejects inputs like "00.5" or ".5"; "0.5" passes. The balance check repeats the
        // watcher's comparison because the button does not depend on it.
        if (moneyStr.startsWith("00")) {
            ToastUtils.showToast("输入金额格式错误")
            return
        }
        if (moneyStr.startsWith(".")) {
            ToastUtils.showToast("输入金额格式错误")
            return
        }
        if (maxMoney!!.toFloat() < moneyStr.toFloat()) {
            ToastUtils.showToast("可提现余额不足")
            return
        }
        val id = selectedAccount!!.id
        var code = et_code.text.toString()
        val body = ApplyAccountParam(id, moneyStr, code)
        showProgressDialog()
        DataProvider.http.applyAccount2(body)
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer() {
                    this@WithDrawActivity.dismissProgressDialog()
                    // Passes the selected account's remark to the success screen.
                    WithDrawSuccessActivity.start(this@WithDrawActivity, selectedAccount!!.remark!!)
                }, object : HttpErrorConsumer() {
                    override fun accept(msg: String) {
                        this@WithDrawActivity.dismissProgressDialog()
                        ToastUtils.showToast(msg)
                    }
                })

    }

   override fun layoutResId(): Int {
        return R.layout.user_mine_activity_with_draw
    }

    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(true, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CHOOSE_ACCOUNT) {
            // The chooser puts the whole list, with its new default flag, in ObjectCache under
            // this key; the entry is removed once it has been read.
            val list = ObjectCache.get(WithDrawActivity.EXTRA_ACCOUNT_DATA) as MutableList<BankAccount>
            if (list.isEmpty()) {
                showAccountPlaceholder(false)
            } else {
                // Shows the list locally first, then reports each default entry to the server.
                applyAccounts(list)
                for (account in list) {
                    if (account.isDefault == 1) {
                        setDefaultAccount(account)
                    }
                }
            }
            ObjectCache.remove(WithDrawActivity.EXTRA_ACCOUNT_DATA)
        }
        if (requestCode == REQUEST_ADD_ACCOUNT) {
            // After an account is added, the list is reloaded from the server rather than merged
            // locally.
            loadAccounts()
        }
    }

    companion object {
        private const val REQUEST_CHOOSE_ACCOUNT = 1102
        private const val REQUEST_ADD_ACCOUNT = 1103

        const val EXTRA_ACCOUNT_MONEY = "intent_account_money"
        const val EXTRA_ACCOUNT_DATA = "intent_account_data"
        /**
         * Process-wide remaining seconds, shared by every instance; 60 means no countdown is in
         * progress.
         */
        private var countdownSeconds: Long = 60
        /**
         * 验证码Button是否处于空闲状态
         */
        private var codeIdle = true


        fun getCountdownSeconds(): Long {
            return countdownSeconds
        }

        fun isCodeIdle(): Boolean {
            return codeIdle
        }

        fun setCodeIdle(codeIdle: Boolean) {
            WithDrawActivity.codeIdle = codeIdle
        }


        fun setCountdownSeconds(surplusSeconds: Long) {
            countdownSeconds = surplusSeconds
        }

        /**
         * Opens this screen with the balance string that initDataAndEvent reads back from
         * EXTRA_ACCOUNT_MONEY.
         */
        fun start(activity:Activity,money:String){
            var intent = Intent(activity,WithDrawActivity::class.java)
            intent.putExtra(WithDrawActivity.EXTRA_ACCOUNT_MONEY,money)
            activity.startActivity(intent)
        }
    }
}
