/*
 * Declares the Retrofit endpoints for chat lists, the message home, notices and unread counts.
 * Each returns an RxJava Observable that performs the call only when subscribed. GET endpoints
 * take a query map or no parameters, and they carry a Domain-Name header that names a base-URL
 * key. Form POSTs send a field map and carry no such header. GET replies are decoded into
 * ApiResponse and form POST replies into ApiResponse2.
 */
package com.welreno.im.http

import app.chat.ChatListGroup
import app.chat.NoticeMessage
import app.chat.PageInfo
import app.chat.UnreadCountBean
import app.doctor2.CommentItem
import app.doctor2.DoctorDetail
import app.doctor2.UpdateStatusReply
import app.message.SystemUnReadRespose as SystemUnreadResponse
import app.model.MessageHomeItem
import app.model.MessageItem
import app.model.SystemMessageItem
import app.net.common.ApiResponse
import app.net.common.ApiResponse2
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ImApi {

    //获取聊天列表
    @GET("chat/getPrivateMessageList")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getAllChatMessage(
            @QueryMap params: Map<String,String>
    ): Observable<ApiResponse<ChatListGroup>>

    /**
     * This is a form POST with no Domain-Name header, and each map entry becomes one form field.
     * The expert comes back decoded as a DoctorDetail.
     */
    @POST("consult/get-expert")
    @FormUrlEncoded
    fun getExpert(@FieldMap params: Map<String, String>): Observable<ApiResponse2<DoctorDetail>>

    /**
     * 清空聊天列表
     */
    @GET("chat/allMessageReadOrDel")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun clearMessage(@QueryMap params: Map<String,String>): Observable<ApiResponse<Boolean>>

    //置顶聊天
    @POST("sms/oper-talk")
    @FormUrlEncoded
    fun topMessage(@FieldMap params: Map<String,String>): Observable<ApiResponse2<Any>>

    //删除聊天
    @POST("sms/rm-talk")
    @FormUrlEncoded
    fun rmTalk(@FieldMap params: Map<String,String>): Observable<ApiResponse2<Any>>

    //删除历史
    @POST("consult/rm-history")
    @FormUrlEncoded
    fun rmHistory(@FieldMap params: Map<String,String>): Observable<ApiResponse2<Any>>

    //修改未读记录
    @POST("sms/update-read")
    @FormUrlEncoded
    fun updateRead(@FieldMap params: Map<String,String>): Observable<ApiResponse2<UpdateStatusReply>>

    //获取互动消息
    @GET("chat/getInteractiveMessageList")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getInteractMessage(@QueryMap params: Map<String, String>): Observable<ApiResponse<PageInfo>>

    //获取系统，服务通知消息
    @GET("chat/getNotifyMessageList")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getNoticeMessage(@QueryMap params: Map<String, String>): Observable<ApiResponse<List<NoticeMessage>>>

    //获取未读消息数
    @GET("chat/getNotifyCountMessage")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getUnreadMessage(@QueryMap params: Map<String, String>): Observable<ApiResponse<UnreadCountBean>>

    /**
     * The form map is posted to sms/detail, and the reply is decoded as a single CommentItem
     * rather than a list.
     */
    @FormUrlEncoded
    @POST("sms/detail")
    fun getMsgDetail(@FieldMap params: Map<String, String>): Observable<ApiResponse2<CommentItem>>

    /**
     * Sends exactly one form field, named holder_param, whose value is the given string as is,
     * rather than a map of fields.
     */
    @FormUrlEncoded
    @POST("sms/home-new")
    fun msgHome(@Field("holder_param") params: String): Observable<ApiResponse2<List<MessageHomeItem>>>


    /**
     * Uses the same path and form map as getMsgList below. The two calls differ only in the
     * element type the reply list is decoded into, so the caller must pick the one that matches
     * the kind of list its parameters request.
     */
    @FormUrlEncoded
    @POST("sms/list")
    fun getSysMsgList(@FieldMap params: Map<String, String>): Observable<ApiResponse2<List<SystemMessageItem>>>

    //获取用户消息列表列表
    @FormUrlEncoded
    @POST("sms/list")
    fun getMsgList(@FieldMap params: Map<String, String>): Observable<ApiResponse2<List<MessageItem>>>


    /**
     * Takes no parameters and uses the YDL_DOMAIN_JAVA_URL key instead of JAVA_BASE_URL. The body
     * is read as Any, so only the wrapper's own fields are typed.
     */
    @GET("api/client/message/v1/readAll")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    fun systemReadAll():Observable<ApiResponse<Any>>


    /**
     * Uses the same domain key as systemReadAll. The reply type is the imported
     * SystemUnReadRespose under the alias SystemUnreadResponse.
     */
    @GET("api/client/message/v1/unReadCount")
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    fun systemUnReadCount(): Observable<ApiResponse<SystemUnreadResponse>>

}
