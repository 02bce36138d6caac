/*
 * Declares the Retrofit endpoints for balances, withdrawal accounts, withdrawals, feedback,
 * coupons, recharge, system messages and user info. Each method returns a cold RxJava Observable,
 * so no request is sent until a caller subscribes. Most calls are form-encoded POSTs whose map
 * entries become form fields and whose replies are wrapped in ApiResponse2. The three methods
 * getMyBalance, getFeedBackDetail and getUserInfo also send the header Domain-Name:JAVA_BASE_URL.
 * getUserInfo is the only method whose reply uses ApiResponse instead of ApiResponse2.
 */
package com.welreno.user.mine.http

import com.welreno.user.bean.Recharge
import app.config5.AppWillUpInfo
import model.account.FundList
import io.reactivex.Observable
import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query
import app.user3.UserResponse
import wallet.BalanceInfo
import wallet.BankAccount
import wallet.CouponCountData
import wallet.ProcessRecord

interface MineApi {
    @FormUrlEncoded
    @POST("uc/mybalance")
    fun getMyFundList(@FieldMap params: Map<String, String>): Observable<ApiResponse2<FundList>>

    /**
     * The list request sends exactly one form field, named holder_param, with the string given by
     * the caller.
     */
    @FormUrlEncoded
    @POST("withdraw-account/list")
    fun getAccountList(@Field("holder_param")params: String): Observable<ApiResponse2<MutableList<BankAccount>>>

    @FormUrlEncoded
    @POST("withdraw-account/set-default")
    fun setDefaultAccount(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @FormUrlEncoded
    @POST("withdraw-account/delete")
    fun deleteAccount(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @FormUrlEncoded
    @POST("withdraw-account/edit")
    fun editAccount(@FieldMap params: Map<String, String>): Observable<ApiResponse2<BankAccount>>

    @FormUrlEncoded
    @POST("withdraw-account/add")
    fun addAccount(@FieldMap params: Map<String, String>): Observable<ApiResponse2<BankAccount>>

    @FormUrlEncoded
    @POST("withdraw/apply")
    fun applyAccount(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @FormUrlEncoded
    @POST("site/cmd")
    fun appWillUp(@FieldMap params: Map<String,String>):Observable<ApiResponse2<AppWillUpInfo>>


    /**
     * This method takes no parameters, so the GET carries only the path and the header.
     */
    @GET("auth/uc/myBalance")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getMyBalance():Observable<ApiResponse2<BalanceInfo>>

    @GET("feedback/getDetail")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getFeedBackDetail(@Query("id")id:String):Observable<ApiResponse2<ProcessRecord>>

    @FormUrlEncoded
    @POST("sms/is-coupon-un-read")
    fun getNewCoupon(@FieldMap params: Map<String,String>):Observable<ApiResponse2<CouponCountData>>

    @FormUrlEncoded
    @POST("pay/recharge")
    fun getRechargeId(@FieldMap params:Map<String,String>):Observable<ApiResponse2<Recharge>>

    /**
     * The payload is declared as a raw String, so any structure inside it has to be parsed by the
     * caller.
     */
    @FormUrlEncoded
    @POST("sms/list")
    fun getSysMsgList(@FieldMap params:Map<String,String>):Observable<ApiResponse2<String>>

    @Multipart
    @POST("uc/feedback")
    fun feedBack(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>):Observable<ApiResponse2<Any>>

    /**
     * The body is sent unchanged, so the caller sets its media type and content.
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("user/user_info")
    fun getUserInfo(@Body body:RequestBody):Observable<ApiResponse<UserResponse>>
}
