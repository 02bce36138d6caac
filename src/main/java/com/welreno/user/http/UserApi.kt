/*
 * Declares the user module's HTTP endpoints for Retrofit, each returning an RxJava Observable of
 * the decoded body wrapped in ApiResponse or ApiResponse2. Retrofit sends the request only when
 * the Observable is subscribed, so calling a method alone sends nothing. Bodies take three forms:
 * @FieldMap maps sent form-encoded, @Body values written by the configured converter (a ready
 * RequestBody goes out unchanged), and multipart parts. @Headers adds fixed Domain-Name and
 * userPort headers per method. Several paths are reached by more than one method, so the method
 * chosen decides both the encoding and the wrapper the caller gets back.
 */
package com.welreno.user.http

import app.response.PasswordCheckResponse
import app.response.CountryResponse
import app.response.AccountExistResponse
import app.response.PhoneAuthResponse
import app.response.PrivacyContent
import app.response.PhoneCheckResponse

import app.response.ExpertCategory as FocusCategoryItem

import app.net.common.ApiResponse
import app.net.common.ApiResponse2

import app.user3.UserResponse

import com.google.gson.internal.LinkedTreeMap

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

import wallet.PayOrder

interface UserApi {

    /**
     * Each map entry becomes one form field; this call adds the Domain-Name header and yields
     * ApiResponse, not ApiResponse2.
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @FormUrlEncoded
    @POST("user/getNewUserJumpUrl")
    fun getNewUserJumpUrl(@FieldMap params: Map<String, String>): Observable<ApiResponse<String>>

    /**
     * Form-encoded calls from here on carry no fixed headers; the map keys are the form field
     * names, so callers must build them exactly.
     */
    @FormUrlEncoded
    @POST("user/user")
    fun login(@FieldMap params: Map<String, String>): Observable<ApiResponse2<UserResponse>>

    @FormUrlEncoded
    @POST("user/phone-exist")
    fun phoneExists(@FieldMap params: Map<String, String>): Observable<ApiResponse2<AccountExistResponse>>

