/*
 * Drives login: it sends the request through the model, updates the view and posts a
 * LoginSuccessEvent, then signs the user into IM with the returned uid and hxpwd. The IM account
 * is set twice, once directly before imLogin and again in the login success callback through
 * bindImAccount. Request errors reach the view as messages through HttpErrorConsumer.
 */
package com.welreno.user

import app.doctor2.IMLoginInfo as ImAccount
import app.doctor2.ImCallback
import com.obtenia.ydlcommon.mvp.base.BasePresenter
import com.welreno.user.http.request.LoginParam
import de.greenrobot.event.EventBus
import app.link.LoginSuccessEvent
import app.net.common.HttpErrorConsumer
import app.net.common.RxHelper
import im.ImManager
import io.reactivex.android.schedulers.AndroidSchedulers
import app.log.LogFileManager
import app.user2.LoginContract
import app.user2.LoginHelper
import app.user2.LoginModelImpl
import app.user3.UserResponse

class LoginPresenter constructor(view: LoginContract.LoginView) : BasePresenter<LoginContract.LoginView, LoginContract.LoginModel>(),
        LoginContract.LoginPresenter {

    private fun bindImAccount(userInfo: UserResponse?) {
        if (userInfo != null) {

            try {

                // Exceptions here are printed and ignored, so a failed bind does not undo a login
                // that was already reported as successful.
                ImManager.imSetAccount(userInfo.uid.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun login(param: LoginParam) {
        model.login(param)
                .compose(RxHelper.resultData())
                .doOnNext { LoginHelper.onLogin(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.showLoading()
                }
                .doAfterTerminate {
                    // doAfterTerminate fires after either completion or an error, so the view
                    // receives onLoginFailed after both outcomes.
                    view.onLoginFailed()
                }
                .subscribe({
                    //登录成功
                    LogFileManager.getInstance().logWithCaller("登录成功")
                    EventBus.getDefault().post(LoginSuccessEvent())
                    view.onLoginSuccess(it)

                    //登录IM
                    val imAccount = ImAccount(it.uid.toString(), it.hxpwd!!)
                    val callback = object : ImCallback<ImAccount> {
                        override fun onSuccess(data: ImAccount?) {
                            bindImAccount(it)
                        }

                        override fun onFailed(code: Int) {
                            view.showError("账号登录异常")
                        }

                        override fun onException(exception: Throwable?) {
                            view.showError("未知错误02")
                        }
                    }
                    ImManager.imSetAccount(imAccount.account)
                    ImManager.imLogin(imAccount, callback)
                },
                        object : HttpErrorConsumer() {
                            // Gets the error as a message string, writes it to the log file and
                            // shows it on the view.
                            override fun accept(msg: String) {
                                LogFileManager.getInstance().logWithCaller("登录失败：${msg}")
                                view.showError(msg)
                            }
                        })
    }

    override fun createModel(): LoginContract.LoginModel {
        return LoginModelImpl()
    }

}
