/*
 * Declares the user-account operations as methods that return RxJava Observables: login by
 * password, code or third party, registration, binding, profile updates, privacy consent and
 * logout. The caller picks the threads and subscribes. Each method fixes which envelope its result
 * comes in, ApiResponse or ApiResponse2, so callers must read the envelope that the signature
 * names.
 */
package app.user.api

import android.app.Activity
import app.response.ExpertCategory as FocusCategoryItem
import com.welreno.user.http.request.CheckPwd as FocusCommand
import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import app.response.AccountExistResponse
import app.response.CountryResponse
import app.response.PasswordCheckResponse
import app.response.PrivacyContent
import app.user3.UserResponse
import com.google.gson.internal.LinkedTreeMap
import com.umeng.socialize.bean.SHARE_MEDIA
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
import wallet.PayOrder
import wallet.TransferRecord
import io.reactivex.Observable

interface UserApiService {

    /**
     * Takes the same CheckPwd request type as checkPassword, imported here under another name, but
     * decodes the reply as PasswordCheckResponse instead of Any.
     */
    fun requestCommand(cmd: FocusCommand): Observable<ApiResponse2<PasswordCheckResponse>>

    /**
     * Needs an Activity and a Umeng SHARE_MEDIA platform. The ThirdLoginParam it emits is the
     * input type that loginByThirdParty and loginByThirdPartyResult take, so the calls chain one
     * after the other.
     */
    fun prepareThirdLogin(activity: Activity, media: SHARE_MEDIA): Observable<ThirdLoginParam>

    fun forgetPassword(param: ForgetParam): Observable<ApiResponse2<Any>>

    fun getLoginToken(): Observable<ApiResponse<String>>

    fun login(param: LoginParam): Observable<ApiResponse2<UserResponse>>

    fun uploadUserInfo(param: UserInfoCollectUploadParam): Observable<ApiResponse<Any>>

    fun bindQQ2(param: BindQQ): Observable<ApiResponse2<Any>>

    /**
     * Takes the same request as loginByThirdPartyResult. The two differ only in the envelope:
     * ApiResponse here and ApiResponse2 there.
     */
    fun loginByThirdParty(param: ThirdLoginParam): Observable<ApiResponse<UserResponse>>

    fun loginByThirdPartyResult(param: ThirdLoginParam): Observable<ApiResponse2<UserResponse>>

    /**
     * The payload is Gson's LinkedTreeMap, so channel fields arrive as string key-value pairs
     * rather than as a model class.
     */
    fun getChannelInfo(param: ChannelIdParam): Observable<ApiResponse2<LinkedTreeMap<String, String>>>

    fun bindPhone2(param: BindPhoneParam): Observable<ApiResponse2<UserResponse>>

    fun checkUserExist(param: ExistParam): Observable<ApiResponse2<AccountExistResponse>>

    fun checkPassword(param: CheckPwd): Observable<ApiResponse2<Any>>

    fun countryList(gatewayUrl: String): Observable<ApiResponse2<List<CountryResponse>>>

    fun unbindThirdLogin(param: UnBindThirdLoginParam): Observable<ApiResponse2<Any>>

    fun isUserForbidden(param: UserForbidLoginParam): Observable<ApiResponse<Boolean>>

    fun getSecretData(): Observable<ApiResponse2<PrivacyContent>>

    fun getUserStatus(param: TransferRecord): Observable<ApiResponse2<PayOrder>>

    fun updateUserInfo(param: UserInfoParam): Observable<ApiResponse2<Any>>

    fun bindWeChat(param: BindWX): Observable<ApiResponse2<Any>>

    fun privacyAgree(uid: String): Observable<ApiResponse2<Any>>

    fun updateAvatar(param: HeadParam): Observable<ApiResponse2<Any>>

    fun register2(param: RegisterParam): Observable<ApiResponse2<Any>>

    /**
     * ExpertCategory items, imported here as FocusCategoryItem, come inside the ApiResponse
     * envelope rather than ApiResponse2.
     */
    fun getOptions(): Observable<ApiResponse<List<FocusCategoryItem>>>

    fun verifyCode(param: CodeParam): Observable<ApiResponse2<Any>>

    fun logout2(param: Logout): Observable<ApiResponse2<Any>>

    fun changePhone2(param: ChangePhone): Observable<ApiResponse2<Any>>
}
