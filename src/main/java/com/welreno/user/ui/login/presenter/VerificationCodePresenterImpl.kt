/*
 * Drives the phone verification-code screen. Each public method sends one request through the
 * model, runs it on the IO scheduler and delivers the result on the main thread. The view shows
 * loading from subscribe until the stream ends. Each result is branched on its response code or
 * data and ends in view callbacks and toasts. Send and check steps stamp or clear per-phone code
 * times in CacheKeys.store. A successful code login passes its user data through onLoginResponse,
 * which normalizes the uid and hands it to UserSessionManager.
 */
package com.welreno.user.ui.login.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.obtenia.ydlcommon.mvp.base.BasePresenter
import com.welreno.user.http.request.BindPhoneJavaParam
import com.welreno.user.http.request.PhoneLoginCodeParam
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.util.CacheKeys
import java.math.BigDecimal
import app.log.LogFileManager
import contract.VerificationCodeContract
import app.user2.FeatureFlags
import app.user2.UserSessionManager
import qe.VerificationCodeModel
import app.user3.UserResponse
import app.config2.HttpConfig
import toast.ToastUtils

/**
 * Presenter impl for VerificationCode Page
 */
class VerificationCodePresenterImpl(view: VerificationCodeContract.View) : BasePresenter<VerificationCodeContract.View, VerificationCodeContract.Model>(), VerificationCodeContract.Presenter {

    /**
     * Requests a login code for the phone, judging success only by code 200. On success the
     * current epoch milliseconds are saved as a string under that phone before the 60 countdown
     * starts, so a failed send never starts the countdown.
     */
    @SuppressLint("CheckResult")
    override fun sendLoginMsgCode(phone: String, phoneCountryCode: String) {
        val model = model
        model.sendLoginMsgCode(phone, phoneCountryCode, HttpConfig.baseUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoading(true) }
                .doAfterTerminate { view.showLoading(false) }
                .subscribe({ response ->
                    if (response.code == 200) {
                        //更新验证码时间
                        CacheKeys.store.saveLoginCodeTime(phone, System.currentTimeMillis().toString())
                        view.startCountdown(60) //开始倒计时
                    } else {
                        // Any non-200 code marks the code input as failed and toasts the server
                        // message.
                        view.showCodeError()
                        ToastUtils.show(response.msg)
                    }
                }, { error ->
                    view.showCodeError()
                    // Stream errors take the same path, using the exception message as the toast.
                    ToastUtils.show(error.message)
                })
    }

    /**
     * Logs in with phone, country code and code. Unlike the other methods, success is judged only
     * by non-null data, and the response code is not checked.
     */
    @SuppressLint("CheckResult")
    override fun loginByMsgCode(phone: String, phoneCountryCode: String, msgCode: String) {
        val param = PhoneLoginCodeParam(code = msgCode, countryCode = phoneCountryCode, phoneNumber = phone)
        val model = model
        model.loginByMsgCode(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoading(true) }
                .doAfterTerminate { view.showLoading(false) }
                .subscribe({ response ->
                    if (response.data != null) {
                        ToastUtils.show("登录成功")
                        CacheKeys.store.saveLoginCodeTime( phone,  "") //清空验证码限制时间
                        // Session data is stored before finishLoginFlow runs. A null userInfo or
                        // uid throws inside this success callback.
                        onLoginResponse(response.data!!)
                        // A first login (firstLogin == 1) sets FeatureFlags.flagA and notifies the
                        // view before the flow finishes. Any other value goes straight to
                        // finishLoginFlow.
                        if (response.data!!.firstLogin == 1) {
                            FeatureFlags.flagA = true
                            view.onRequestSucceeded()
                        }
                        view.finishLoginFlow()
                    } else {
                        ToastUtils.show(response.msg)
                        // Null data counts as failure whatever the response code.
                        view.onRequestFailed()
                    }
                }, { error ->
                    view.showCodeError()
                    ToastUtils.show(error.message)
                })
    }

