/*
 * Model of InputPasswordContract: the password reset and password login each go straight to
 * UserLoginApi and return its result unchanged. The class keeps no state.
 */
package usermodel

import app.user.api.UserLoginApi
import com.welreno.user.http.request.PhoneLoginPwdParam
import com.welreno.user.http.request.PhoneResetPwdParam
import contract.InputPasswordContract

class InputPasswordModelImpl : InputPasswordContract.InputPasswordModel {
    override fun resetPwd(param: PhoneResetPwdParam) = UserLoginApi.resetPwd(param)

    override fun userLoginByPassword(param: PhoneLoginPwdParam) = UserLoginApi.userLoginByPassword(param)
}
