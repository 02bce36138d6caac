/*
 * Declares the Retrofit endpoints the chat screens use for consult status, user flags, blocking,
 * red packets, reports and server-sent custom messages, and keeps one shared instance of the
 * generated client. Each method returns an Observable that issues the request when subscribed.
 * GETs pass named query values, form POSTs pass a field map, and the message-sending calls pass a
 * prebuilt RequestBody. The companion builds the client through HttpUtils.create whenever api is
 * null, then hands that same object to getInstance, getApi (defaultApi from Java) and
 * getSecondaryApi. createApi always builds a fresh client.
 */
package com.welreno.im.http

import app.doctor2.DoctorDetail
import app.model.ChatUser
import app.model.ConfideStatus
import app.model.CourseStatus
import app.model.DoctorInquIryIngInfoBean as DoctorInquiryProgress
import app.model.RedPacketDetail
import app.model.SystemConfig
import app.model.UserEventFlags
import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import http.HttpUtils
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ImRetrofitApi {

    @GET("chat/pushServeStatus")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getPushConfideStatus(
            @Query("uid") uid: String,
            @Query("listenerUid") listenerUid: String
    ): Observable<ApiResponse<ConfideStatus>>


    /**
     * Uses the YDL_DOMAIN_JAVA_URL key. The Kotlin parameter doctorId is sent under the query name
     * doctorUid, and userUid keeps its own name.
     */
    @GET("api/client/inquiry/v1/getInquIryIngInfo")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL", "Content-Type:application/json")
    fun getInquIryIngInfo(
            @Query("doctorUid") doctorId: String,
            @Query("userUid") userUid: String): Observable<ApiResponse<DoctorInquiryProgress>>

    //获取用户数据
    @GET("user/userType")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getUserType(@Query("targetUid") uid: String): Observable<ApiResponse2<UserEventFlags>>

    /**
     * 订单确认完成接口
     */
    @GET("consult/user/order/affirmComplete")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun affirmComplete(@Query("id") orderId: String): Observable<ApiResponse<Any>>

    //聊天页面通过医生id获取聊天用户
    @GET("consult/assistant/chat-user")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getChatUid(@Query("doctorUid") uid: String): Observable<ApiResponse<ChatUser>>

    //获取医生端直播状态
    @FormUrlEncoded
    @POST("course/get-live-status")
    fun getCourseStatus(@FieldMap maps: Map<String, String>): Observable<ApiResponse2<CourseStatus>>

    //设置医生端直播状态
    @FormUrlEncoded
    @POST("course/set-live-status")
    fun setCourseStatus(@FieldMap maps: Map<String, String>): Observable<ApiResponse2<Any>>

    //设置拉黑用户
    @FormUrlEncoded
    @POST("consult/set-black")
    fun setBlackCall(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    //取消拉黑用户
    @FormUrlEncoded
    @POST("consult/rm-black")
    fun rmBlackCall(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    //获取聊天页面会话信息
    @GET("doctor/personalChat")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getPersonalChat(@Query("doctorUid") doctorUid: String): Observable<ApiResponse2<DoctorDetail>>

    /**
     * 红包详情
     */
    @FormUrlEncoded
    @POST("uc/bonus-info")
    fun redPacketDetail(@FieldMap params: Map<String, String>):
            Observable<ApiResponse2<RedPacketDetail>>


    /**
     * 吐槽分享处理
     */
    @FormUrlEncoded
    @POST("ask/report")
    fun reportWorry(@FieldMap params: Map<String, String>): Observable<ApiResponse2<Any>>

    @GET("consult/assistant/chat-distribute")
    @Headers("Domain-Name:JAVA_BASE_URL", "Content-Type:application/json")
    fun getConsultAssistantUidRequest(
            @Query("location") location: Int,
            @Query("ffrom_2") ffrom: String?,
            @Query("naviType") naviType: String = "1"
    ): Observable<ApiResponse<Long>>

    /**
     * 系统参数配置
     */
    @GET("systemconfig/getSystemConfigByKeyword")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getSystemConfigByKeyword(@Query("keyword") keyword: String): Observable<ApiResponse<SystemConfig>>


    //红点埋点
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("lingxi/asistant/buryRedPoint")
    fun imBuryRedPoints(@Body body: RequestBody): Observable<ApiResponse<Any>>

    //广播邀请主动问答
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("chat/sendCustomizeMessage")
    fun lingxiAnswerQuestion(@Body body: RequestBody): Observable<ApiResponse<Any>>

    //im 批量发送群组通知卡片
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("chat/batchSendCustomizeMessage")
    fun batchSendCustomizeMessage(@Body body: RequestBody): Observable<ApiResponse<Any>>

    //灵犀发送系统提醒通知同步
    @POST("chat/sendNoticeMessage")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun lingxiSendNotice(@Body body: RequestBody): Observable<ApiResponse<Any>>

    //im核销一套课程
    @POST("counselor/order/standardOrderServiceOperation")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun standardOrderServiceOperation(@Body body: RequestBody): Observable<ApiResponse<Any>>

    /**不再显示**/
    @POST("consult/rm-history")
    @FormUrlEncoded
    fun rmHistory(@FieldMap params: Map<String,String>): Observable<ApiResponse2<Any>>

    /**
     * Posts to the same ask/ area as reportWorry. The reply is read as Any, so callers get no
     * typed list of reasons and must inspect the result themselves.
     */
    @POST("ask/report-reason")
    @FormUrlEncoded
    fun getReportReason(@FieldMap params: Map<String,String>): Observable<ApiResponse2<Any>>

    companion object {
        // Holds the cached client. It is public and settable, so assigning null makes the next
        // getInstance call build a new client through HttpUtils.create.
        var api: ImRetrofitApi? = null
        fun getInstance(): ImRetrofitApi {
            if (api == null) {
                api = HttpUtils.create<ImRetrofitApi>(ImRetrofitApi::class.java)
            }
            return api!!
        }

        // Never reads or writes api, so every call builds a separate client that shares nothing
        // with the cached one.
        fun createApi(): ImRetrofitApi {
            return HttpUtils.create<ImRetrofitApi>(ImRetrofitApi::class.java)
        }

        // The property api already compiles to a JVM getter named getApi, so this function would
        // clash with it at the platform level. Renaming it to defaultApi for the JVM removes the
        // clash, while Kotlin callers still write getApi().
        @JvmName("defaultApi")
        fun getApi(): ImRetrofitApi = getInstance()

        // Returns the same cached client as getInstance, not a second, independent instance.
        fun getSecondaryApi(): ImRetrofitApi = getInstance()
    }

}