    /**
     * Requests a password-reset code. Null data toasts the message and fails the request, while
     * data with a non-200 code only marks the code input, with no toast. On 200 the reset-code
     * time, kept apart from the login-code time, is stamped for the phone.
     */
    @SuppressLint("CheckResult")
    override fun sendResetCode(phone: String, countryCode: String) {
        val model = model
        model.sendResetCode(phone, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoading(true) }
                .doAfterTerminate { view.showLoading(false) }
                .subscribe({ response ->
                    if (response.data != null) {
                        if (response.code == 200) {
                            //更新验证码时间
                            CacheKeys.store.saveResetCodeTime(phone,  System.currentTimeMillis().toString())
                            view.startCountdown(60)//倒计时验证码时间
                        } else {
                            view.showCodeError()
                        }
                    } else {
                        ToastUtils.show(response.msg)
                        view.onRequestFailed()
                    }
                }, { error ->
                    view.showCodeError()
                    ToastUtils.show(error.message)
                })
    }

    /**
     * Verifies a reset code. Only non-null data with code 200 clears the stored reset-code time
     * and passes the checked code on to the password step.
     */
    @SuppressLint("CheckResult")
    override fun checkResetCode(phone: String, countryCode: String, msgCode: String) {
        val model = model
        model.checkResetCode(phone, countryCode, msgCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoading(true) }
                .doAfterTerminate { view.showLoading(false) }
                .subscribe({ response ->
                    if (response.data != null) {
                        if (response.code == 200) {
                            CacheKeys.store.saveResetCodeTime(phone,  "") //清空验证码限制时间
                            view.jumpToInputPassword(msgCode)
                        } else {
                            // A rejected code both marks the input and reports a failed request.
                            view.showCodeError()
                            ToastUtils.show(response.msg)
                            view.onRequestFailed()
                        }
                    } else {
                        ToastUtils.show(response.msg)
                        view.onRequestFailed()
                    }
                }, { error ->
                    view.showCodeError()
                    ToastUtils.show(error.message)
                })
    }

    /**
     * Binds a phone number. Success needs both non-null data and code 200, and then clears the
     * login-code time (not the reset one) keyed by param.phoneNumber. Stream errors report a
     * failed request rather than a code error.
     */
    @SuppressLint("CheckResult")
    override fun bindPhone(param: BindPhoneJavaParam) {
        val model = model
        model.bindPhone(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoading(true) }
                .doAfterTerminate { view.showLoading(false) }
                .subscribe({ response ->
                    if (response.data != null) {
                        if (response.code == 200) {
                            CacheKeys.store.saveLoginCodeTime(param.phoneNumber, "") //清空验证码限制时间
                            ToastUtils.show("手机号绑定成功")
                            view.markPhoneBound() //提交成功
                        } else {
                            ToastUtils.show(response.msg)
                            view.onRequestFailed() //请求失败
                        }
                    } else {
                        ToastUtils.show(response.msg)
                        view.onRequestFailed()
                    }
                }, { error ->
                    view.onRequestFailed()
                    ToastUtils.show(error.message)})
    }

    /**
     * Caches contact details and normalizes the uid before the session is updated. Both userInfo
     * and uid must be non-null or this throws.
     */
    private fun onLoginResponse(userResponse: UserResponse) {
        val userInfo = userResponse.userInfo!!
        // The phone and country code are cached only when a phone is present. Otherwise earlier
        // cached values are left as they were.
        if (!TextUtils.isEmpty(userInfo.phone)) {
            //用户可能存在没有手机号的情况
            CacheKeys.store.saveUserPhone(userResponse.userInfo!!.phone)
            CacheKeys.store.saveUserCountryPhoneCode(userResponse.userInfo!!.country_code)
        }
        // A uid holding a dot is rewritten in plain form. For example, "12345.0" stays "12345.0"
        // through BigDecimal and then loses ".0" to become "12345", while "1.2345E4" becomes
        // "12345" directly. A uid without a dot passes through unchanged.
        if (userResponse.uid!!.contains(".")) {
            val uid: String
            val originUid = BigDecimal(userResponse.uid).toPlainString()
            if (originUid.endsWith(".0")) {
                // 处理浮点型科学计数法等情况
                uid = originUid.replace(".0", "")
            } else {
                uid = originUid
            }
            // Both copies of the uid are updated so userInfo and the response agree.
            userResponse.userInfo!!.uid = uid
            userResponse.uid = uid
        }
        //更新到 UserSessionManager
        UserSessionManager.updateUserInfo(userResponse)
        LogFileManager.getInstance().logWithCaller("登录成功")
        UserSessionManager.onLoginSuccess(userResponse)
    }

    override fun createModel(): VerificationCodeContract.Model {
        return VerificationCodeModel()
    }

}
