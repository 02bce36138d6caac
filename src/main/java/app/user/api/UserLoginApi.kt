/*
 * Exposes the phone-based login calls on a companion object: the Ali auth check, the
 * forced-binding check, binding, login by code or password, phone status checks and password
 * reset. Every call shares one UserApi that HttpUtils.createApi builds on first use. Methods that
 * take a parameter object serialise it with Gson into a JSON RequestBody, while the others forward
 * plain strings or a map unchanged. Each returns UserApi's Observable directly.
 */
package app.user.api

import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import app.response.PhoneAuthResponse
import app.response.PhoneCheckResponse
import app.user3.UserResponse
import com.google.gson.Gson
import com.welreno.user.http.UserApi
import com.welreno.user.http.request.BindPhoneJavaParam
import com.welreno.user.http.request.CheckAliAuthParam
import com.welreno.user.http.request.PhoneLoginAutoParam
import com.welreno.user.http.request.PhoneLoginCodeParam
import com.welreno.user.http.request.PhoneLoginPwdParam
import com.welreno.user.http.request.PhoneResetPwdParam
import http.HttpUtils
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class UserLoginApi {
    companion object {
        /**
         * Holds the UserApi that getUserApi creates on its first call and returns on every later
         * call. It stays null until that first call.
         */
        private var userApi: UserApi? = null;
        private fun getUserApi(): UserApi {
            if (userApi == null) {
                userApi = HttpUtils.createApi(UserApi::class.java);
            }
            return userApi!!;
        }
        fun checkAliAuth(checkAliAuthParam: CheckAliAuthParam):Observable<ApiResponse2<PhoneAuthResponse>> {
            // Serialises the parameter object with a new Gson instance and sends it as a UTF-8
            // JSON body. bindPhone, autoLogin, loginByMsgCode, userLoginByPassword and resetPwd
            // build their bodies the same way.
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(checkAliAuthParam))
            return getUserApi().checkAliAuth(requestBody)
        }

        //判断是否需要绑定手机
        fun isNeedForceBindPhone(map:Map<String, String>):Observable<ApiResponse<Boolean>> {
            // Passes the map on as given, without JSON encoding, unlike the methods that take a
            // parameter object.
            return getUserApi().isNeedForceBindPhone(map)
        }

        //绑定手机
        fun bindPhone(bindPhoneJavaParam : BindPhoneJavaParam):Observable<ApiResponse2<Any>> {
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(bindPhoneJavaParam))
            return getUserApi().bindPhone(requestBody)
        }
        //手机号登录
        fun autoLogin(phoneLoginAutoParam : PhoneLoginAutoParam):Observable<ApiResponse2<UserResponse>> {
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(phoneLoginAutoParam))
            return getUserApi().autoLogin(requestBody)
        }

        //检查手机号状态
        fun checkPhoneStatus(phone: String, countryCode : String?, gatewayUrl:String ):Observable<ApiResponse2<PhoneCheckResponse>> {
            // countryCode is nullable in the signature, but !! forces it. A null country code
            // therefore throws NullPointerException here, before UserApi is called.
            return getUserApi().checkPhoneStatus(phone, countryCode!!, gatewayUrl)
        }
        //重置密码时检测验证码
        fun checkResetCode(phone: String, countryCode: String, msgCode: String ):Observable<ApiResponse2<Any>> {
            // The string-argument methods forward their values unchanged; where a gatewayUrl
            // appears, the caller chooses it.
            return getUserApi().checkResetCode(phone, countryCode, msgCode)
        }
        //发送登录验证码至手机
        fun sendLoginMsgCode(phone: String, countryCode: String, gatewayUrl:String ):Observable<ApiResponse2<Any>> {
            return getUserApi().sendLoginMsgCode(phone, countryCode, gatewayUrl)
        }

        //发送修改密码信息至绑定手机
        fun sendResetCode(phone: String, countryCode: String):Observable<ApiResponse2<Any>> {
            return getUserApi().sendResetCode(phone, countryCode)
        }
        //通过绑定手机接收的验证码登录
        fun loginByMsgCode(phoneLoginCodeParam : PhoneLoginCodeParam):Observable<ApiResponse2<UserResponse>> {
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(phoneLoginCodeParam))
            return getUserApi().loginByMsgCode(requestBody)
        }

        //通过手机号和密码登录
        fun userLoginByPassword(phoneLoginPwdParam : PhoneLoginPwdParam):Observable<ApiResponse2<UserResponse>> {
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(phoneLoginPwdParam))
            return getUserApi().loginByPassword(requestBody)
        }
        //重置密码
        fun resetPwd(phoneResetPwdParam: PhoneResetPwdParam):Observable<ApiResponse2<UserResponse>> {
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(phoneResetPwdParam))
            // Like the login calls, this answers with a UserResponse envelope rather than Any.
            return getUserApi().resetPwd(requestBody)
        }

        /**
         * A compile-time string constant, reachable as UserLoginApi.LOGIN_USER_PORT.
         */
        const val LOGIN_USER_PORT = "userPort:1";
    }

}
