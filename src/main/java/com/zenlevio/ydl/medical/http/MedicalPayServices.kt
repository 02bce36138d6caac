package com.zenlevio.ydl.medical.http

import app.net.common.ApiResponse2
import app.pay.dto.CreatePayResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Payment calls of the medical screens (consultation fee, drug order), on the same host as the
 * inquiry order they pay for; success is code 200.
 */
interface MedicalPayServices {

    /**
     * 创建支付流水: the body is a CreatePayRequestBody; the answer holds the WeChat Pay fields or the
     * Alipay order string.
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @POST("api/client/pay/v1/create")
    fun getOrderInfo(@Body body: RequestBody): Observable<ApiResponse2<CreatePayResponse>>

    /**
     * 剩余支付时间, in seconds, of one order (bizId) of one business type (bizType).
     */
    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @GET("api/client/pay/v1/getSurplusPayTime")
    fun getSurplusPayTime(@Query("bizId") bizId: String, @Query("bizType") bizType: Int): Observable<ApiResponse2<Long>>
}
