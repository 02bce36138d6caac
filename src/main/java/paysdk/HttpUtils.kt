/*
 * Wraps two payment SDKs as RxJava Observables that emit one PayStatus and complete, or else fail
 * with a Throwable. aliPay runs the blocking Alipay call on the io scheduler. wxPay registers an
 * EventBus subscriber for the WXPayEvent that arrives later and removes it on the first event or
 * on disposal.
 */
package paysdk

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welreno.ydl_pay.pay.bean.PayStatus
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import pay.wx.PayResult
import pay.wx.WxPayOptionBean
import payment.WXPayEvent

/**
 * Hands an order to the Alipay or WeChat app and reports the outcome: PayStatus(true) when paid,
 * an error with the reason otherwise.
 */
object HttpUtils {

    @JvmStatic
    fun aliPay(activity: Activity, sign: String): Observable<PayStatus> {
        // fromCallable defers the blocking payV2 call until subscription. With subscribeOn(io) and
        // no observeOn, the map step and downstream also run on an io thread, so callers that
        // touch views need their own observeOn.
        return Observable.fromCallable {
            @Suppress("UNCHECKED_CAST")
            PayResult(PayTask(activity).payV2(sign, true) as Map<String?, String?>)
        }
                .subscribeOn(Schedulers.io())
                .map { result ->
                    if (result.resultStatus != "9000") throw Throwable(result.memo)
                    // Any status other than 9000 errors with the SDK's memo as the message.
                    PayStatus(true)
                }
    }

    /**
     * WeChat answers through its result activity, which posts a WXPayEvent.
     */
    @JvmStatic
    fun wxPay(activity: Activity, option: WxPayOptionBean.WxOption): Observable<PayStatus> {
        return Observable.create<PayStatus> { emitter ->
            val subscriber = object {
                // EventBus of this package finds onEvent methods by name, so this method must keep
                // that name and its WXPayEvent parameter.
                fun onEvent(event: WXPayEvent) {
                    // Unregistering first means only the first WXPayEvent is handled.
                    EventBus.getDefault().unregister(this)
                    if (event.status.success) {
                        // The event's own status object is emitted, not a new PayStatus.
                        emitter.onNext(event.status)
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable("支付失败"))
                    }
                }
            }
            EventBus.getDefault().register(subscriber)
            // Runs when the emitter is disposed, including after onError, so an abandoned payment
            // does not keep the subscriber registered.
            emitter.setCancellable { EventBus.getDefault().unregister(subscriber) }
            val api = WXAPIFactory.createWXAPI(activity.applicationContext, option.appid, true)
            api.registerApp(option.appid)
            val request = PayReq()
            request.appId = option.appid
            request.partnerId = option.partnerid
            request.prepayId = option.prepayid
            // This is the fixed package value that WeChat app payment requests carry.
            request.packageValue = "Sign=WXPay"
            request.nonceStr = option.noncestr
            request.timeStamp = option.timestamp
            request.sign = option.sign
            // false means the request never reached WeChat, so the Observable fails at once with a
            // fixed message.
            if (!api.sendReq(request)) {
                emitter.onError(Throwable("目前您的微信版本过低或未安装微信，需要安装微信才能使用"))
            }
        }
    }
}
