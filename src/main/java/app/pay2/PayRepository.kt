/*
 * Wraps two payment service calls. Each call builds a fresh service through HttpUtils and returns
 * its Observable unchanged, so nothing is sent until the caller subscribes.
 */
package app.pay2

import app.net.common.ApiResponse2
import app.pay.dto.CreatePayRequestBody
import app.pay.dto.CreatePayResponse
import com.google.gson.Gson
import com.zenlevio.ydl.medical.http.MedicalPayServices
import http.HttpUtils
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class PayRepository {

    companion object PayRequest {

        //创建订单
        fun createPay(bean: CreatePayRequestBody): Observable<ApiResponse2<CreatePayResponse>> {
            // A new Gson instance serializes the whole request bean on each call.
            val bodyJson = Gson().toJson(bean)
            // The JSON string is sent as the raw request body, typed as UTF-8 JSON.
            val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson)
            return  HttpUtils.createService(MedicalPayServices::class.java).getOrderInfo(body)
        }

        /**
         * Passes bizId and bizType straight through as call arguments, without building a request
         * body.
         */
        fun getSurplusPayTime2(bizId: String,bizType: Int): Observable<ApiResponse2<Long>> {
            return HttpUtils.createService(MedicalPayServices::class.java).getSurplusPayTime(bizId,bizType)
        }
    }
}
