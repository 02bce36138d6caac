/*
 * Declares the Retrofit POST endpoints used by the payment module. Each call returns an RxJava
 * Observable of ApiResponse2 that wraps the typed result, and Retrofit's RxJava adapter sends
 * nothing until that Observable is subscribed. The first five methods send a RequestBody built by
 * the caller as the raw body, and only the first four of those add a Domain-Name header with the
 * value JAVA_BASE_URL. The remaining methods are form-encoded, so each entry of the passed map
 * becomes one form field.
 */
package com.welreno.ydl_pay.common.http

import app.net.common.ApiResponse2
import com.welreno.ydl_pay.pay.bean.RechargeBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import model.coupon.AliPayOrder
import model.coupon.BalanceBean
import model.coupon.CheckCouponBean
import model.coupon.CouponListBean
import model.coupon.CreateOrderBean
import model.coupon.OrderInfoBean
import pay.wx.WxPayOptionBean

/**
 * description：支付相关api
 */

interface PayServices {
    @POST("auth/course/checkCourseCoupon")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun checkCourseCoupon(@Body body: RequestBody):Observable<ApiResponse2<CheckCouponBean>>

    @POST("auth/new_coupon/selectCoupon")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun selectCoupon(@Body body: RequestBody):Observable<ApiResponse2<CouponListBean>>

    @POST("auth/Order/getOrderInfo")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun getOrderInfo(@Body body: RequestBody):Observable<ApiResponse2<OrderInfoBean>>

    @POST("auth/Order/createOrder")
    @Headers("Domain-Name:JAVA_BASE_URL")
    fun createOrder(@Body body: RequestBody):Observable<ApiResponse2<CreateOrderBean>>

    /**
     * Unlike the four calls above, this one sends no Domain-Name header, and its result data is
     * typed only as a String.
     */
    @POST("maidian/writeMaiDianData")
    fun actionDataCount(@Body body: RequestBody):Observable<ApiResponse2<String>>

    @FormUrlEncoded
    @POST("uc/mybalance")
    fun getMyBalance(@FieldMap params: Map<String,String>) : Observable<ApiResponse2<BalanceBean>>

    /**
     * The response data is typed as Any, so callers can rely only on the wrapper's own fields, not
     * on a typed payload.
     */
    @FormUrlEncoded
    @POST("pay/vcount-pay")
    fun pay(@FieldMap params: Map<String,String>) : Observable<ApiResponse2<Any>>

    @FormUrlEncoded
    @POST("pay/to-pay")
    fun wxPay(@FieldMap params: Map<String,String>) : Observable<ApiResponse2<WxPayOptionBean>>

    @FormUrlEncoded
    @POST("pay/get-recharge")
    fun getAliPayOrderId(@FieldMap params: Map<String,String>) : Observable<ApiResponse2<AliPayOrder>>

    @FormUrlEncoded
    @POST("pay/recharge")
    fun recharge(@FieldMap params: Map<String,String>) : Observable<ApiResponse2<RechargeBean>>

    @FormUrlEncoded
    @POST("pay/recharge-wx-option")
    fun wxRecharge(@FieldMap params: Map<String,String>) : Observable<ApiResponse2<WxPayOptionBean>>
}
