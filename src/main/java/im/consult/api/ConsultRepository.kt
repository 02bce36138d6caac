/*
 * Wraps the chat and consult HTTP endpoints behind one shared instance. Each method gets an API
 * proxy from HttpUtils.getRetrofitApi and returns that call's Observable unchanged, so
 * subscribing, threading and error handling are left to the caller. Two of them use ImRetrofitApi
 * and the rest use ServiceApi. POST bodies come either from a caller-built JSON string, sent as
 * is, or from a DTO serialized with fastjson. Either way the body is typed application/json with
 * UTF-8. The class holds no state between calls.
 */
package im.consult.api

import app.chat2.ChatStatus
import app.chat2.ChatViewConfig
import app.chat2.CollectInfoItem
import app.chat2.CommonQuestion
import app.chat2.ExpertService
import app.chat2.NewUserMessageRequest
import app.chat2.SimilarExpert
import app.chat2.SourceDoctor
import com.alibaba.fastjson.JSON
import com.welreno.im.http.ImRetrofitApi
import com.welreno.medical.archives.bean.MedicalArchivesListBean
import com.welreno.uikit.custom.http.ServiceApi
import app.medical.dto.CreateArchivesResponse
import app.medical.dto.CreateImageInquiryDtoBody
import app.medical.dto.CreatePatientDtoBody
import app.medical.dto.GetArchivesResponse
import app.medical.dto.MedicalUserArchivesBean
import app.medical.dto.PatientIdDtoBody
import app.medical.dto.PatientUpdateBody
import exam.ExamPaper
import http.HttpUtils
import image.UploadResult
import io.reactivex.Observable
import java.util.TreeMap
import app.message.SystemListRespose as SystemMessageList
import app.net.common.ApiResponse
import okhttp3.MediaType
import okhttp3.RequestBody

class ConsultRepository private constructor() {
    companion object {
        /**
         * Built on first access; Kotlin's default lazy mode synchronizes that first build, so
         * concurrent callers still share one object.
         */
        val instance: ConsultRepository by lazy { ConsultRepository() }

        /** The same lazily created instance, as Kotlin callers ask for it. */
        fun getInstanceLazy(): ConsultRepository = instance
    }