    @FormUrlEncoded
    @POST("user/reg")
    fun register(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @FormUrlEncoded
    @POST("user/forget")
    fun forget(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @FormUrlEncoded
    @POST("user/bind-phone")
    fun bindPhone(@FieldMap params: Map<String, String>): Observable<ApiResponse2<UserResponse>>

    @FormUrlEncoded
    @POST("user/chk-code")
    fun getCode(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @FormUrlEncoded
    @POST("user/bind-wx")
    fun bindWx(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @FormUrlEncoded
    @POST("user/bind-qq")
    fun bindQQ(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @FormUrlEncoded
    @POST("user/replace-mob")
    fun changePhone(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @Multipart
    @POST("user/set-info")
    fun uploadHeadImg(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<ApiResponse2<Any>>

    /**
     * Same user/set-info path as both uploadHeadImg methods, but sent as form fields instead of
     * multipart.
     */
    @FormUrlEncoded
    @POST("user/set-info")
    fun setUserInfo(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @FormUrlEncoded
    @POST("user/confirm-pwd")
    fun checkPwd(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    /**
     * Sends a single multipart part named "type"; overload resolution by argument type separates
     * it from the PartMap form.
     */
    @Multipart
    @POST("user/set-info")
    fun uploadHeadImg(@Part("type") param: RequestBody): Observable<ApiResponse2<Any>>

    /**
     * The Kotlin default sends parentId=0 when omitted; the element type is ExpertCategory under
     * the import alias FocusCategoryItem.
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("cate/list-parentId")
    fun getFocusData(@Query("parentId") parentId: String = "0"): Observable<ApiResponse<List<FocusCategoryItem>>>

    /**
     * The result is a PayOrder from the wallet package, wrapped in ApiResponse2.
     */
    @FormUrlEncoded
    @POST("uc/ready-bonus")
    fun getRedPacketId(@FieldMap params: Map<String, String>): Observable<ApiResponse2<PayOrder>>

    /**
     * The password check result comes back as PasswordCheckResponse inside ApiResponse2.
     */
    @FormUrlEncoded
    @POST("user/chkin-pass")
    fun checkPhonePass(@FieldMap params: Map<String, String>): Observable<ApiResponse2<PasswordCheckResponse>>
    /**
     * 修改设备的 Channel Id
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("user/device/modify")
    fun setChannelId(@Body body: RequestBody): Observable<ApiResponse2<LinkedTreeMap<String, String>>>

    /**
     * The body goes out as built by the caller, and the reply uses the ApiResponse wrapper.
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("user/collect/submit")
    fun uploadUserInfo(@Body body: RequestBody): Observable<ApiResponse<Any>>

    /***
     * 是否需要手机号强制绑定
     */
    @Headers("Domain-Name:JAVA_LOGIN_BASE_URL", "userPort:1")
    @POST("login/v2/is_need_strong_bind")
    fun isNeedForceBindPhone(@Body map: Map<String, String>): Observable<ApiResponse<Boolean>>

    /***
     * 三方登录
     */
    @Headers("Domain-Name:JAVA_LOGIN_BASE_URL", "userPort:1")
    @POST("login/v2/login_wechat_qq")
    fun thirdPartyLogin(@Body body: RequestBody): Observable<ApiResponse<UserResponse>>

    /***
     * 三方登录（ApiResponse2 返回结构）
     */
    @Headers("Domain-Name:JAVA_LOGIN_BASE_URL", "userPort:1")
    @POST("login/v2/login_wechat_qq")
    fun thirdPartJavaLogin(@Body body: RequestBody): Observable<ApiResponse2<UserResponse>>

    /***
     * 登录-是否被禁止登录
     */
    @Headers("Domain-Name:JAVA_LOGIN_BASE_URL", "userPort:1")
    @POST("api/user/forbid_login")
    fun userForbidLogin(@Body params: Map<String, String>): Observable<ApiResponse<Boolean>>

    /**
     * Like the other login/v2 calls, it carries both the JAVA_LOGIN_BASE_URL domain header and
     * userPort:1.
     */
    @Headers("Domain-Name:JAVA_LOGIN_BASE_URL", "userPort:1")
    @POST("login/v2/unbind_wechat_qq")
    fun unBindThirdLogin(@Body body: RequestBody): Observable<ApiResponse2<Any>>

    /**
     * A successful reset yields a UserResponse, so callers can handle the result as they handle a
     * login.
     */
    @Headers("Domain-Name:JAVA_LOGIN_BASE_URL", "userPort:1")
    @POST("login/v2/reset_pwd")
    fun resetPwd(@Body body: RequestBody): Observable<ApiResponse2<UserResponse>>

    /**
     * The only form-encoded call on an api/client/login path, and it carries no fixed headers,
     * unlike its neighbours.
     */
    @FormUrlEncoded
    @POST("api/client/login/v1/logout")
    fun logout(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    /**
     * 阿里云认证
     */
    @POST("phone/verification/init")
    fun checkAliAuth(@Body body: RequestBody): Observable<ApiResponse2<PhoneAuthResponse>>

    /**
     * 手机号登录，验证手机号
     */
    @GET("api/client/login/v1/phone_detection")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL", "userPort:1")
    fun checkPhoneStatus(@Query("phone") phone: String, @Query("countryCode") countryCode: String,
                         @Query("gatewayUrl") gatewayUrl: String): Observable<ApiResponse2<PhoneCheckResponse>>

    /**
     * 获取国家区号列表
     */
    @GET("api/client/login/v1/get_country_code_list")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL", "userPort:1")
    fun countryList(@Query("gatewayUrl") gatewayUrl: String): Observable<ApiResponse2<List<CountryResponse>>>

    /**
     * Takes no parameters or headers; the PrivacyContent it yields arrives inside ApiResponse2.
     */
    @GET("site/get-privacy-content")
    fun getSecretData(): Observable<ApiResponse2<PrivacyContent>>

    /**
     * 获取 忘记密码验证码
     */
    @GET("login/v2/send_reset_sms")
    @Headers("Domain-Name:JAVA_LOGIN_BASE_URL", "userPort:1")
    fun sendResetCode(@Query("phone") phone: String, @Query("countryCode") countryCode: String): Observable<ApiResponse2<Any>>

    /**
     * 获取 登录验证码
     */
    @GET("api/client/login/v1/send_login_sms")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL", "userPort:1")
    fun sendLoginMsgCode(@Query("phone") phone: String, @Query("countryCode") countryCode: String,
                         @Query("gatewayUrl") gatewayUrl: String): Observable<ApiResponse2<Any>>

    /**
     * 自动登录
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL", "userPort:1")
    @POST("api/client/login/v1/login_direct")
    fun autoLogin(@Body body: RequestBody): Observable<ApiResponse2<UserResponse>>

    /**
     * 验证验证码
     */
    @GET("login/v2/pre_check_reset_sms")
    @Headers("Domain-Name:JAVA_LOGIN_BASE_URL", "userPort:1")
    fun checkResetCode(@Query("phone") phone: String, @Query("countryCode") countryCode: String,
                       @Query("code") code: String): Observable<ApiResponse2<Any>>

    /**
     * 校验登录验证码
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL", "userPort:1")
    @POST("api/client/login/v1/login_sms")
    fun loginByMsgCode(@Body body: RequestBody): Observable<ApiResponse2<UserResponse>>

    /**
     * 绑定手机号
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL", "userPort:1")
    @POST("login/v2/bind_phone")
    fun bindPhone(@Body body: RequestBody): Observable<ApiResponse2<Any>>

    /**
     * 密码登录
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL", "userPort:1")
    @POST("api/client/login/v1/login_pwd")
    fun loginByPassword(@Body body: RequestBody): Observable<ApiResponse2<UserResponse>>


    /**
     * uid is sent as a URL-encoded query value on a GET, and the reply body is typed only as Any.
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("user/agreePrivacyAgreement")
    fun privacyAgree(@Query("uid") uid: String): Observable<ApiResponse2<Any>>

}
