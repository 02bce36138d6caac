/*
 * Lets the user pay for a medical order by Alipay or WeChat Pay, then moves on to a success page
 * or back into the app. Tapping the pay button creates the payment on the server through
 * PayRepository. startPayment then hands the returned parameters to the chosen SDK, and the Alipay
 * outcome comes back as a WxPayEvent that onEvent handles. Leaving through back or the back icon
 * first asks the server for the remaining pay time and shows a countdown dialog, or calls
 * finishPaymentFlow if that request fails. Order data, the chosen method and the timer live in the
 * companion object, so every instance shares them and the nested listeners read them without an
 * activity reference.
 */
package com.zenlevio.ydl.medical.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.Analytics.Tracker
import app.nav.AppServiceFacade
import app.net.common.ApiResponse2
import app.pay.dto.CreatePayRequestBody
import app.pay.dto.CreatePayResponse
import app.pay2.PayRepository
import app.ui.dialog.PlatformDialog
import app.util.Logger
import app.util.StatusBarHelper
import com.alipay.sdk.app.PayTask
import com.zenlevio.ydl.medical.pay.bean.MedicalPayStatus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obtenia.ydlcommon.base.BaseActivity
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pay.wx.PayResult
import pay.wx.WxPayEvent
import toast.ToastUtils

class MedicalPayActivity : BaseActivity() {
    /**
     * Kept so onDestroy can dismiss the countdown dialog that showCountdownDialog opened.
     */
    private var countdownBuilder: PlatformDialog.Builder? = null

