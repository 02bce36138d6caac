package app.im

import app.net.common.ApiResponse2
import app.util.RequestParams
import com.welreno.im.http.ImApi
import http.HttpUtils
import io.reactivex.Observable
import param.RemoveHistoryParam
import param.RemoveTalkParam
import param.TopMessageParam

/** The chat list's calls on the server: each form goes out through ImApi. */
class MsgRepositoryImpl private constructor() {

    private val api: ImApi by lazy { HttpUtils.create(ImApi::class.java) }

    fun rmHistory2(param: RemoveHistoryParam): Observable<ApiResponse2<Any>> = api.rmHistory(RequestParams.getMaps(param))

    fun rmTalk2(param: RemoveTalkParam): Observable<ApiResponse2<Any>> = api.rmTalk(RequestParams.getMaps(param))

    fun topMessage2(param: TopMessageParam): Observable<ApiResponse2<Any>> = api.topMessage(RequestParams.getMaps(param))

    companion object {
        @JvmStatic
        val imApi: MsgRepositoryImpl by lazy { MsgRepositoryImpl() }
    }
}