    /**
     * params must already be JSON text; it is sent as written and nothing checks it here, while id
     * travels as a separate argument.
     */
    fun answerQuestion2(id: String, params: String): Observable<ApiResponse<String>> {
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params)
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).answerQuestion(id, body)
    }

    /**
     * Goes through ImRetrofitApi, not ServiceApi, and sends the caller's JSON string unchanged.
     */
    fun batchSendCustomizeMessage2(params: String): Observable<ApiResponse<Any>> {
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params)
        return HttpUtils.getRetrofitApi(ImRetrofitApi::class.java).batchSendCustomizeMessage(body)
    }

    fun createArchivesOrder2(images: String, isFirst: Int, mainSuit: String, mainSuitDisease: String, patientId: Long, doctorId: String): Observable<ApiResponse<CreateArchivesResponse>> {
        // The DTO takes its arguments by position in an order that differs from this method's
        // parameters, with a fixed 1 in fourth place. Reordering either list silently moves values
        // into the wrong fields.
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                JSON.toJSONString(CreateImageInquiryDtoBody(doctorId, isFirst, images, 1, mainSuitDisease, mainSuit, patientId)))
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).createArchivesOrder(body)
    }

    /**
     * The parts are passed on unchanged; a TreeMap keeps them ordered by key.
     */
    fun uploadBatch2(map: TreeMap<String, RequestBody>): Observable<ApiResponse<List<UploadResult>>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).uploadBatch(map)
    }


    fun getArchivesList(): Observable<ApiResponse<List<MedicalArchivesListBean>>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getList()
    }

    fun createArchives2(name: String, idcardNo: String, relation: Int, merried: Int): Observable<ApiResponse<Any>> {
        // Named arguments are not used here: the DTO receives idcardNo, merried, name, relation,
        // not the method's name, idcardNo, relation, merried order.
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(CreatePatientDtoBody(idcardNo, merried, name, relation)))
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).createArchives(body)
    }

    fun getArchives2(patientId: String): Observable<ApiResponse<GetArchivesResponse>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getArchives(patientId)
    }

    fun focusDoctor(doctorId: String, status: String): Observable<ApiResponse<Any>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).focus(doctorId, status)
    }

    fun getAssistantChatStatus(assistantUid: Long): Observable<ApiResponse<Int>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getAssistantChatStatus(assistantUid)
    }

    fun getChatViewConfig(): Observable<ApiResponse<ChatViewConfig>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getChatViewConfig()
    }

    fun getCommonQuestionList(): Observable<ApiResponse<List<CommonQuestion>>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getCommonQuestionList()
    }

    fun getUserSource(uid: String): Observable<ApiResponse<String>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getUserSource(uid)
    }

    /**
     * The patient id is a Long here but a String in getArchives2 and updateArchives2, so callers
     * convert to match each method.
     */
    fun deleteArchives2(patientId: Long): Observable<ApiResponse<Any>> {
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(PatientIdDtoBody(patientId)))
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).deleteArchives(body)
    }

    fun getNewUserMessages(bean: NewUserMessageRequest): Observable<ApiResponse<List<CollectInfoItem>>> {
        // The whole request bean is serialized as is, so every field fastjson writes out becomes
        // part of the body.
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(bean))
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getNewUserMes(body)
    }

    fun updateArchives2(name: String, idcardNo: String, merried: Int, relation: Int, patientId: String): Observable<ApiResponse<Any>> {
        // Note the parameter order here is merried before relation, the reverse of
        // createArchives2. The DTO then gets idcardNo, merried, name, relation, patientId by
        // position.
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(PatientUpdateBody(idcardNo, merried, name, relation, patientId)))
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).updateArchives(body)
    }


    fun listUserCollects(): Observable<ApiResponse<List<CollectInfoItem>>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).userCollectList()
    }

    fun createExams(params: String): Observable<ApiResponse<String>> {
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params)
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).createEexams(body)
    }

    fun getDoctorChatStatus(doctorUid: Long): Observable<ApiResponse<ChatStatus>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getDoctorChatStatus(doctorUid)
    }

    /**
     * Page number and size are forwarded with no range checks, so zero or negative values reach
     * the server as given.
     */
    fun getPageList2(pageNum: Int, pageSize: Int): Observable<ApiResponse<MedicalUserArchivesBean>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getPageList(pageNum, pageSize)
    }

    fun getRecommendExpertList(doctorUid: Long, catName: String, limit: Int): Observable<ApiResponse<ArrayList<SimilarExpert>>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getRecommendExpertList(doctorUid, catName, limit)
    }

    fun getSourceDoctor(userUid: String, assistantUid: String): Observable<ApiResponse<SourceDoctor>> {
        // A fixed 1 goes first, ahead of the two caller ids, which keep their order.
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getSourceDoctor(1, userUid, assistantUid)
    }

    /**
     * read may be null and is handed on as null; this method does not replace it with a default.
     */
    fun getSystemPageList(pageNum: Int, pageSize: Int, read: String?): Observable<ApiResponse<SystemMessageList>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).getSystemPageList(pageNum, pageSize, read)
    }

    fun lingxiAnswerQuestion(params: String): Observable<ApiResponse<Any>> {
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params)
        // Also routed through ImRetrofitApi, with the caller's JSON string as the body.
        return HttpUtils.getRetrofitApi(ImRetrofitApi::class.java).lingxiAnswerQuestion(body)
    }

    fun preExamQuestionPaper2(): Observable<ApiResponse<ExamPaper>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).preExamQuestionPaper()
    }

    fun sendCommonQuestionCount(id: String): Observable<ApiResponse<Any>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).sendCommonQuestionCount(id)
    }

    fun serviceList(doctorId: String): Observable<ApiResponse<List<ExpertService>>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).serviceList(doctorId)
    }

    fun submitUserCollect(params: String): Observable<ApiResponse<Any>> {
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params)
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).submitUserCollect(body)
    }

    /**
     * The message id is an Int and is forwarded directly, with no body built.
     */
    fun systemRead(msgId: Int): Observable<ApiResponse<Any>> {
        return HttpUtils.getRetrofitApi(ServiceApi::class.java).systemRead(msgId)
    }
}
