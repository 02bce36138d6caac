/*
 * Runs a payment screen that reads an order from its launching Intent, shows the amount, a coupon
 * and the account balance, and splits the amount between coupon, balance and a WeChat or Alipay
 * payment. initDataAndEvent parses the Intent first, which sets inlet, couponMoney and couponText,
 * and then builds the views and starts a balance request. The balance response flows through
 * updateBalance into updatePayViews and calculatePayAmounts, which set balanceUsed and
 * thirdPartyAmount; the pay button later reads these to choose a path. Network calls are RxJava
 * chains that run off the main thread, deliver results on it, and share one progress dialog;
 * success sets RESULT_OK and finishes.
 */
package com.welreno.ydl_pay.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.im.api.service.IImService
import com.welreno.ydl_pay.R
import com.welreno.ydl_pay.common.bean.params.BalanceParam
import com.welreno.ydl_pay.common.bean.params.ChargePayParam
import com.welreno.ydl_pay.pay.bean.PayStatus
import com.welreno.ydl_pay.pay.bean.RechargeParam
import com.welreno.ydl_pay.pay.bean.WXRechargeIdParam
import com.welreno.ydl_pay.pay.redpacket.RedPacketBean
import com.welreno.ydl_pay.pay.redpacket.RedPacketPayBean
import app.log.LogFileManager
import app.log.RemoteLogger
import payment.PayOrderInfo
import payment.PayParam.AliPayParam
import payment.PayParam.WxPayParam
import redpacket.RedPacketPopup
import paysdk.HttpUtils
import app.repository.ActionRepository
import datasource.AppEnvironment
import app.util.Logger
import toast.ToastUtils
import app.net.common.HttpErrorConsumer
import app.net.common.RxHelper
import model.coupon.AliPayOrder
import app.config5.StatusBarConfig
import app.link.ServiceLocator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_pay.*

class PayActivity : BaseActivity() {
    // Set only from the PARAMS_KEY extra, so it stays null when the screen is opened with the
    // red-packet extra; read for normal-inlet amounts, payId and merchantType.
    private var payParams: PayParams? = null
    // Set only from the PARAMS_RED_PACKET_KEY extra; carries its own payParams plus the coupon
    // list shown in the popup.
    private var redPacketPayBean: RedPacketPayBean? = null
    // Selects the branch in most methods below; stays INLET_NORMAL unless parseIntentParams copies
    // an inlet from the Intent data.
    private var inlet = INLET_NORMAL
    // Built on the first showRedPacketDialog call and reused afterwards, so its listener and list
    // are fixed at that point; dismissed in onDestroy.
    private var redPacketDialog: RedPacketPopup? = null
    // Created lazily and reused, together with loadingView, by every showProgressDialog call.
    private var progressDialog: AlertDialog? = null
    private var loadingView: View? = null
    // "0" is the value written back when the user picks no coupon in the popup.
    private var couponId: String? = "0"
    //使用红包的值,没有使用红包时为0
    private var couponMoney: Float = 0F
    //显示的红包金额  -￥118
    private var couponText: String = ""
    /**
     * 余额
     */
    private var balance = 0F
    /**
     * 用第三方支付的钱
     */
    private var thirdPartyAmount = 0F
    /**
     * 使用余额支付
     */
    private var balanceUsed = 0F
    /**
     * 支付渠道，支付宝－2，微信－1
     */
    private var selectedChannel = 2

    // Supplies payId for the red-packet-inlet branches of balance, Alipay and WeChat payment.
    private var rechargeInfo: PayOrderInfo? = null


    // 0 means WeChat and 1 means Alipay, unlike selectedChannel's numbering. Because it starts at
    // 0, the first updatePayTypeIcons(0) call in initView returns at once and the icons keep their
    // layout state until a tap.
    private var payType = 0
    // Written inside the recharge chain before the payment SDK runs, and returned to the caller as
    // the "rechargeId" result extra.
    private var rechargeId: String? = null
    override fun layoutResId(): Int = R.layout.activity_pay

