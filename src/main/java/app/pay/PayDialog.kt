/*
 * Shows a full-width payment sheet at the bottom of the screen. It lists an order's price, coupon
 * deduction and balance deduction, and lets the user pick WeChat or Alipay before paying. The
 * caller attaches a PayCallback with withCallback, then calls showWithPayInfo, whose show()
 * triggers onCreate, which fills the labels from PayInfo. Tapping the pay button runs startPay.
 * startPay creates a server order for the chosen channel, passes it to PayProvider with a loading
 * dialog showing, and reports the result through the callback. Failures are logged and toasted by
 * PayErrorConsumer.
 */
package app.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.welreno.ydl_pay.R
import com.welreno.ydl_pay.common.bean.params.AliPayParam
import com.welreno.ydl_pay.common.bean.params.WxPayParam
import com.welreno.ydl_pay.pay.bean.PayStatus
import payment.PayProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.pay_dialog_pay.*
import app.util.StringUtils
import app.log.LogFileManager
import app.log.RemoteLogger
import app.feedback.ToastHelper
import delegate.PropertyDelegates
import java.util.concurrent.TimeUnit
import api.ActionRepository
import app.net.common.RxHelper

/**
 * Keeps the Activity it is built with, which later backs the loading dialog, the display-size
 * lookup and the payment SDK calls.
 */
@SuppressLint("ValidFragment")
class PayDialog(context: Activity) : Dialog(context) {
    private var activity: Activity by PropertyDelegates.notNullValue()
    /**
     * The loading dialog and its inflated view are created on first use in showLoading and reused
     * on later calls.
     */
    private var loadingDialog: AlertDialog? = null
    private var loadingView: View? = null
    private var callBack: PayCallback? = null
    private var payInfo: PayInfo? = null

    private val wechatType = 1
    private val aliPayType = 2
    /**
     * Defaults to WeChat until the Alipay row is tapped; startPay treats 0 and 1 as WeChat and any
     * other value as Alipay.
     */
    private var payType = wechatType // 支付类型1微信，2支付宝

