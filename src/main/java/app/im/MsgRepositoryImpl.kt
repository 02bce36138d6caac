/*
 * One lazily created instance, reached as imApi, getInstance or getRepository, turns each
 * parameter object into a form map and passes ImApi's Observable back unchanged.
 * RequestParams.getMaps builds the map for the remove, top and read-status calls;
 * MapUtils.bean2Map builds it for the list, detail, interact and notice calls. Threading is left
 * to the callers.
 */
package app.im

import app.doctor2.CommentItem
import app.doctor2.UpdateStatusReply
import app.model.MessageItem
import app.model.SystemMessageItem
import app.net.common.ApiResponse2
import app.net.common.MapUtils
import app.request.MessageRequest
import app.util.RequestParams
import com.welreno.im.http.ImApi
import http.HttpUtils
import im.request.InteractMessageParam
import im.request.NoticeParam
import io.reactivex.Observable
import message.SysMsgParam
import param.RemoveHistoryParam
import param.RemoveTalkParam
import param.TopMessageParam
import params.ReadStatusParam

/** The chat list's and the message centre's calls on the server: each form goes out through ImApi. */
class MsgRepositoryImpl private constructor() : MsgRepository {

    /**
     * The ImApi service is created on the first call that needs it, not when the repository is
     * constructed.
     */
    private val api: ImApi by lazy { HttpUtils.create(ImApi::class.java) }

    fun rmHistory2(param: RemoveHistoryParam): Observable<ApiResponse2<Any>> = api.rmHistory(RequestParams.getMaps(param))

    fun rmTalk2(param: RemoveTalkParam): Observable<ApiResponse2<Any>> = api.rmTalk(RequestParams.getMaps(param))

    fun topMessage2(param: TopMessageParam): Observable<ApiResponse2<Any>> = api.topMessage(RequestParams.getMaps(param))

    fun getInteractMessages(param: InteractMessageParam) = api.getInteractMessage(MapUtils.bean2Map(param))

    fun getNoticeMessages(param: NoticeParam) = api.getNoticeMessage(MapUtils.bean2Map(param))

    /** Marks one message read: the server's detail call reads it. */
    fun readMessage(request: MessageRequest) = getMsgDetail2(request)

    fun getSysMsgList3(param: SysMsgParam): Observable<ApiResponse2<List<SystemMessageItem>>> = api.getSysMsgList(MapUtils.bean2Map(param))

    override fun getMsgList2(param: SysMsgParam): Observable<ApiResponse2<List<MessageItem>>> = api.getMsgList(MapUtils.bean2Map(param))

    override fun getMsgDetail2(request: MessageRequest): Observable<ApiResponse2<CommentItem>> = api.getMsgDetail(MapUtils.bean2Map(request))

    override fun updateRead2(param: ReadStatusParam): Observable<ApiResponse2<UpdateStatusReply>> = api.updateRead(RequestParams.getMaps(param))

    companion object {
        // Kotlin's lazy is synchronized by default, so concurrent first calls still share one
        // instance.
        @JvmStatic
        val imApi: MsgRepositoryImpl by lazy { MsgRepositoryImpl() }

        @JvmStatic
        fun getInstance() = imApi

        @JvmStatic
        fun getRepository() = imApi
    }
}
