/*
 * Each call returns an Observable of ApiResponse2, which the caller subscribes to and schedules.
 * MsgRepositoryImpl implements the interface on ImApi.
 */
package app.im

import app.doctor2.CommentItem
import app.doctor2.UpdateStatusReply
import app.model.MessageItem
import app.net.common.ApiResponse2
import app.request.MessageRequest
import io.reactivex.Observable
import message.SysMsgParam
import params.ReadStatusParam

/** The message lists' calls on the server: a page of a type's messages, one message (read), all of a type read. */
interface MsgRepository {
    fun getMsgList2(param: SysMsgParam): Observable<ApiResponse2<List<MessageItem>>>
    fun getMsgDetail2(request: MessageRequest): Observable<ApiResponse2<CommentItem>>
    fun updateRead2(param: ReadStatusParam): Observable<ApiResponse2<UpdateStatusReply>>
}
