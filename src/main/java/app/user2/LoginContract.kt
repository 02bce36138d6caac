/*
 * Declares the login MVP contract: the view is told about loading, errors and the login outcome,
 * the model returns the server response as an Observable, and the presenter starts a login.
 */
package app.user2

import mvp.MvpModel
import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.user3.UserResponse
import com.welreno.user.http.request.LoginParam

interface LoginContract {
    interface LoginView : MvpView {
        fun showLoading()
        fun hideLoading()
        fun showError(msg: String)
        fun onLoginSuccess(userInfo: UserResponse?)
        fun onLoginFailed()
    }

    interface LoginModel : MvpModel {
        /**
         * Emits the wrapped server response; the model gives no thread or error handling of its
         * own.
         */
        fun login(param: LoginParam): io.reactivex.Observable<app.net.common.ApiResponse2<UserResponse>>
    }

    interface LoginPresenter : BasePresenter2<LoginView> {
        fun login(param: LoginParam)
    }
}