    // Does nothing when the dialog was never built or is already hidden, which lets one chain call
    // it from both doOnNext and doAfterTerminate.
    override fun dismissProgressDialog() {
        progressDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    // Returns early when the dialog is already showing, so overlapping requests do not stack
    // dialogs. The str argument is not displayed because tvMsg is hidden. The custom view and size
    // are applied after show(), once the window exists; on a 1080x1920 screen the dialog becomes
    // 378 wide and 384 high.
    override fun showProgressDialog(str: String?) {
        if (progressDialog != null && progressDialog!!.isShowing) {
            return
        }
        if (progressDialog == null) {
            progressDialog = AlertDialog.Builder(this).create()
        }
        if (loadingView == null) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.pay_fragment_loading_dialog, null)
            loadingView?.findViewById<TextView>(R.id.tvMsg)?.visibility = View.GONE
        }
        progressDialog?.show()
        progressDialog?.window?.setContentView(loadingView)
        progressDialog?.window?.setGravity(Gravity.CENTER)
        val attributes = progressDialog?.window!!.attributes
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        attributes.height = (point.y * 0.2).toInt()
        attributes.width = (point.x * 0.35).toInt()
        progressDialog?.window!!.attributes = attributes
    }

    override fun getStatusViewOptions(): StatusBarConfig = StatusBarConfig(true, true)

    // Order matters: initView and showIndemnityHint read inlet, payParams and couponText, which
    // parseIntentParams sets. showIndemnityHint decides whether the hint is visible, and
    // showPayNotice fills in its text.
    override fun initDataAndEvent() {
        parseIntentParams()
        initView()
        showIndemnityHint()
        showPayNotice()
    }

    private fun initView() {
        //更新红包栏显示
        updateRedPacketVisibility()
        when (inlet) {
            INLET_NORMAL -> {
                val payParams = payParams ?: return
                setTitleText(payParams.title)
                setNeedPayText(payParams.needPay)
                setPayButtonText(payParams.btnPayText)
                // Type 1 is the recharge path: the balance row is hidden, no balance is loaded,
                // and the remaining amount shows needPay's raw Float text, e.g. "100.0".
                if (payParams.type == 1) {
                    ll_select_pay.visibility = View.VISIBLE
                    ll_Balance.visibility = View.GONE
                    tvRestPay.text = payParams.needPay.toString()
                    //显示余额文本
                    updateBalanceTopVisibility()
                } else {
                    //获取余额
                    loadBalance()
                }
            }
            INLET_RED_PACKET -> {
                //获取余额
                loadBalance()
                val redPacketPayBean = redPacketPayBean ?: return
                val payParams = redPacketPayBean.payParams ?: return
                setTitleText(payParams.title)
                setNeedPayText(payParams.needPay)
                setPayButtonText(payParams.btnPayText)
            }
        }

        ll_kefu.setOnClickListener {
            // Any exception from the lookup or the chat call is logged instead of crashing the
            // click.
            try {
                ServiceLocator.get(IImService::class.java).startP2PXiaoYi(this@PayActivity)
            } catch (e: Exception) {
                Logger.e(e.message)
            }
        }

        ll_redPacket.setOnClickListener {
            showRedPacketDialog()
        }

        updatePayTypeIcons(0)
        ll_wechat.setOnClickListener {
            updatePayTypeIcons(0)
        }
        ll_alipay.setOnClickListener {
            updatePayTypeIcons(1)
        }

        rcb_pay.setOnClickListener {
            handlePayClick()
        }
    }

    // Ignores a tap on the channel that is already selected; otherwise swaps the check icons and
    // records both numbering schemes.
    private fun updatePayTypeIcons(type: Int) {
        if (payType == type) return
        this.payType = type
        when (type) {
            0 -> {
                iv_wechat.setImageResource(R.drawable.pay_img_select)
                iv_alipay.setImageResource(R.drawable.pay_img_no_select)
                selectedChannel = 1
            }
            1 -> {
                iv_alipay.setImageResource(R.drawable.pay_img_select)
                iv_wechat.setImageResource(R.drawable.pay_img_no_select)
                selectedChannel = 2
            }
        }
    }

    private fun payRedPacket() {
    }

    // In the normal inlet, type 1 recharges and pays while type 2 pays the order; other types and
    // other inlets do nothing here beyond what payRedPacket does.
    private fun handlePayClick() {
        RemoteLogger.getInstance().logWithUserInfo("Pay", "点击支付")
        when (inlet) {
            INLET_NORMAL -> {
                val payParams = payParams ?: return
                when (payParams.type) {
                    1 -> {//充值
                        rechargeAndPay()
                    }
                    2 -> {//余额支付
                        dispatchPay()
                    }
                    else -> {
                        return
                    }
                }
            }
            INLET_RED_PACKET -> {
                payRedPacket()
            }
            else -> {
                return
            }
        }
    }

    /**
     * 充值
     */
    @SuppressLint("CheckResult")
    private fun rechargeAndPay() {
        // needPay is truncated to an Int before the recharge request, e.g. 99.9 becomes "99". The
        // recharge response carries both a rechargeId and an Alipay sign. Alipay uses the sign
        // directly, while WeChat needs a second request for an order keyed by the rechargeId.
        val params = payParams ?: return
        RemoteLogger.getInstance().logWithUserInfo("Pay", "进入充值, 0微信充值，其他支付宝充值：$payType")
        val price = params.needPay.toInt()
        ActionRepository.recharge(RechargeParam(price.toString()))
            .subscribeOn(Schedulers.io())
            .flatMap {
                //存储rechargeId
                setRechargeId(it.data.rechargeId)
                if (payType != 0) {
                    return@flatMap HttpUtils.aliPay(this, it.data.aliSign)
                } else {
                    return@flatMap ActionRepository.getWxRechargeOrder(WXRechargeIdParam(it.data.rechargeId))
                        .compose(RxHelper.resultData())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { dismissProgressDialog() }
                        .flatMap {
                            HttpUtils.wxPay(this@PayActivity, it.option)
                        }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgressDialog("") }
            .doAfterTerminate { dismissProgressDialog() }
            .subscribe({
                RemoteLogger.getInstance().logWithUserInfo("Pay", "支付成功")
                LogFileManager.getInstance().logWithCaller("支付成功")
                ToastUtils.show("支付成功")
                val intent = Intent()
                // Returns the id stored inside the chain, so the caller can identify the recharge.
                intent.putExtra("rechargeId", rechargeId2)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }, RechargeFailureHandler())
    }

    // thirdPartyAmount comes from updatePayViews or calculatePayAmounts. For example, needPay 100
    // and balance 30 give 70, which takes the third-party path. It keeps its initial 0 until one
    // of them runs.
    private fun dispatchPay() {
        if (thirdPartyAmount == 0F) {
            payByBalance()
        } else {
            payByThirdParty()
        }
    }

    /**
     * 使用余额支付
     */
    private fun payByBalance() {
        // Only the payId source differs by inlet: the red-packet inlet takes it from rechargeInfo,
        // and every other inlet takes it from payParams; the !! throws when that source is null.
        when (inlet) {
            INLET_NORMAL -> {
                RemoteLogger.getInstance().logWithUserInfo("Pay", "余额支付 正常入口")
                val payId = payParams!!.payId
                requestBalancePay(payId)
            }
            INLET_RED_PACKET -> {
                RemoteLogger.getInstance().logWithUserInfo("Pay", "余额支付 测评入口")
                val payId = rechargeInfo!!.payId!!
                requestBalancePay(payId)
            }
            else -> {
                RemoteLogger.getInstance().logWithUserInfo("Pay", "余额支付")
                val payId = payParams!!.payId
                requestBalancePay(payId)
            }
        }
    }

    /**
     * 使用余额支付
     */
    @SuppressLint("CheckResult")
    private fun requestBalancePay(payId: String) {
        // Sends only the payId; the server decides the charge. The success result carries no
        // extras, unlike the recharge path.
        ActionRepository.balancePay(ChargePayParam().apply {
            this.payId = payId
        })
            .compose(RxHelper.resultData())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showProgressDialog()
            }
            .doAfterTerminate {
                dismissProgressDialog()
            }
            .subscribe({
                LogFileManager.getInstance().logWithCaller("支付成功")
                RemoteLogger.getInstance().logWithUserInfo("Pay", "余额支付：支付成功")
                ToastUtils.show("支付成功")
                setResult(Activity.RESULT_OK)
                finish()
            }, BalancePayFailureHandler())
    }

    /**
     * 使用第三方支付
     */
    @SuppressLint("CheckResult")
    private fun payByThirdParty() {
        // Observable.just captures payType at click time, so a later tap on the other channel does
        // not affect a payment already started. No toast is shown on success here, unlike the
        // balance and recharge paths.
        RemoteLogger.getInstance().logWithUserInfo("Pay", "微信支付 0 其他支付宝支付 select:$payType")
        Observable.just(payType)
            .subscribeOn(Schedulers.io())
            .flatMap {
                if (it == 0) {
                    return@flatMap createWxPayObservable()
                } else {
                    return@flatMap createAliPayObservable()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showProgressDialog("")
            }
            .doAfterTerminate { dismissProgressDialog() }
            .subscribe({
                RemoteLogger.getInstance().logWithUserInfo("Pay", "支付成功")
                LogFileManager.getInstance().logWithCaller("支付成功")
                setResult(Activity.RESULT_OK)
                finish()
            }, PayFailureHandler())
    }

    // Returns null in the red-packet inlet when rechargeInfo is null or its payId is empty.
    // flatMap in payByThirdParty does not accept a null, so the chain ends in PayFailureHandler
    // without paying.
    private fun createAliPayObservable(): Observable<PayStatus>? {
        when (inlet) {
            INLET_NORMAL -> {
                RemoteLogger.getInstance().logWithUserInfo("Pay", "支付宝支付：正常入口")
                val payId = payParams!!.payId
                return requestAliPay(payId)
            }
            INLET_RED_PACKET -> {
                if (rechargeInfo == null) return null
                // The !! throws on a null payId, so the isEmpty check below only catches an empty
                // string.
                val payId = rechargeInfo!!.payId!!
                if (TextUtils.isEmpty(payId)) return null
                RemoteLogger.getInstance().logWithUserInfo("Pay", "支付宝支付：测评入口")
                return requestAliPay(rechargeInfo!!.payId!!)
            }
            else -> {
                RemoteLogger.getInstance().logWithUserInfo("Pay", "支付宝支付")
                val payId = payParams!!.payId
                return requestAliPay(payId)
            }
        }

    }

    // Fetches an Alipay order for the payId and hands its sign to the Alipay SDK. All three inlet
    // branches make the same call.
    private fun requestAliPay(payId: String): Observable<PayStatus> {
        return ActionRepository.getAliPayOrder(AliPayParam(payId, 1))
            .compose(RxHelper.resultData())
            .flatMap { aliPayOrder: AliPayOrder ->
                when (inlet) {
                    INLET_RED_PACKET ->
                        return@flatMap HttpUtils.aliPay(this@PayActivity, aliPayOrder.aliSign)
                    INLET_NORMAL ->
                        return@flatMap HttpUtils.aliPay(this@PayActivity, aliPayOrder.aliSign)
                    else ->
                        return@flatMap HttpUtils.aliPay(this@PayActivity, aliPayOrder.aliSign)
                }
            }
    }

    // Mirrors createAliPayObservable, with the same null returns in the red-packet inlet.
    // merchantType is always read from payParams; when payParams or its merchantType is null,
    // Kotlin's toString on the nullable gives the text "null".
    private fun createWxPayObservable(): Observable<PayStatus>? {
        var wxPayObservable: Observable<PayStatus>? = null
        when (inlet) {
            INLET_NORMAL -> {
                RemoteLogger.getInstance().logWithUserInfo("Pay", "微信支付：正常入口")
                val payId = payParams!!.payId
                wxPayObservable = requestWxPay(payId, payParams?.merchantType.toString())// 微信支付
            }
            INLET_RED_PACKET -> {
                if (rechargeInfo == null) return wxPayObservable
                val payId = rechargeInfo!!.payId!!
                if (TextUtils.isEmpty(payId)) return wxPayObservable
                RemoteLogger.getInstance().logWithUserInfo("Pay", "微信支付：测评入口")
                wxPayObservable = requestWxPay(rechargeInfo?.payId!!, payParams?.merchantType.toString())
            }
            else -> {
                RemoteLogger.getInstance().logWithUserInfo("Pay", "微信支付")
                val payId = payParams!!.payId
                wxPayObservable = requestWxPay(payId, payParams?.merchantType.toString())// 微信支付
            }
        }
        return wxPayObservable
    }

    // Like the recharge path, this hides the progress dialog on the main thread before handing the
    // order's option to the WeChat SDK.
    private fun requestWxPay(payId: String, merchantType: String): Observable<PayStatus> {
        return ActionRepository.getWxPayOrder(WxPayParam(payId, 1, merchantType))
            .compose(RxHelper.resultData())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { dismissProgressDialog() }
            .flatMap {
                HttpUtils.wxPay(this@PayActivity, it.option)
            }
    }

    // Returns without a popup when there is no bean or no coupon list, so a normal-inlet screen
    // never opens it. The popup and its listener are built once; later taps only refresh its
    // checks and show it again, anchored to the pay button.
    private fun showRedPacketDialog() {
        redPacketPayBean ?: return
        if (redPacketPayBean?.data == null) return
        val data = redPacketPayBean?.data
        if (data.isNullOrEmpty()) return
        if (redPacketDialog == null) {
            val redPackets = redPacketPayBean!!.data
            val listener = object : RedPacketPopup.OnSelectListener {
                override fun onSelected(money: RedPacketBean?) {
                    val couponText = StringBuffer()
                    // A null selection means no coupon: the row shows the count of coupons, e.g.
                    // "3个可用", and couponId and couponMoney reset to "0" and 0.
                    if (money == null) {
                        //未使用红包
                        couponText.append(redPacketPayBean!!.data.size).append("个可用")
                        couponId = "0"
                        couponMoney = 0F
                    } else {
                        // -￥110
                        couponText.append("-").append("￥").append(formatMoney(money.coupon_money!!))
                        couponId = money.id
                        couponMoney = money.coupon_money!!
                    }
                    this@PayActivity.couponText = couponText.toString()
                    updatePayViews()
                }
            }
            redPacketDialog = RedPacketPopup(this, redPackets, listener)
        } else {
            redPacketDialog?.refreshChecks()
        }

        redPacketDialog!!.showAtBottom(rcb_pay)
    }

    // Always gives two decimals, e.g. 5 becomes "5.00" and 12.5 becomes "12.50".
    private fun formatMoney(money: Float): String {
        var decimalFormat = DecimalFormat("0.00")
        return decimalFormat.format(money)
    }

    private fun updateBalanceTopVisibility() {
        // The separator is hidden only when both the coupon row and the balance row are gone.
        if (ll_redPacket.visibility == View.GONE && ll_Balance.visibility == View.GONE) {
            v_balanceTop.visibility = View.GONE
        } else {
            v_balanceTop.visibility = View.VISIBLE
        }
    }

    private fun setTitleText(title: String) {
        tvType.text = title
    }

    private fun setNeedPayText(needPay: Float) {
        // E.g. 88 is shown as "￥88.00".
        tvTypeMoney.text = StringBuffer().append("￥").append(formatMoney(needPay)).toString()
    }

    private fun setPayButtonText(text: String) {
        rcb_pay.text = text
    }

    /**
     * 展示免赔提示
     */
    private fun showIndemnityHint() {
        // Only toggles visibility, and only when visibleIndemnity is set; the texts come from
        // showPayNotice.
        when (inlet) {
            INLET_NORMAL -> {
                val payParams = payParams ?: return
                if (!payParams.visibleIndemnity) return
                tv_hint_title.visibility = View.VISIBLE
                tv_hint_content.visibility = View.VISIBLE
            }
            INLET_RED_PACKET -> {
                val redPacketPayBean = redPacketPayBean ?: return
                val payParams = redPacketPayBean.payParams ?: return
                if (!payParams.visibleIndemnity) return
                tv_hint_title.visibility = View.VISIBLE
                tv_hint_content.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 展示支付通知Notice
     */
    private fun showPayNotice() {
        // With no global info the hint views keep their layout text. Otherwise each "<br>" in the
        // notice content becomes a line break.
        val globalInfo = AppEnvironment.ram.globalInfo ?: return
        tv_hint_title.text = globalInfo.info.pay_notice.title
        tv_hint_content.text = globalInfo.info.pay_notice.content.replace("<br>", "\n")
    }

    fun setRechargeId(id: String?) {
        this.rechargeId = id
    }

    val rechargeId2: String?
        get() = rechargeId

    private fun updateRedPacketVisibility() {
        // The coupon row appears only when couponText was set. Its "more" marker is hidden in the
        // normal inlet and shown in the others.
        if (TextUtils.isEmpty(couponText)) {
            ll_redPacket.visibility = View.GONE
        } else {
            //显示选择信息
            if (inlet == INLET_NORMAL) {
                tvRedPacketMore.visibility = View.GONE
            } else {
                tvRedPacketMore.visibility = View.VISIBLE
            }
            ll_redPacket.visibility = View.VISIBLE
        }
    }

    // Stores the balance before any branch so the later calculations see it. In the normal inlet,
    // the combined coupon-and-balance block is hidden only when the balance is 0 and there is no
    // coupon text; both inlets then recompute the split.
    private fun updateBalance(newBalance: Float) {
        this.balance = newBalance
        when (inlet) {
            INLET_NORMAL -> {
                val payParams = payParams ?: return
                if (0F == newBalance && TextUtils.isEmpty(couponText)) {
                    v_redPacketAndBalance.visibility = View.GONE
                } else {
                    v_redPacketAndBalance.visibility = View.VISIBLE
                }
                updatePayViews()
            }
            INLET_RED_PACKET -> {
                val payParams = redPacketPayBean ?: return
                updatePayViews()
            }
        }


    }

    private fun updatePayViews() {
        tvRedPacketMoney.text = couponText
        when (inlet) {
            INLET_NORMAL -> {
                // Without a coupon, balance must be strictly greater than needPay to cover it.
                // Balance 150 against needPay 100 uses 100 and hides the channel picker. Balance
                // exactly 100 takes the else branch: balanceUsed 100, thirdPartyAmount 0, and the
                // picker stays visible.
                if (couponMoney > 0) {
                    calculatePayAmounts(payParams!!.needPay)
                } else {
                    if (balance > this.payParams!!.needPay) {
                        this.balanceUsed = this.payParams!!.needPay
                        this.thirdPartyAmount = 0F
                        ll_select_pay.visibility = View.GONE
                    } else {
                        balanceUsed = balance
                        thirdPartyAmount = this.payParams!!.needPay - balance
                        ll_select_pay.visibility = View.VISIBLE
                    }
                }
            }
            INLET_RED_PACKET -> {
                // The red-packet inlet always uses calculatePayAmounts, which also handles
                // couponMoney 0.
                calculatePayAmounts(redPacketPayBean!!.payParams.needPay)
            }
        }
        if (balance == 0F) {
            ll_Balance.visibility = View.GONE
        } else {
            ll_Balance.visibility = View.VISIBLE
        }
        val text = StringBuffer()
        text.append("使用余额（可用￥").append(balance).append("）")
        val spannableText = SpannableStringBuilder(text.toString())
        // Index 4 skips the four leading characters "使用余额", so only the bracketed part is grey,
        // e.g. "（可用￥50.0）"; the balance is appended as a raw Float.
        spannableText.setSpan(ForegroundColorSpan(resources.getColor(R.color.platform_color_999999)), 4, text.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvBalanceTitle.text = spannableText
        val useBalance = StringBuffer()
        useBalance.append("-￥").append(formatMoney(balanceUsed))
        tvUseBalance.text = useBalance.toString()
        tvRestPay.text = formatMoney(thirdPartyAmount)

        // With no balance, the remaining-amount row is shown only when a coupon list exists.
        if (balance == 0F) {
            if (redPacketPayBean != null && redPacketPayBean!!.data != null && !redPacketPayBean!!.data.isEmpty()) {
                rl_RestPay.visibility = View.VISIBLE
            } else {
                rl_RestPay.visibility = View.GONE
            }
        } else {
            rl_RestPay.visibility = View.VISIBLE
        }


        //显示余额文案
        updateBalanceTopVisibility()

        //按钮金额显示
        val buttonText = StringBuffer().append("（￥").append(formatMoney(thirdPartyAmount)).append("）确认付款")
        setPayButtonText(buttonText.toString())

    }

    // A coupon at least as large as needPay zeroes both amounts. Otherwise, with needPay 100,
    // coupon 20 and balance 50, balanceUsed is 50 and thirdPartyAmount 30. With balance 90
    // instead, balanceUsed is 80 and thirdPartyAmount 0, and the channel picker is hidden.
    private fun calculatePayAmounts(needPay: Float) {
        if (couponMoney >= needPay) {
            balanceUsed = 0F
            thirdPartyAmount = 0F
            ll_select_pay.visibility = View.GONE
            return
        }
        //余额足够支付剩余金额
        if (balance > needPay - couponMoney) {
            balanceUsed = needPay - couponMoney
            thirdPartyAmount = 0F
            ll_select_pay.visibility = View.GONE
        } else {
            balanceUsed = balance
            thirdPartyAmount = needPay - couponMoney - balance
            ll_select_pay.visibility = View.VISIBLE
        }

    }

    // Fetches the balance on io, then updates the views on the main thread through updateBalance.
    // A failure only shows a toast, leaving balance at 0.
    @SuppressLint("CheckResult")
    private fun loadBalance() {
        ActionRepository.getBalance(BalanceParam())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showProgressDialog()
            }
            .doAfterTerminate {
                dismissProgressDialog()
            }
            .subscribe({
                updateBalance(it.data.balance)
                LogFileManager.getInstance().logWithCaller("余额 = ${it.data.balance}")
            }, BalanceLoadErrorHandler())
    }

    // Called from onDestroy so the popup does not outlive the activity.
    private fun releaseRedPacketDialog() {
        if (redPacketDialog != null) {
            redPacketDialog?.dismissPopup()
        }
    }

    // The normal extra wins when both are present. For it, inlet and the coupon are copied only
    // when coupon_money is nonzero; otherwise inlet stays INLET_NORMAL. For the red-packet extra,
    // inlet comes from its payParams.
    private fun parseIntentParams() {
        if (intent == null) return
        if (intent.hasExtra(PARAMS_KEY)) {
            payParams = intent.getParcelableExtra(PARAMS_KEY)
            if (payParams != null && 0F != payParams!!.coupon_money) {
                inlet = payParams!!.inlet
                couponMoney = payParams!!.coupon_money
                couponText = StringBuffer().append("-").append("￥").append(formatMoney(payParams!!.coupon_money)).toString()
            }

        } else if (intent.hasExtra(PARAMS_RED_PACKET_KEY)) {
            redPacketPayBean = intent.getParcelableExtra(PARAMS_RED_PACKET_KEY)
            if (redPacketPayBean != null) {
                if (redPacketPayBean!!.payParams != null) {
                    inlet = redPacketPayBean!!.payParams.inlet
                }
                if (redPacketPayBean!!.data != null) {
                    if (!redPacketPayBean!!.data.isEmpty()) {
                        // The first coupon in the list is preselected, so the opening split
                        // already subtracts it.
                        couponMoney = redPacketPayBean!!.data[0].coupon_money!!
                        couponId = redPacketPayBean!!.data[0].id
                        couponText = StringBuffer().append("-").append("￥").append(formatMoney(couponMoney)).toString()
                    }
                }
            }
        }
    }

    // Holds the two extra keys, which also decide which field parseIntentParams fills, and the
    // inlet values 1 and 2 compared against payParams.inlet.
    companion object {

        private val PARAMS_KEY = "params"
        private val PARAMS_RED_PACKET_KEY = "params_redPacket"
        private val INLET_NORMAL = 1
        private val INLET_RED_PACKET = 2

        /**
         * Builds the normal-entry Intent; the result arrives via setResult with RESULT_OK only on
         * success.
         */
        fun createIntent(activity: Activity, payParams: PayParams) = Intent(activity, PayActivity::class.java).apply {
            LogFileManager.getInstance().logWithCaller("跳转到支付界面")
            putExtra(PayActivity.PARAMS_KEY, payParams)
        }

        /**
         * Builds the red-packet entry Intent, which leaves payParams null in the opened screen.
         */
        fun createRedPacketIntent(activity: Activity, redPacketPayBean: RedPacketPayBean) = Intent(activity, PayActivity::class.java).apply {
            LogFileManager.getInstance().logWithCaller("跳转到支付界面")
            putExtra(PayActivity.PARAMS_RED_PACKET_KEY, redPacketPayBean)
        }

    }

    // Each handler receives the error message from HttpErrorConsumer, shows it as a toast and logs
    // it locally and remotely under a path-specific prefix.
    class PayFailureHandler : HttpErrorConsumer() {
        override fun accept(msg: String) {
            ToastUtils.show(msg)
            LogFileManager.getInstance().logWithCaller("支付失败：$msg")
            RemoteLogger.getInstance().logWithUserInfo("Pay", "支付失败：$msg")
        }
    }

    class BalancePayFailureHandler : HttpErrorConsumer() {
        override fun accept(msg: String) {
            ToastUtils.show(msg)
            LogFileManager.getInstance().logWithCaller("支付失败：$msg")
            RemoteLogger.getInstance().logWithUserInfo("Pay", "余额支付：支付失败：$msg")
        }
    }

    class RechargeFailureHandler : HttpErrorConsumer() {
        override fun accept(msg: String) {
            ToastUtils.show(msg)
            LogFileManager.getInstance().logWithCaller("支付失败$msg")
            RemoteLogger.getInstance().logWithUserInfo("Pay", "支付失败$msg")
        }
    }

    // Only shows the message; the balance and split keep their previous values.
    class BalanceLoadErrorHandler : HttpErrorConsumer() {
        override fun accept(msg: String) {
            ToastUtils.show(msg)
        }
    }

    // Dismisses the coupon popup after the base teardown.
    override fun onDestroy() {
        super.onDestroy()
        releaseRedPacketDialog()
    }

}
