/*
 * Declares the Retrofit endpoints for patient archives, file upload, system messages, inquiry
 * orders, chat and assistant status, user collection forms, quick phrases, exam questions and
 * expert services. Each method returns an RxJava Observable of ApiResponse around the parsed
 * payload, and the Retrofit RxJava adapter sends the request only when that Observable is
 * subscribed. Every method carries a Domain-Name header whose value is either YDL_DOMAIN_JAVA_URL
 * or JAVA_BASE_URL. The paths are relative, so that header is the only thing here that tells the
 * two groups of calls apart. Calls with a payload take a ready-made okhttp3 RequestBody, so the
 * caller sets both the encoding and the content type.
 */
package com.welreno.uikit.custom.http

import com.welreno.medical.archives.bean.MedicalArchivesListBean
import app.medical.dto.CreateArchivesResponse
import app.medical.dto.GetArchivesResponse
import app.medical.dto.MedicalUserArchivesBean
import app.message.SystemListRespose as SystemMessageList
import app.net.common.ApiResponse
import image.UploadResult
import io.reactivex.Observable
import app.chat2.ChatStatus
import app.chat2.ChatViewConfig
import app.chat2.CollectInfoItem
import app.chat2.CommonQuestion
import app.chat2.ExpertService
import app.chat2.SimilarExpert
import app.chat2.SourceDoctor
import exam.ExamPaper
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.ArrayList
import java.util.TreeMap

/**
 * Retrofit builds the implementation at runtime from these annotations, so a wrong path, query
 * name or header value shows up only as a failed or wrong response, never at compile time. The two
 * upload calls send their TreeMap as multipart parts, and these are written in sorted key order.
 * In getSystemPageList, Retrofit leaves a query out when its value is null, so passing null for
 * read omits that parameter entirely.
 */
interface ServiceApi {


