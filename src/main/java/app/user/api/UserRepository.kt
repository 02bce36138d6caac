/*
 * Implements UserApiService as one shared object, where each method builds an RxJava Observable
 * for one user-account request on a lazily created UserApi. Most methods wrap their parameter with
 * RxHelper.mapObservable and call UserApi inside flatMap, so the endpoint is reached only when the
 * wrapped value is emitted. A few methods serialize the parameter to a JSON body with Gson and
 * call UserApi at once. The avatar upload maps through HeadPartsMapper on the io scheduler. All
 * calls share one cached UserApi field, and clearApi drops it so the next access builds a new one.
 */
package app.user.api

import app.response.AccountExistResponse
import app.response.CountryResponse
import app.response.PasswordCheckResponse
import app.response.PrivacyContent
import android.app.Activity
import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import app.net.common.CommonParams
import app.net.common.RxHelper
import app.user3.UserResponse
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.umeng.socialize.bean.SHARE_MEDIA
import com.welreno.user.http.UserApi
import com.welreno.user.http.request.BindPhoneParam
import com.welreno.user.http.request.BindQQ
import com.welreno.user.http.request.BindWX
import com.welreno.user.http.request.ChangePhone
import com.welreno.user.http.request.ChannelIdParam
import com.welreno.user.http.request.CheckPwd
import com.welreno.user.http.request.CodeParam
import com.welreno.user.http.request.ExistParam
import com.welreno.user.http.request.ForgetParam
import com.welreno.user.http.request.HeadParam
import com.welreno.user.http.request.LoginParam
import com.welreno.user.http.request.Logout
import com.welreno.user.http.request.RegisterParam
import com.welreno.user.http.request.ThirdLoginParam
import com.welreno.user.http.request.UnBindThirdLoginParam
import com.welreno.user.http.request.UserForbidLoginParam
import com.welreno.user.http.request.UserInfoCollectUploadParam
import com.welreno.user.http.request.UserInfoParam
import http.HttpUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.login.ThirdLoginObservable
import okhttp3.MediaType
import okhttp3.RequestBody
import app.response.ExpertCategory as FocusCategoryItem
import com.welreno.user.http.request.CheckPwd as Logger
import wallet.PayOrder
import wallet.TransferRecord

/**
 * The private constructor leaves InstanceHolder's instance as the only one, which both getInstance
 * and Companion.api return.
 */
class UserRepository private constructor(): UserApiService{

    //lazy mode
    object InstanceHolder {
        /**
         * Built once, when InstanceHolder is first touched, through JVM class initialization.
         */
        private val instance = UserRepository()

        fun getInstance(): UserRepository {
            return instance
        }
    }

    /**
     * Null until userApi2 is first read, and null again after clearApi.
     */
    private var api: UserApi? = null

    private val userApi2: UserApi
        get() {
            // Creates the UserApi on first read and reuses it afterwards, so every method below
            // shares one instance until it is cleared.
            if (api == null) {
                api = HttpUtils.createApi(UserApi::class.java)
            }

            return api!!
        }


    companion object {
        fun getInstance() = InstanceHolder.getInstance()

        /** The singleton as the service callers request through (Java: UserRepository.Companion.getApi()). */
        val api: UserApiService
            get() = InstanceHolder.getInstance()

        /**
         * 释放接口实例，下次使用时重新创建
         */
        fun clearApi() {
            // Only the cached reference is dropped. Any later read of userApi2 creates a fresh
            // UserApi, including reads inside flatMap lambdas of Observables that were built
            // earlier but have not yet emitted.
            InstanceHolder.getInstance().api = null
        }
    }


    /**
     * 获取关注数据
     */
    override fun getOptions(): Observable<ApiResponse<List<FocusCategoryItem>>> {
        return userApi2.getFocusData()
    }

    /**
     * 获取隐私协议数据
     */
    override fun getSecretData(): Observable<ApiResponse2<PrivacyContent>> {
        return userApi2.getSecretData()
    }

    /**
     * 国家列表
     */
    override fun countryList(gatewayUrl: String): Observable<ApiResponse2<List<CountryResponse>>> {
        // Unlike the other direct calls, this result is passed through RxHelper.netCheck() before
        // it reaches the caller.
        return userApi2.countryList(gatewayUrl).compose(RxHelper.netCheck())
    }

    /**
     * 检查手机号是否在用户系统存在
     */
    override fun checkUserExist(param: ExistParam): Observable<ApiResponse2<AccountExistResponse>> {
        // The UserApi call runs inside flatMap, so userApi2 is read and the endpoint chosen only
        // when the mapped parameter is emitted, not when this method returns.
        return RxHelper.mapObservable(param).flatMap { userApi2.phoneExists(it) }
    }

    /**
     * 校验密码
     */
    override fun checkPassword(param: CheckPwd): Observable<ApiResponse2<Any>> {
        return RxHelper.mapObservable(param).flatMap { userApi2.checkPwd(it) }
    }

    /**
     * 设置头像
     */
    override fun updateAvatar(param: HeadParam): Observable<ApiResponse2<Any>> {
        // netCheck is composed onto the just(param) source. subscribeOn(io) then moves the
        // subscription, and with it HeadPartsMapper's reads of user info, app version and the
        // file, onto an io thread before the upload call.
        return Observable.just(param)
            .compose(RxHelper.netCheck())
            .subscribeOn(Schedulers.io())
            .map(HeadPartsMapper)
            .flatMap {
                userApi2.uploadHeadImg(it)
            }
    }


    /**
     * 使用QQ绑定
     */
    override fun bindQQ2(param: BindQQ): Observable<ApiResponse2<Any>> {

        return RxHelper.mapObservable(param).flatMap { userApi2.bindQQ(it) }
    }

