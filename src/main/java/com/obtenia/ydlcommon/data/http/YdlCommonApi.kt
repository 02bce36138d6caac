/*
 * Retrofit interface that posts log data to uc/log as a multipart form. Each map entry becomes one
 * part named by its key.
 */
package com.obtenia.ydlcommon.data.http

import app.net.common.ApiResponse2
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

interface YdlCommonApi {



    @Multipart
    @POST("uc/log")
    fun uploadLog(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<ApiResponse2<Any?>>
}
