package app.repository

import app.analytics.PayRequest
import app.net.common.ApiResponse
import com.google.gson.Gson
import com.obtenia.ydlcommon.data.http.api.NetApiStore
import http.HttpUtils
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Action reports of app.analytics: the request is posted as one JSON body to the same report
 * endpoint as actionstats.Analytics.
 */
object ActionRepository {
    fun upload(request: PayRequest): Observable<ApiResponse<String>> {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))
        return HttpUtils.getInstance().create(NetApiStore::class.java).actionDataCount(body)
    }
}