    companion object {
        private const val ORDER_KEY = "orderId"
        private const val PRICE_KEY = "price"
        private const val DOCTORUID_KEY = "doctorUid"
        private const val PAY_BIZ_TYPE_KEY = "payBizType"
        private const val ORDER_DETAIL_KEY = "medical_drug_order_detail"
        private const val PAY_RESULT_WHAT = 1
        private const val PAY_METHOD_WECHAT = 3
        /**
         * Filled from the intent in initDataAndEvent. Reading them before that throws, because
         * they are lateinit.
         */
        private lateinit var mPrice: String
        private lateinit var mOrderId: String
        private lateinit var mDoctorUid: String
        private var BIZ_TYPE_DOCTOR = 1  //问诊费
        private var BIZ_TYPE_DRUG_ORDER = 3  //药品费用

        /**
         * Decides both the tip text in the countdown dialog and where onEvent and
         * finishPaymentFlow navigate. Only the values 1 and 3 are handled.
         */
        private var payBizType = BIZ_TYPE_DOCTOR
        private var payMethod = PAY_METHOD_WECHAT
        private var countDownTimer: CountDownTimer? = null

        @SuppressLint("HandlerLeak")
        private val payResultHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // startPayment sets msg.what to payMethod, which is 1 on the Alipay route, so it
                // matches PAY_RESULT_WHAT and the message passes this check.
                if (msg.what != PAY_RESULT_WHAT) return
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val resultInfo: String = payResult.result
                val resultStatus: String = payResult.resultStatus
                // Only this exact status counts as success. Every other status, including cancel,
                // posts a failed event.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Logger.log(resultStatus)
                    EventBus.getDefault().post(WxPayEvent(MedicalPayStatus(true)))
                } else {
                    Logger.log(resultStatus)
                    EventBus.getDefault().post(WxPayEvent(MedicalPayStatus(false)))
                }
            }
        }

        @JvmStatic
        fun start(context: Context, price: String, orderId: String, doctorUid: String, payBizType: Int) {
            context.startActivity(Intent(context, MedicalPayActivity::class.java)
                    .putExtra(PRICE_KEY, price)
                    .putExtra(ORDER_KEY, orderId)
                    .putExtra(DOCTORUID_KEY, doctorUid)
                    .putExtra(PAY_BIZ_TYPE_KEY, payBizType))
        }
    }

    /**
     * Registers for EventBus before anything else, so a pay result can reach onEvent. onDestroy
     * unregisters.
     */
    override fun initDataAndEvent() {
        EventBus.getDefault().register(this)
        initStatusBar()
        mPrice = intent.getStringExtra(PRICE_KEY)
        mOrderId = intent.getStringExtra(ORDER_KEY)
        mDoctorUid = intent.getStringExtra(DOCTORUID_KEY)
        payBizType = intent.getIntExtra(PAY_BIZ_TYPE_KEY, BIZ_TYPE_DOCTOR)
        // Resets the shared payMethod, because a previous instance may have left it set to Alipay.
        // This matches the layout's default check on WeChat.
        payMethod = PAY_METHOD_WECHAT
        findViewById<TextView>(R.id.price).text = mPrice
        findViewById<LinearLayout>(R.id.ll_alipay).setOnClickListener {
            // 1 selects the Alipay branch in startPayment.
            payMethod = 1
            findViewById<ImageView>(R.id.iv_wx_check).setImageResource(R.mipmap.medical_pay_uncheck)
            findViewById<ImageView>(R.id.iv_alipay_check).setImageResource(R.mipmap.medical_pay_check)
        }
        findViewById<LinearLayout>(R.id.ll_wx_pay).setOnClickListener {
            payMethod = PAY_METHOD_WECHAT
            findViewById<ImageView>(R.id.iv_wx_check).setImageResource(R.mipmap.medical_pay_check)
            findViewById<ImageView>(R.id.iv_alipay_check).setImageResource(R.mipmap.medical_pay_uncheck)
        }
        // The back icon goes through the same server countdown check as the system back button.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            fetchCountdown(this@MedicalPayActivity)
        }
        findViewById<TextView>(R.id.to_pay).setOnClickListener(PayButtonClickListener(this))
        Tracker.trackEvent("ydl_medical_payment_page", "page_visit", payBizType.toString(), mPrice, mOrderId)
    }

    override fun layoutResId(): Int {
        return R.layout.medical_pay_activity
    }

    private fun initStatusBar() {
        StatusBarHelper.applyStatusBar(this, null)
        StatusBarHelper.setStatusBarLight(this)
    }

    /**
     * Back never finishes directly: requestCountdown either shows the countdown dialog or ends the
     * flow.
     */
    override fun onBackPressed() {
        requestCountdown()
    }


    /**
     * Reads price, order id, method and business type from the companion when it is clicked, so
     * the method chosen last is the one sent.
     */
    private class PayButtonClickListener(val activity: MedicalPayActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The request runs on the io scheduler and the result is delivered on the main thread,
            // because startPayment touches the UI and the SDKs.
            PayRepository.createPay(CreatePayRequestBody(mPrice, mOrderId, payMethod, payBizType))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PayResponseConsumer(this), PayErrorConsumer)
            Tracker.trackEvent("ydl_medical_payment_page", "pay_button_click", payBizType.toString(), mPrice, mOrderId)
        }

        private class PayResponseConsumer(private val listener: PayButtonClickListener) : Consumer<ApiResponse2<CreatePayResponse>> {
            override fun accept(response: ApiResponse2<CreatePayResponse>) {
                // Any code other than 200 is dropped silently and the page stays as it is.
                if (response.code == 200) { //拉起支付
                    listener.activity.startPayment(response, payMethod)
                }
            }
        }

        /**
         * Only prints the error. The user sees no message and can tap pay again.
         */
        private object PayErrorConsumer : Consumer<Throwable> {
            override fun accept(throwable: Throwable) { //支付失败
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Chooses the SDK by payMethod: 1 for Alipay (only when payParams is not empty), 3 for WeChat.
     * Anything else, including Alipay with empty params, shows the type-error toast.
     */
    private fun startPayment(response: ApiResponse2<CreatePayResponse>, payMethod: Int) {
        if (payMethod == 1 && response.data.payParams.isNotEmpty()) {  //支付宝
            // payV2 blocks while the user pays, so it runs on its own thread and passes its result
            // map back through payResultHandler.
            val payRunnable = Runnable {
                val alipay = PayTask(this)
                val result = alipay.payV2(response.data.payParams, true)
                Log.i("msp", result.toString())
                val msg = Message()
                msg.what = payMethod
                msg.obj = result
                payResultHandler.sendMessage(msg)
            }
            val payThread = Thread(payRunnable)
            payThread.start()
        } else if (payMethod == 3) {    //微信

            val payData = response.data
            val api = WXAPIFactory.createWXAPI(applicationContext, payData.appid, true)

            // The toast only informs the user; the request below is still built and sent.
            if (api.wxAppSupportAPI < 0x22000001) {
                ToastUtils.show("目前您的微信版本过低或未安装微信，需要安装微信才能使用")
            }

            // The app id has to be registered with the API before sendReq, and the request must
            // carry the same id.
            api.registerApp(payData.appid)
            val request = PayReq()
            request.appId = payData.appid
            request.partnerId = payData.partnerid
            request.prepayId = payData.prepayid
            request.packageValue = payData.packageValue
            request.nonceStr = payData.noncestr
            request.timeStamp = payData.timestamp
            request.sign = payData.sign
            api.sendReq(request)
        } else {
            ToastUtils.show("支付类型出错")
        }

    }

    /**
     * Cancels the shared timer and dismisses the dialog before super.onDestroy, so no tick or
     * onFinish fires into a destroyed page.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        countdownBuilder?.dismiss()
        countdownBuilder = null
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * greenrobot EventBus delivers WxPayEvent here by the onEvent method name. On failure the page
     * stays open so the user can retry.
     */
    fun onEvent(event: WxPayEvent) {
        if (event.status.success) {
            // A drug order opens the success page with the price and order id. A doctor fee
            // instead opens the main screen for that doctor.
            if (payBizType == BIZ_TYPE_DRUG_ORDER) {
                MedicalPaySuccessActivity.start(this, mPrice, mOrderId)
            } else if (payBizType == BIZ_TYPE_DOCTOR) {
                AppServiceFacade.openMainWithDoctor(mDoctorUid)
                ToastUtils.show("支付成功")
            }
            finish()
        } else {
            ToastUtils.show("支付失败")
        }
    }

    /**
     * Asks the server how many seconds are left for this order. A 200 reply opens the countdown
     * dialog; any other code or an error leaves through finishPaymentFlow.
     */
    @SuppressLint("CheckResult")
    private fun requestCountdown() {
        PayRepository.getSurplusPayTime2(mOrderId, payBizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<ApiResponse2<Long>> { response ->
                            if (response.code == 200) {
                                showCountdown(this, response.data)
                            } else {
                                exitPage(this)
                            }
                        },
                        Consumer<Throwable> {
                            exitPage(this)
                            it.printStackTrace()
                        })
    }


    private fun showCountdown(activity: MedicalPayActivity, time: Long) {
        activity.showCountdownDialog(time)
    }

    private fun exitPage(activity: MedicalPayActivity) {
        activity.finishPaymentFlow()
    }

    private fun fetchCountdown(activity: MedicalPayActivity) {
        activity.requestCountdown()
    }

    /**
     * A drug order opens its detail page in a web view before finishing. For a business type other
     * than 1 or 3 nothing happens and the page stays.
     */
    private fun finishPaymentFlow() {
        if (payBizType == BIZ_TYPE_DRUG_ORDER) {
            AppServiceFacade.openWebView(ORDER_DETAIL_KEY, mOrderId)
            finish()
        } else if (payBizType == BIZ_TYPE_DOCTOR) {
            finish()
        }
    }

    /**
     * The tip text is fixed for each business type. The live remaining time is drawn into the
     * dialog separately by the timer below.
     */
    private fun showCountdownDialog(time: Long) {
        var tip = if (payBizType == BIZ_TYPE_DOCTOR) {
            "\n已为您锁定问诊名额，请在24小时59分00秒内完成支付，超时名额自动取消\n"
        } else {
            "\n请在23小时59分23秒内完成支付，超时将会自动取消\n"
        }

        val builder = PlatformDialog.Builder(this, "center", true)
        countdownBuilder = builder
        builder.setTitle("")
        builder.setMessage(tip)
        // Continue only stops the timer and closes the dialog, which keeps the user on the pay
        // page.
        builder.setPositiveButton("继续支付", CountdownCancelListener)
                .setNegativeButton("确定离开", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        countDownTimer?.cancel()
                        // Leaving cancels the timer first, so onFinish cannot run exitPage a
                        // second time.
                        exitPage(this@MedicalPayActivity)
                        dialog.dismiss()
                    }
                })

        builder.setRight_color("#3464EC")
        builder.setLeft_color("#8595A9")
        builder.setContent_color("#10233A")
        builder.create().show()
        // 支付剩余时间倒计时
        countDownTimer = object : CountDownTimer(time * 1000, 1) {
            // When the server's remaining time runs out, the dialog closes and the payment flow
            // ends, just as it does when the user chooses to leave.
            override fun onFinish() {
                builder.dismiss()
                exitPage(this@MedicalPayActivity)
            }

            // Splits the remaining milliseconds into hours, minutes and seconds. For example,
            // 3723500 ms gives hour 1, leaving 123500; minute 2, leaving 3500; second 3, shown as
            // 1小时2分3.
            override fun onTick(millisUntilFinished: Long) {
                val hour = millisUntilFinished / (1000 * 60 * 60)
                val temp = millisUntilFinished - hour * 1000 * 60 * 60    //可能会有余数
                val minute: Long = temp / (1000 * 60)
                val temp1 = temp - minute * 1000 * 60
                val second: Long = temp1 / 1000
                if (payBizType == BIZ_TYPE_DOCTOR) {
                    builder.setMessageToTextView(hour.toString() + "小时" + minute + "分" + second)
                } else {
                    builder.setMessageToMedicalView(hour.toString() + "小时" + minute + "分" + second)
                }

            }

        }
        // time is in seconds; the CountDownTimer above was built with time * 1000 milliseconds,
        // ticking every millisecond.
        countDownTimer?.start()
    }

    /**
     * A stateless object, so the dialog builder can reuse it; it reaches the shared timer through
     * the companion.
     */
    private object CountdownCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            countDownTimer?.cancel()
            dialog.dismiss()
        }
    }
}
