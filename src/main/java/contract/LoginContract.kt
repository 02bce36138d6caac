package contract

import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.net.common.ApiResponse2
import app.response.PhoneAuthResponse
import app.response.PhoneCheckResponse
import app.user3.UserResponse
import com.welreno.user.http.request.CheckAliAuthParam
import com.welreno.user.http.request.PhoneLoginAutoParam
import io.reactivex.Observable
import mvp.MvpModel

/**
 * The phone login screen (RegisterAndLoginActivity): the phone's state decides the next step, or a
 * one-key token logs in at once.
 */
interface LoginContract {
    interface LoginView : MvpView {
        fun showLoading()
        fun hideLoading()
        fun setLoadingState(state: Boolean)
        fun onPhoneChecked(bean: PhoneCheckResponse?, phone: String)
        fun onLoginSuccess()
        fun jumpToNextStep()
        fun showExpertAccountDialog()
    }

    interface LoginPresenter : BasePresenter2<LoginView> {
        fun autoLogin(bean: PhoneLoginAutoParam)
        fun checkPhoneStatus2(phone: String, countryCode: String, isBind: Boolean, gatewayUrl: String)
        fun checkAliAuth(param: CheckAliAuthParam)
    }

    interface LoginModel : MvpModel {
        fun autoLogin(bean: PhoneLoginAutoParam): Observable<ApiResponse2<UserResponse>>
        fun checkPhoneStatus(phone: String, countryCode: String, gatewayUrl: String): Observable<ApiResponse2<PhoneCheckResponse>>
        fun checkAliAuth(param: CheckAliAuthParam): Observable<ApiResponse2<PhoneAuthResponse>>
    }
}
