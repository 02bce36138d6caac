/*
 * The model half of the verification-code contract forwards each call straight to UserLoginApi
 * with the same arguments and returns its result unchanged. Request building, threading and error
 * handling therefore all come from UserLoginApi. It covers sending and using login codes, reset
 * codes and binding a phone.
 */
package qe

import app.user.api.UserLoginApi
import com.welreno.user.http.request.BindPhoneJavaParam
import com.welreno.user.http.request.PhoneLoginCodeParam
import contract.VerificationCodeContract

class VerificationCodeModel : VerificationCodeContract.Model {
    override fun sendLoginMsgCode(phone: String, countryCode: String, gatewayUrl: String) =
        UserLoginApi.sendLoginMsgCode(phone, countryCode, gatewayUrl)

    override fun loginByMsgCode(param: PhoneLoginCodeParam) = UserLoginApi.loginByMsgCode(param)

    override fun sendResetCode(phone: String, countryCode: String) = UserLoginApi.sendResetCode(phone, countryCode)

    override fun checkResetCode(phone: String, countryCode: String, msgCode: String) =
        UserLoginApi.checkResetCode(phone, countryCode, msgCode)

    override fun bindPhone(param: BindPhoneJavaParam) = UserLoginApi.bindPhone(param)
}
