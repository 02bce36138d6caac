package contract

import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.net.common.ApiResponse2
import app.user3.UserResponse
import com.welreno.user.http.request.BindPhoneJavaParam
import com.welreno.user.http.request.PhoneLoginCodeParam
import io.reactivex.Observable
import mvp.MvpModel

/**
 * The SMS code screen (VerificationCodeActivity): sends a login or reset code, then logs in, checks
 * the reset code or binds the phone with it.
 */
interface VerificationCodeContract {
    interface View : MvpView {
        fun showLoading(state: Boolean)
        fun startCountdown(remainTime: Int)
        fun showCodeError()
        fun onRequestSucceeded()
        fun onRequestFailed()
        fun finishLoginFlow()
        fun jumpToInputPassword(code: String)
        fun markPhoneBound()
    }

    interface Presenter : BasePresenter2<View> {
        fun sendLoginMsgCode(phone: String, phoneCountryCode: String)
        fun loginByMsgCode(phone: String, phoneCountryCode: String, msgCode: String)
        fun sendResetCode(phone: String, countryCode: String)
        fun checkResetCode(phone: String, countryCode: String, msgCode: String)
        fun bindPhone(param: BindPhoneJavaParam)
    }

    interface Model : MvpModel {
        fun sendLoginMsgCode(phone: String, countryCode: String, gatewayUrl: String): Observable<ApiResponse2<Any>>
        fun loginByMsgCode(param: PhoneLoginCodeParam): Observable<ApiResponse2<UserResponse>>
        fun sendResetCode(phone: String, countryCode: String): Observable<ApiResponse2<Any>>
        fun checkResetCode(phone: String, countryCode: String, msgCode: String): Observable<ApiResponse2<Any>>
        fun bindPhone(param: BindPhoneJavaParam): Observable<ApiResponse2<Any>>
    }
}
