/*
 * Runs password login and password reset for the login screen. Each public method MD5-hashes the
 * typed password, builds a request parameter and runs the model call on the IO scheduler, with
 * results handled on the main thread. The view's loading indicator is switched on at subscription
 * and off after the stream ends. A non-null body whose user is not user_type 2 goes through
 * persistUserResponse, which caches the phone, normalizes the uid and updates the session before
 * the view is told the login succeeded. Failures go to one of two shared error handlers.
 */
package com.welreno.user.ui.login.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.obtenia.ydlcommon.mvp.base.BasePresenter
import com.welreno.user.http.request.PhoneLoginPwdParam
import com.welreno.user.http.request.PhoneResetPwdParam
import common.api.CommonUtils
import app.config2.HttpConfig
import contract.InputPasswordContract.InputPasswordModel
import contract.InputPasswordContract.InputPasswordPresenter
import contract.InputPasswordContract.InputPasswordView
import app.user3.UserResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.log.LogFileManager
import app.log.RemoteLogger
import app.net.common.ApiResponse2
import app.user2.FeatureFlags
import app.user2.UserSessionManager
import toast.ToastUtils
import usermodel.InputPasswordModelImpl
import app.util.CacheKeys
import app.net.common.EncryptUtils

class InputPassWordPresenterImpl : BasePresenter<InputPasswordView, InputPasswordModel>(), InputPasswordPresenter {
    @SuppressLint("CheckResult")
    override fun resetPassword(newPassword: String,
                               phone: String,
                               msgCode: String,
                               phoneCountryCode: String) {
        // Only the MD5 hex string of the new password goes into the request parameter; the raw
        // text is not passed on.
        val md5Password = EncryptUtils.encryptMD5ToString(newPassword)
        val param = PhoneResetPwdParam(md5Password, phoneCountryCode, msgCode, phone)
        model.resetPwd(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view!!.showLoading(true) }
                .doAfterTerminate { view!!.showLoading(false) }
                .subscribe(Consumer { response: ApiResponse2<UserResponse> ->
                    if (response.data == null) {
                        // A null data field means the reset was refused, so the server msg is
                        // shown and nothing is stored.
                        ToastUtils.show(response.msg)
                        return@Consumer
                    } else {
                        // Accounts with user_type 2 get the not-professional dialog and return
                        // early, so no session is saved for them.
                        if (response?.data?.userInfo != null && response.data!!.userInfo!!.user_type == 2) {
                            view!!.showNotProfessionalDialog()
                            return@Consumer
                        } else {
                            ToastUtils.show("修改密码成功")
                            // The session is updated before the view is notified, so
                            // onLoginSuccess runs after the new user is stored.
                            persistUserResponse(response.data!!)
                            if (response.data!!.firstLogin == 1) {
                                // A firstLogin of 1 raises the shared flagA; any other value
                                // leaves the flag as it was.
                                FeatureFlags.flagA = true
                            }
                            view!!.onLoginSuccess()
                        }
                    }
                }, ToastErrorHandler.getInstance<Any>())
    }

    /*输入密码登陆接口*/
    @SuppressLint("CheckResult")
    override fun loginByPassword(inputPassword: String,
                                 phone: String,
                                 phoneCountryCode: String) {
        val md5Password = EncryptUtils.encryptMD5ToString(inputPassword)
        // The user_action slot of the login parameter is filled with HttpConfig.baseUrl.
        val user_action = HttpConfig.baseUrl
        val param = PhoneLoginPwdParam(md5Password, phoneCountryCode, phone, user_action)
        model.userLoginByPassword(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view!!.showLoading(true) }
                .doAfterTerminate { view!!.showLoading(false) }
                .subscribe(Consumer { response ->
                    if (response.data == null) {
                        // A failed login is logged remotely with the server msg, then the view is
                        // told to mark the password as wrong.
                        RemoteLogger.getClient().logWithUserInfo("Login", "手机号密码 登录失败 msg: " + response.msg)
                        ToastUtils.show(response.msg)
                        view!!.showPasswordError()
                        return@Consumer
                    } else {
                        if (response?.data?.userInfo != null && response.data!!.userInfo!!.user_type == 2) {
                            view!!.showNotProfessionalDialog()
                        } else {
                            persistUserResponse(response.data!!)
                            if (response.data!!.firstLogin == 1) {
                                FeatureFlags.flagA = true
                                // onRequestFinished is called only on a first login, and always
                                // before onLoginSuccess.
                                view!!.onRequestFinished()
                            }
                            view!!.onLoginSuccess()
                        }
                        // This success log runs after both branches above, including the user_type
                        // 2 dialog case.
                        RemoteLogger.getClient().logWithUserInfo("Login", "手机号密码 登录成功")

                    }
                }, LogErrorHandler.getInstance<Any>())
    }

    /**
     * Stores a successful login in the order shown, ending with UserSessionManager.onLoginSuccess.
     * It needs non-null userInfo and uid, otherwise the !! operators throw NullPointerException.
     */
    private fun persistUserResponse(userResponse: UserResponse) {

        if (!TextUtils.isEmpty(userResponse.userInfo!!.phone)) {
            CacheKeys.saveUserPhone(userResponse.userInfo!!.phone)
            CacheKeys.saveUserCountryPhoneCode(userResponse.userInfo!!.country_code)
        }
        var uid = userResponse.uid!!
        // A uid containing a dot is rewritten in plain form. For example, "1.23E+5" becomes
        // "123000", and "123.0" becomes "123" once the trailing ".0" is removed.
        if (uid.contains(".")) {
            var result = java.math.BigDecimal(userResponse.uid).toPlainString()
            if (result.endsWith(".0")) {
                result = result.replace(".0", "")
            }
            // Both the top-level uid and userInfo.uid receive the same rewritten value, so the two
            // stay equal.
            userResponse!!.userInfo!!.uid = result
            userResponse!!.uid = result
        }
        //更新用户状态
        UserSessionManager.updateUserInfo(userResponse)
        //写日志
        LogFileManager.getInstance().logWithCaller("登录成功")
        UserSessionManager.onLoginSuccess(userResponse)
    }

    override fun createModel(): InputPasswordModel {
        return InputPasswordModelImpl()
    }

    /**
     * Handles errors from password login by showing the throwable's message as a toast when it is
     * non-null. It always sends that message to the remote log. One shared instance is returned
     * for every T through an unchecked cast; the handler never uses T.
     */
    private class LogErrorHandler<T> : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.message?.let { CommonUtils.showToast(it) }
            RemoteLogger.getClient().logWithUserInfo("Login", "手机号密码 Error msg: " + e.message)
        }

        companion object {
            private val instance = LogErrorHandler<Any?>()
            fun <T> getInstance(): LogErrorHandler<T> {
                return instance as LogErrorHandler<T>
            }
        }
    }

    /**
     * Handles errors from password reset by showing a toast only. Nothing is shown when the
     * message is null.
     */
    private class ToastErrorHandler<T> : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.message?.let { CommonUtils.showToast(it) }
        }

        companion object {
            private val instance = ToastErrorHandler<Any?>()
            fun <T> getInstance(): ToastErrorHandler<T> {
                return instance as ToastErrorHandler<T>
            }
        }
    }
}