    /**
     * 获取建档详情
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @GET("api/client/user/patient/v1/getById")
    fun getArchives(@Query("patientId") patientId: String): Observable<ApiResponse<GetArchivesResponse>>

    /**
     * 上传文件
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @Multipart
    @POST("api/client/common/v1/upload")
    fun upload(@PartMap params: TreeMap<String, RequestBody>): Observable<ApiResponse<UploadResult>>

    /**
     * 批量上传文件
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @Multipart
    @POST("api/client/common/v1/uploadBatch")
    fun uploadBatch(@PartMap params: TreeMap<String, RequestBody>): Observable<ApiResponse<List<UploadResult>>>


    /**
     * 创建建档
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @POST("api/client/user/patient/v1/create")
    fun createArchives(@Body body:RequestBody): Observable<ApiResponse<Any>>

    /**
     * （分页）获取建档列表
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @GET("api/client/user/patient/v1/getPageList")
    fun getPageList(@Query("pageNum") pageNum:Int,@Query("pageSize")pageSize:Int):Observable<ApiResponse<MedicalUserArchivesBean>>

    /**
     * 获取建档列表
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @GET("api/client/user/patient/v1/getList")
    fun getList():Observable<ApiResponse<List<MedicalArchivesListBean>>>

    /**
     * 删除建档信息
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @POST("api/client/user/patient/v1/delete")
    fun deleteArchives(@Body body:RequestBody):Observable<ApiResponse<Any>>

    /**
     * 更新建档
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @POST("api/client/user/patient/v1/update")
    fun updateArchives(@Body body:RequestBody):Observable<ApiResponse<Any>>

    /**
     * 分页查询系统消息
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @GET("api/client/message/v1/getPageList")
    fun getSystemPageList(@Query("pageNum") pageNum:Int,@Query("pageSize")pageSize:Int,@Query("read")read:String?):Observable<ApiResponse<SystemMessageList>>

    /**
     * 系统消息标记已读
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @GET("api/client/message/v1/read")
    fun systemRead(@Query("msgId")msgId: Int): Observable<ApiResponse<Any>>


    /**
     * Posts a caller-built body to the inquiry create path. Unlike createArchives, which discards
     * its payload as Any, this call parses the result into CreateArchivesResponse.
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @POST("api/client/inquiry/v1/create")
    fun createArchivesOrder(@Body body:RequestBody):Observable<ApiResponse<CreateArchivesResponse>>


    /**
     * 获取医助在线状态
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("chat/assistant-online-status")
    fun getAssistantChatStatus(@Query("assistantUid") assistantUid: Long): Observable<ApiResponse<Int>>

    /**
     * 获取医助用户接待来源医生名称
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("chat/get-source-doctor")
    fun getSourceDoctor(
            @Query("scene") scene: Int,
            @Query("userUid") userUid: String,
            @Query("assistantUid") assistantUid: String): Observable<ApiResponse<SourceDoctor>>

    /**
     * 提交数据
     * 提交用户收集表
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("user/collect/submit")
    fun submitUserCollect(@Body body: RequestBody): Observable<ApiResponse<Any>>

    /**
     * 获取用户来源渠道
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("user/getExChannel")
    fun getUserSource(@Query("uid") uid: String): Observable<ApiResponse<String>>

    /**
     * 关注/取消关注
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("consult/expert-page/toggle-follow")
    fun focus(@Query("doctorId") doctorId: String, @Query("status") status: String): Observable<ApiResponse<Any>>

    /**
     * 上报快捷用语使用次数
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("phrase/count")
    fun sendCommonQuestionCount(@Query("id") id:String):Observable<ApiResponse<Any>>


    /**
     * 快捷用语
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("phrase/list")
    fun getCommonQuestionList():Observable<ApiResponse<List<CommonQuestion>>>


    /**
     * Returns the same CollectInfoItem list type as userCollectList. The difference is that this
     * call uses POST with a caller-built body, while userCollectList is a GET with no parameters.
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("user/getNewUserMes")
    fun getNewUserMes(@Body body:RequestBody):Observable<ApiResponse<List<CollectInfoItem>>>

    /**
     * 用户收集表列表
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("user/collect/list")
    fun userCollectList():Observable<ApiResponse<List<CollectInfoItem>>>

    /**
     * 获取聊天配置参数接口
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("systemconfig/get-chat-view-config")
    fun getChatViewConfig():Observable<ApiResponse<ChatViewConfig>>

    /**
     * C端问灵犀推荐试题
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("cms/exam/api/v1/exams")
    fun createEexams(@Body body: RequestBody):Observable<ApiResponse<String>>

    /**
     * 问灵犀答题
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @POST("cms/exam/api/v1/exams/{id}/lingxi/answer-question")
    fun answerQuestion(@Path("id") id:String,@Body body:RequestBody):Observable<ApiResponse<String>>


    /**
     * 问灵犀前置试题
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("cms/exam/api/v1/exams/lingxi/pre-exam-question-paper")
    fun preExamQuestionPaper():Observable<ApiResponse<ExamPaper>>

    /**
     * 医生聊天状态
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("chat/status")
    fun getDoctorChatStatus(
            @Query("doctorUid") doctorUid: Long
    ):Observable<ApiResponse<ChatStatus>>

    /**
     * Retrofit does not depend on annotation order, so GET placed before Headers behaves the same
     * as in the other methods. The doctorUid, catName and limit values go out as query parameters,
     * and the result is typed as an ArrayList rather than a List.
     */
    @GET("doctor/recommendSimilarListeners")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getRecommendExpertList(@Query("doctorUid")doctorUid:Long, @Query("catName")catName:String, @Query("limit")limit:Int):Observable<ApiResponse<ArrayList<SimilarExpert>>>

    /**
     * 获得专家服务信息
     */
    @Headers("Domain-Name:JAVA_BASE_URL")
    @GET("consult/expert-page/nproducts")
    fun serviceList(@Query("doctorId") doctorId: String):Observable<ApiResponse<List<ExpertService>>>

}
