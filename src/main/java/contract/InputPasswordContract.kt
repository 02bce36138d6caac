package contract

import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.net.common.ApiResponse2
import app.user3.UserResponse
import com.welreno.user.http.request.PhoneLoginPwdParam
import com.welreno.user.http.request.PhoneResetPwdParam
import io.reactivex.Observable
import mvp.MvpModel

/**
 * The password screen (InputPassWordActivity): logs in with a password, or sets a new one after an
 * SMS code was checked.
 */
interface InputPasswordContract {
    interface InputPasswordView : MvpView {
        fun showLoading(isLoading: Boolean)
        fun showNotProfessionalDialog()
        fun showPasswordError()
        fun onLoginSuccess()
        fun onRequestFinished()
    }

    interface InputPasswordPresenter : BasePresenter2<InputPasswordView> {
        fun resetPassword(newPassword: String, phone: String, msgCode: String, phoneCountryCode: String)
        fun loginByPassword(inputPassword: String, phone: String, phoneCountryCode: String)
    }

    interface InputPasswordModel : MvpModel {
        fun resetPwd(param: PhoneResetPwdParam): Observable<ApiResponse2<UserResponse>>
        fun userLoginByPassword(param: PhoneLoginPwdParam): Observable<ApiResponse2<UserResponse>>
    }
}
