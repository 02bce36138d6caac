/*
 * Drives the first login screen through three calls: a one-step autoLogin, a phone-status check
 * that decides what the view does next, and an auth check. Each call runs the model request on the
 * IO scheduler and handles the result on the main thread. When autoLogin or the auth check fails,
 * the view is moved on with jumpToNextStep instead of showing a failure. A successful autoLogin
 * response goes through persistUserResponse before the view is told the login succeeded.
 */
package com.welreno.user.ui.login.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.obtenia.ydlcommon.mvp.base.BasePresenter
import com.welreno.user.http.request.CheckAliAuthParam
import com.welreno.user.http.request.PhoneLoginAutoParam
import common.api.CommonUtils
import contract.LoginContract.LoginModel
import contract.LoginContract.LoginPresenter
import contract.LoginContract.LoginView
import app.user3.UserResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.log.LogFileManager
import app.log.RemoteLogger
import app.user2.FeatureFlags
import app.user2.UserSessionManager
import app.util.Logger
import toast.ToastUtils
import usermodel.LoginModelImpl
import app.util.CacheKeys

class LoginPresenterImpl(view: LoginView) : BasePresenter<LoginView, LoginModel>(), LoginPresenter {
    /*一键登陆接口*/
    @SuppressLint("CheckResult")
    override fun autoLogin(bean: PhoneLoginAutoParam) {
        model.autoLogin(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer { view!!.setLoadingState(true) })
                .doAfterTerminate(Action { view!!.setLoadingState(false) })
                .subscribe(Consumer { response ->
                    if (response.code === 200) {
                        persistUserResponse(response.data!!)
                        if (response.data!!.firstLogin == 1) {
                            FeatureFlags.flagA = true
                        }
                        view!!.onLoginSuccess()
                        RemoteLogger.getClient().logWithUserInfo("Login", "通过一键认证服务登录成功")
                    } else {
                        // Any other code, like an error in the handler below, moves the view on
                        // with jumpToNextStep and logs the msg remotely.
                        view!!.jumpToNextStep()
                        RemoteLogger.getClient().logWithUserInfo("Login", "通过一键认证服务登陆 失败 msg: " + response.msg)
                    }
                }, Consumer { e ->
                    view!!.jumpToNextStep()
                    RemoteLogger.getClient().logWithUserInfo("Login", "通过一键认证服务登陆 Error msg: " + e?.message)
                })
    }

    @SuppressLint("CheckResult")
    override fun checkPhoneStatus2(phone: String, countryCode: String, isBind: Boolean, gatewayUrl: String) {
        // Loading is turned on by hand here rather than in doOnSubscribe, so each branch clears it
        // itself. The non-expert success branch leaves it on when calling onPhoneChecked.
        view!!.setLoadingState(true)
        model.checkPhoneStatus(phone, countryCode, gatewayUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { response ->
                    if (response.data == null || response.code !== 200) {
                        Logger.debug("checkPhoneStatus 非200  data null")
                        ToastUtils.show(response.msg)
                        view!!.setLoadingState(false)
                    } else {
                        // An isDoctor value of 1 gets the expert-account dialog instead of
                        // continuing to onPhoneChecked.
                        if (response.data!!.isDoctor == 1) {
                            Logger.debug("checkPhoneStatus 是专家账号")
                            view!!.setLoadingState(false)
                            view!!.showExpertAccountDialog()
                        } else {
                            Logger.debug("present checkPhoneStatusSuccess（）")
                            view!!.onPhoneChecked(response.data, phone)
                        }
                    }
                }, Consumer { e ->
                    Logger.debug("checkPhoneStatus error  phone:" + phone + "  countryCode:" + countryCode + " ")
                    e!!.printStackTrace()
                    view!!.setLoadingState(false)
                    // The stack trace is printed in every case, but the toast appears only for a
                    // non-empty message.
                    if (!TextUtils.isEmpty(e.message)) {
                        CommonUtils.showToast(e.message!!)
                    }
                })
    }

    @SuppressLint("CheckResult")
    override fun checkAliAuth(param: CheckAliAuthParam) {
        model.checkAliAuth(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { response ->
                    if (response.data == null) {
                        view!!.jumpToNextStep()
                    }
                }, Consumer<Throwable> {
                    view!!.jumpToNextStep()
                })
    }

    override fun createModel(): LoginModel {
        return LoginModelImpl()
    }

    /**
     * Runs the same steps as the password presenter's version. The phone and country code are
     * cached only when the phone is non-empty. A dotted uid is rewritten in plain form, so "5.0"
     * becomes "5". Then the session is updated, the local log is written, and onLoginSuccess is
     * called last.
     */
    private fun persistUserResponse(userResponse: UserResponse) {

        if (!TextUtils.isEmpty(userResponse.userInfo!!.phone)) {
            CacheKeys.saveUserPhone(userResponse.userInfo!!.phone)
            CacheKeys.saveUserCountryPhoneCode(userResponse.userInfo!!.country_code)
        }
        var uid = userResponse.uid!!
        if (uid.contains(".")) {
            var result = java.math.BigDecimal(userResponse.uid).toPlainString()
            if (result.endsWith(".0")) {
                result = result.replace(".0", "")
            }
            userResponse!!.userInfo!!.uid = result
            userResponse!!.uid = result
        }
        //更新用户状态
        UserSessionManager.updateUserInfo(userResponse)
        //写日志
        LogFileManager.getInstance().logWithCaller("登录成功")
        UserSessionManager.onLoginSuccess(userResponse)
    }
}
