/*
 * Model of LoginContract with no state of its own: automatic login, the phone status check and
 * checkAliAuth each forward their arguments to UserLoginApi and return its result as it is.
 */
package usermodel

import app.user.api.UserLoginApi
import com.welreno.user.http.request.CheckAliAuthParam
import com.welreno.user.http.request.PhoneLoginAutoParam
import contract.LoginContract

class LoginModelImpl : LoginContract.LoginModel {
    override fun autoLogin(bean: PhoneLoginAutoParam) = UserLoginApi.autoLogin(bean)

    override fun checkPhoneStatus(phone: String, countryCode: String, gatewayUrl: String) =
        UserLoginApi.checkPhoneStatus(phone, countryCode, gatewayUrl)

    override fun checkAliAuth(param: CheckAliAuthParam) = UserLoginApi.checkAliAuth(param)
}
