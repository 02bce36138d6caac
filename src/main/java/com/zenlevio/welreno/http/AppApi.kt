/*
 * Declares the Retrofit endpoints as RxJava Observables, so a request is sent only when a caller
 * subscribes. Every method sends a Domain-Name header; all but getIsOpenOneKeyLogin share one
 * value and a JSON Content-Type. Responses come wrapped in ApiResponse, except
 * getIsOpenOneKeyLogin's, which uses ApiResponse2.
 */
package com.zenlevio.welreno.http

import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import com.zenlevio.welreno.http.bean.DoctorBean
import com.zenlevio.welreno.http.bean.DoctorListBean
import com.zenlevio.welreno.http.bean.HomeBannerBean
import com.zenlevio.welreno.http.bean.HomeTestBean
import com.zenlevio.welreno.http.bean.InquIryIngInfoBean
import com.zenlevio.welreno.http.bean.KingKongLocation
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AppApi {
    /**
     * The doctorKeyword default is filled in on the Kotlin side, so Retrofit receives the empty
     * string and still sends it as a query value.
     */
    @GET("api/client/doctor/v1/listDoctor")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL","Content-Type:application/json")
    fun listDoctor(
        @Query("pageNum") pageNum:Int,
        @Query("pageSize") pageSize:Int,
        @Query("doctorKeyword") doctorKeyword:String = ""
    ):Observable<ApiResponse<DoctorListBean>>

    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL","Content-Type:application/json")
    @POST("api/client/cps/v1/test/list")
    fun getHomeTest(@Body map: @JvmSuppressWildcards Map<String,Any>): Observable<ApiResponse<HomeTestBean>>


    @GET("api/client/advertise/v1/getList")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL","Content-Type:application/json")
    fun getKingKongLocation():Observable<ApiResponse<KingKongLocation>>

    @GET("api/client/inquiry/v1/getInquIryIngInfo")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL","Content-Type:application/json")
    fun getInquIryIngInfo(
        @Query("doctorUid") doctorId: Long,
        @Query("userUid") userUid: Long
    ):Observable<ApiResponse<InquIryIngInfoBean>>

    @GET("api/login/v2/is_open_one_click_login")
    @Headers("Domain-Name:JAVA_LOGIN_BASE_URL","userPort:1")
    fun getIsOpenOneKeyLogin(): Observable<ApiResponse2<Boolean>>

    /**
     * The declared JSON Content-Type overrides whatever media type the caller's RequestBody
     * carries.
     */
    @POST("api/doctor/v2/updageServedPeopleNum")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL","Content-Type:application/json")
    fun updateServedPeopleNum(@Body body:RequestBody ):Observable<ApiResponse<Any>>


    @GET("api/client/advertise/v1/getBannerList")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL","Content-Type:application/json")
    fun getBannerList(): Observable<ApiResponse<List<HomeBannerBean>>>

    /**
     * Retrofit omits a null userId from the URL, while doctorId is always sent.
     */
    @GET("api/client/doctor/v1/getDoctor")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL","Content-Type:application/json")
    fun getDoctor(@Query("doctorId") doctorId: Long, @Query("userId") userId: String?): Observable<ApiResponse<DoctorBean>>
}
