package app.repository

import app.net.common.ApiResponse2
import app.net.common.RxHelper
import com.welreno.ydl_pay.common.bean.params.BalanceParam
import com.welreno.ydl_pay.common.bean.params.ChargePayParam
import com.welreno.ydl_pay.common.http.PayServices
import com.welreno.ydl_pay.pay.bean.RechargeBean
import com.welreno.ydl_pay.pay.bean.RechargeParam
import com.welreno.ydl_pay.pay.bean.WXRechargeIdParam
import http.HttpUtils
import io.reactivex.Observable
import model.coupon.AliPayOrder
import model.coupon.BalanceBean
import pay.wx.WxPayOptionBean
import payment.PayParam.AliPayParam
import payment.PayParam.WxPayParam

/**
 * The checkout calls: each param object goes as form fields through PayServices.
 */
object ActionRepository {

    private val api: PayServices by lazy { HttpUtils.create(PayServices::class.java) }

    fun getBalance(param: BalanceParam): Observable<ApiResponse2<BalanceBean>> =
            RxHelper.mapObservable(param).flatMap { api.getMyBalance(it) }

    fun balancePay(param: ChargePayParam): Observable<ApiResponse2<Any>> =
            RxHelper.mapObservable(param).flatMap { api.pay(it) }

    fun recharge(param: RechargeParam): Observable<ApiResponse2<RechargeBean>> =
            RxHelper.mapObservable(param).flatMap { api.recharge(it) }

    fun getWxRechargeOrder(param: WXRechargeIdParam): Observable<ApiResponse2<WxPayOptionBean>> =
            RxHelper.mapObservable(param).flatMap { api.wxRecharge(it) }

    fun getAliPayOrder(param: AliPayParam): Observable<ApiResponse2<AliPayOrder>> =
            RxHelper.mapObservable(param).flatMap { api.getAliPayOrderId(it) }

    fun getWxPayOrder(param: WxPayParam): Observable<ApiResponse2<WxPayOptionBean>> =
            RxHelper.mapObservable(param).flatMap { api.wxPay(it) }
}
