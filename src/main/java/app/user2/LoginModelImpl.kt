/*
 * Model for the login contract that hands each login request straight to the shared user API.
 */
package app.user2

import app.user.api.UserRepository
import app.user3.UserResponse
import com.welreno.user.http.request.LoginParam

class LoginModelImpl : LoginContract.LoginModel {
    override fun login(param: LoginParam): io.reactivex.Observable<app.net.common.ApiResponse2<UserResponse>> {
        return UserRepository.api.login(param)
    }
}