    /**
     * 使用微信绑定
     */
    override fun bindWeChat(param: BindWX): Observable<ApiResponse2<Any>> {

        return RxHelper.mapObservable(param).flatMap { userApi2.bindWx(it) }
    }

    /**
     * 设置渠道ID
     */
    override fun getChannelInfo(param: ChannelIdParam): Observable<ApiResponse2<LinkedTreeMap<String, String>>> {
        // Gson serializes the parameter's fields to a JSON string, which is sent as a UTF-8
        // application/json body. userApi2 is read and its method called as soon as this method
        // runs, not on subscription.
        val json = Gson().toJson(param)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return userApi2.setChannelId(requestBody)

    }

    /**
     * 上传用户资料收集信息
     */
    override fun uploadUserInfo(param: UserInfoCollectUploadParam): Observable<ApiResponse<Any>> {
        val json = Gson().toJson(param)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return userApi2.uploadUserInfo(requestBody)
    }

    /**
     * 得到用户账号是否被封禁
     */
    override fun isUserForbidden(param: UserForbidLoginParam): Observable<ApiResponse<Boolean>> {

        return RxHelper.mapObservable(param).flatMap { userApi2.userForbidLogin(it) }
    }


    /**
     * 发送验证码
     */
    override fun verifyCode(param: CodeParam): Observable<ApiResponse2<Any>> {
        return RxHelper.mapObservable(param).flatMap { userApi2.getCode(it) }
    }

    /**
     * 注册
     */
    override fun register2(param: RegisterParam): Observable<ApiResponse2<Any>> {
        return RxHelper.mapObservable(param).flatMap { userApi2.register(it) }
    }

    /**
     * 登录
     */
    override fun login(param: LoginParam): Observable<ApiResponse2<UserResponse>> {
        return RxHelper.mapObservable(param).flatMap { userApi2.login(it) }
    }

    /**
     * 忘记密码
     */
    override fun forgetPassword(param: ForgetParam): Observable<ApiResponse2<Any>> {
        return RxHelper.mapObservable(param).flatMap { userApi2.forget(it) }
    }

    /**
     * 上传自己信息
     */
    override fun updateUserInfo(param: UserInfoParam): Observable<ApiResponse2<Any>> {
        return RxHelper.mapObservable(param).flatMap { userApi2.setUserInfo(it) }
    }

    /**
     * 解绑第三方登录
     */
    override fun unbindThirdLogin(param: UnBindThirdLoginParam): Observable<ApiResponse2<Any>> {
        val json = Gson().toJson(param)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return userApi2.unBindThirdLogin(requestBody)
    }

    /**
     * 第三方登录
     */
    override fun loginByThirdParty(param: ThirdLoginParam): Observable<ApiResponse<UserResponse>> {
        // Sends the same JSON body as loginByThirdPartyResult, but through thirdPartyLogin, and
        // the response is wrapped in ApiResponse rather than ApiResponse2.
        val json = Gson().toJson(param)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return userApi2.thirdPartyLogin(requestBody)
    }

    /**
     * 第三方登录(Java接口)
     */
    override fun loginByThirdPartyResult(param: ThirdLoginParam): Observable<ApiResponse2<UserResponse>> {
        val json = Gson().toJson(param)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return userApi2.thirdPartJavaLogin(requestBody)
    }

    /**
     * 隐私政策同意
     */
    override fun privacyAgree(uid: String): Observable<ApiResponse2<Any>> {
        // The uid is handed to the endpoint as given, with no wrapping through RxHelper.
        return userApi2.privacyAgree(uid)
    }

    /**
     * 获取红包ID
     */
    override fun getUserStatus(param: TransferRecord): Observable<ApiResponse2<PayOrder>> {

        // The TransferRecord goes to getRedPacketId, and the response is delivered as a PayOrder.
        return RxHelper.mapObservable(param).flatMap { userApi2.getRedPacketId(it) }

    }

    /**
     * 检查手机号密码
     */
    override fun requestCommand(cmd: Logger): Observable<ApiResponse2<PasswordCheckResponse>> {
        // Logger is an import alias of CheckPwd, so this takes the same type as checkPassword but
        // sends it to checkPhonePass.
        return RxHelper.mapObservable(cmd).flatMap { userApi2.checkPhonePass(it) }
    }

    /**
     * 更换手机号
     */
    override fun changePhone2(param: ChangePhone): Observable<ApiResponse2<Any>> {
        return RxHelper.mapObservable(param).flatMap { userApi2.changePhone(it) }
    }

    /**
     * 退出登录
     */
    override fun logout2(param: Logout): Observable<ApiResponse2<Any>> {
        return RxHelper.mapObservable(param).flatMap { userApi2.logout(it) }
    }

    /**
     * 第三方登录
     */
    override fun prepareThirdLogin(activity: Activity, media: SHARE_MEDIA): Observable<ThirdLoginParam> {
        // Makes no request of its own: the returned ThirdLoginObservable is built from the
        // activity and platform, and emits a ThirdLoginParam of the kind the third-party login
        // methods take.
        return ThirdLoginObservable(activity, media)
    }

    /**
     * 获取新用户跳转链接
     */
    override fun getLoginToken(): Observable<ApiResponse<String>> {
        // Builds its parameter from a fresh CommonParams with no caller input, and the String
        // result comes from getNewUserJumpUrl.
        return RxHelper.mapObservable(CommonParams()).flatMap { userApi2.getNewUserJumpUrl(it) }
    }

    /**
     * 绑定手机号
     */
    override fun bindPhone2(param: BindPhoneParam): Observable<ApiResponse2<UserResponse>> {
        // Unlike most bind calls here, which return Any, this one's response carries a
        // UserResponse.
        return RxHelper.mapObservable(param).flatMap { userApi2.bindPhone(it) }
    }


}