    init {
        this.activity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }
        setContentView(R.layout.pay_dialog_pay)
        // 设置点解事件监听
        bindClickListeners()
        // 赋值数据
        payInfo?.let {
            // Runs only if payInfo was set before the first show, since onCreate runs once per
            // dialog; a missing title falls back to the default text and missing amounts to 0.0.
            text_title.text = it.payTitle ?: "倾诉服务"
            setOldMoneyText("￥${StringUtils.formatTwoDecimals(it.orderPrice ?: 0.0)}")
            setDiscountText("-￥${StringUtils.formatTwoDecimals(it.coupnPrice ?: 0.0)}")
            setBalanceText("-￥${StringUtils.formatTwoDecimals(it.avliableMoney ?: 0.0)}")
            updatePriceText()
        }

    }

    override fun onStart() {
        super.onStart()
        // Width stays full and height wraps the content; a null background drops the default
        // dialog frame.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(null)
    }

    // 监听事件
    fun bindClickListeners() {
        // The pay button is the only path into startPay.
        text_pay.setOnClickListener {
            startPay()
        }
        ll_wechat.setOnClickListener {
            // Each row sets payType and swaps both icons, so only one channel appears selected.
            payType = wechatType
            iv_wechat.setImageResource(R.drawable.pay_img_select)
            iv_alipay.setImageResource(R.drawable.pay_img_no_select)
        }
        ll_alipay.setOnClickListener {
            payType = aliPayType
            iv_wechat.setImageResource(R.drawable.pay_img_no_select)
            iv_alipay.setImageResource(R.drawable.pay_img_select)
        }
    }

    // 显示格式的数据： ￥188.00
    fun updatePriceText() {
        val orderPrice = payInfo?.orderPrice
        val coupnPrice = payInfo?.coupnPrice
        val avliableMoney = payInfo?.avliableMoney

        // Any missing amount shows a placeholder rather than a partial sum.
        if (orderPrice == null
                || coupnPrice == null
                || avliableMoney == null) {
            text_money.text = "--"
            return
        }
        // 待支付 = 原价 - 折扣价 - 余额
        var money = orderPrice - coupnPrice - avliableMoney
        // Deductions larger than the price clamp to zero: 188 - 20 - 200 = -32 shows 0, while 188
        // - 20 - 50 shows 118.
        if (money < 0) { // 总金额小于0
            money = 0.0
        }
        text_money.text = "￥${StringUtils.formatTwoDecimals(money)}"
    }

    fun setOldMoneyText(moeny: String) {
        text_oldmoney.text = "$moeny"
    }
    fun setDiscountText(money: String) {
        text_youhui.text = "$money"
    }
    fun setBalanceText(moeny: String){
        text_yu_e.text = "$moeny"
    }
    // 设置折扣信息是否显示
    fun setPayTipVisibility(visibity: Int) {
        // Expects a View visibility constant and applies it to both the tip text and its row.
        text_paytip.visibility = visibity
        lin_pay.visibility = visibity
    }

    // 展示数据信息
    fun showWithPayInfo(data: PayInfo?) {
        // payInfo is assigned before show() so that onCreate can read it.
        this.payInfo = data
        this.show()
    }

    // 绑定结果回调
    fun withCallback(callBack: PayCallback): PayDialog {
        // Returns this so the call can be chained before showWithPayInfo.
        this.callBack = callBack
        return this
    }

    private fun showLoading(str: String) {
        // Does nothing while the Activity is finishing, and ignores repeat calls while a loading
        // dialog is visible, so taps don't stack dialogs.
        if (activity.isFinishing) return

        if (loadingDialog?.isShowing == true) return

        val loadingDialog = loadingDialog ?: AlertDialog.Builder(activity).create().also { loadingDialog = it }
        val loadingView = loadingView ?: LayoutInflater.from(activity).inflate(R.layout.pay_fragment_loading_dialog, null).also {
            loadingView = it
            // The message line is hidden, so only the rest of the loading layout shows.
            it.findViewById<TextView>(R.id.tvMsg)?.visibility = View.GONE
        }

        with(loadingDialog) {
            // show() comes first so the window exists before its content and size are set.
            show()
            window?.setContentView(loadingView)
            window?.setGravity(Gravity.CENTER)
            window?.attributes = window!!.attributes.apply {
                val point = Point()
                activity.windowManager.defaultDisplay.getSize(point)

                // Sized from the display: 1080x1920 gives 378 wide by 384 high.
                height = (point.y * 0.2).toInt()
                width = (point.x * 0.35).toInt()
            }
        }
    }

    private fun dismissLoading() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    private fun requestWxPay(payId: String, merchantType: String): Observable<PayStatus> {
        RemoteLogger.client.logWithUserInfo("Pay","微信支付")
        // Creates a WeChat order on the server and unwraps it with RxHelper.resultData. It then
        // switches to the main thread before passing the order's option to PayProvider.wxPay.
        return WxPayParam(payId, 1, merchantType).let {
            return@let ActionRepository.instance.createWxOrder(it)
                    .compose(RxHelper.resultData())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { bean ->
                        return@flatMap PayProvider.instance.wxPay(activity,bean.option)
                    }
        }
    }

    private fun requestAliPay(payId: String): Observable<PayStatus> {
        RemoteLogger.client.logWithUserInfo("Pay","支付宝支付")
        // Same flow for Alipay using the order's aliSign, but with no thread switch before
        // PayProvider.aliPay.
        return AliPayParam(payId, 1).let {
            return@let ActionRepository.instance.createAliOrder(it)
                    .compose(RxHelper.resultData())
                    .flatMap { bean ->
                        return@flatMap PayProvider.instance.aliPay(activity,bean.aliSign)
                    }
        }
    }

    @SuppressLint("CheckResult")
    private fun startPay() {
        // Without a payId no order can be created, so the user gets a toast and no request is
        // made.
        payInfo?.payId ?: run {
            ToastHelper.showText("支付id有误，请返回重试")
            RemoteLogger.client.logWithUserInfo("Pay","支付id有误，请返回重试")
            return
        }
        // 根据支付类型调用支付
        Observable.just(payType)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Values 0 or 1 choose WeChat, and anything else, such as aliPayType, chooses
                    // Alipay; the !! calls rely on the payId check above.
                    if (it == 0 || it == 1) {
                        return@flatMap requestWxPay(payInfo?.payId!!,payInfo?.merchantType.toString())
                    } else {
                        return@flatMap requestAliPay(payInfo?.payId!!)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoading("") }
                .doAfterTerminate { if (!activity.isFinishing) dismissLoading() }
                .subscribe({
                    // On success onSuccess runs once, 1.5 seconds later from this timer.
                    Observable.timer(1500L,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        // Checking the Activity avoids dismissing the loading dialog while the
                        // screen is closing.
                        if (!activity.isFinishing) dismissLoading()
                        callBack?.onSuccess()
                    }
                    LogFileManager.getInstance().logWithCaller("支付成功")
                    RemoteLogger.client.logWithUserInfo("Pay","支付成功")
                    // The sheet closes at once on success, while the caller's callback waits for
                    // the timer.
                    dismiss()
                }, {
                    // Errors from order creation or the payment SDK are logged and toasted, then
                    // reported to the caller through onFailure.
                    PayErrorConsumer.accept(it)
                    callBack?.onFailure()
                })
    }
}
