/*
 * A payment-summary panel for an order: it shows the price, the coupon discount and the user's
 * balance ("change"), lets the user pick WeChat or Alipay for any remainder, and reports the final
 * choice through PayListener.ensurePay. setData stores the OrderInfoBean and calls setCouponData,
 * which calls updateNeedPayMoney; every click handler recomputes through the same path. The
 * mutable flags isUseChange, isBalanceSufficient, payWay and sdkPayMoney are shared by these
 * methods. setData must run before any click or setCouponData call, because each of them
 * dereferences orderInfoBean with !!.
 */
package com.welreno.ydl_pay.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.welreno.ydl_pay.R
import java.math.BigDecimal
import bean.CouponBean
import bean.OrderInfoBean

/**
 * The constructor needs a PayListener, so this view cannot be inflated from XML and must be
 * created in code.
 */
@SuppressLint("ViewConstructor")
class PayInfoDetailView(context: Context, listener: PayListener) : LinearLayout(context) {


    /**
     * Whether the balance is applied first. When false, the whole remaining amount goes to the
     * third-party payment.
     */
    private var isUseChange = true
    private var orderInfoBean: OrderInfoBean? = null
    /**
     * Click lambdas read this property when the click happens, so assigning a new listener after
     * construction takes effect.
     */
    var listener: PayListener = listener
    /**
     * Set only while isUseChange is true, so it can remain true after the user switches to
     * third-party payment.
     */
    private var isBalanceSufficient = false
    /**
     * Used only for the "no coupon chosen" label. Call setAvailableCount before setData so the
     * count is already set when setCouponData builds that label.
     */
    private var availableCount = 0
    private var payWay: Int = PAY_WECHAT//支付方式
    private var useMoneyType: Int = MONEY_TYPE_CHANGE//使用的哪种钱支付
    /**
     * The amount still owed after the coupon and the balance, which is what the third-party
     * payment must cover.
     */
    private var sdkPayMoney: Float = 0f

    companion object {
        /**
         * PAY_WECHAT and PAY_ALI are passed to ensurePay as payWay. The value 0x00 is used
         * internally to mean that neither is selected.
         */
        private const val PAY_WECHAT = 0x400
        private const val PAY_ALI = 0x401
        private const val MONEY_TYPE_CHANGE = 1
        private const val MONEY_TYPE_THIRD_PAY = 2
        private const val MONEY_TYPE_MIXED = 3

    }

    init {
        initView()

    }

    private fun initView() {
        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.view_pay_info_detail, this)

        /**优惠券*/
        findViewById<RelativeLayout>(R.id.rl_discount).setOnClickListener {
            listener.selectCoupon("")
        }
        // When the balance covers everything, tapping keeps it selected. Otherwise it toggles, so
        // the user can choose between mixed payment and pure third-party payment.
        findViewById<TextView>(R.id.tv_change_money).setOnClickListener {
            if (isBalanceSufficient) {
                isUseChange = true
            } else {
                isUseChange = !isUseChange
            }
            setChooseChangeMoney(isUseChange)
            updateNeedPayMoney()
        }
        // Choosing a third-party method while the balance would cover the bill turns the balance
        // off, so the full amount moves to the SDK payment.
        findViewById<RelativeLayout>(R.id.rl_weixin_pay).setOnClickListener {
            if (isBalanceSufficient) {
                isUseChange = false
                setChooseChangeMoney(isUseChange)
                updateNeedPayMoney()
            }
            setSelectPayWay(PAY_WECHAT)
        }
        findViewById<RelativeLayout>(R.id.rl_ali_pay).setOnClickListener {
            if (isBalanceSufficient) {
                isUseChange = false
                setChooseChangeMoney(isUseChange)
                updateNeedPayMoney()
            }
            setSelectPayWay(PAY_ALI)
        }
        findViewById<TextView>(R.id.tv_ensure_pay).setOnClickListener {
            // With the balance on: if sdkPayMoney is 15.0, the result is MIXED; if it is 0, the
            // result is CHANGE. With the balance off, the result is always THIRD_PAY.
            useMoneyType = when {
                !isUseChange -> MONEY_TYPE_THIRD_PAY
                isUseChange && sdkPayMoney > 0 -> MONEY_TYPE_MIXED
                else -> MONEY_TYPE_CHANGE
            }
            orderInfoBean!!.run {
                when {
                    maxCoupon != null -> listener.ensurePay(payWay, sdkPayMoney, useMoneyType, maxCoupon!!.code,maxCoupon!!.couponType)
                    else -> listener.ensurePay(payWay, sdkPayMoney, useMoneyType, "","")
                }
            }

        }
    }

    private fun setChooseChangeMoney(isUse: Boolean) {
        if (isUse) {
            findViewById<TextView>(R.id.tv_change_money).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pay_img_select, 0)
        } else {
            findViewById<TextView>(R.id.tv_change_money).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pay_img_no_select, 0)
        }
    }

    private fun setSelectPayWay(way: Int) {
        // The early return also skips redrawing the icons, so the icon state for the initial
        // PAY_WECHAT comes from the layout.
        if (payWay == way) return
        payWay = way
        when (way) {
            PAY_WECHAT -> {
                findViewById<ImageView>(R.id.img_weixin_way).setImageResource(R.drawable.pay_img_select)
                findViewById<ImageView>(R.id.img_ali_way).setImageResource(R.drawable.pay_img_no_select)
            }
            PAY_ALI -> {
                findViewById<ImageView>(R.id.img_weixin_way).setImageResource(R.drawable.pay_img_no_select)
                findViewById<ImageView>(R.id.img_ali_way).setImageResource(R.drawable.pay_img_select)

            }
            else -> {
                findViewById<ImageView>(R.id.img_weixin_way).setImageResource(R.drawable.pay_img_no_select)
                findViewById<ImageView>(R.id.img_ali_way).setImageResource(R.drawable.pay_img_no_select)
            }

        }
    }

    /**
     * Recomputes what the user still owes. The coupon is subtracted through BigDecimal built from
     * the float's string form, so 99.9 minus 10.0 gives 89.9 rather than a binary-float remainder.
     * The result is clamped at 0 if the coupon exceeds the fee; only exactly 0 hides the
     * third-party section.
     */
    private fun updateNeedPayMoney() {
        orderInfoBean!!.run {
            /**需支付金额*/
            val needPayMoney: Float = if (maxCoupon == null) {
                applyFee
            } else {
                BigDecimal(applyFee.toString()).subtract(BigDecimal(maxCoupon!!.combinedAmount.toString())).max(BigDecimal.ZERO).toFloat()
            }
            // Any non-zero amount keeps the third-party section visible and enabled.
            if (needPayMoney==0f){
                findViewById<LinearLayout>(R.id.ll_third_pay).run {
                    visibility=View.GONE
                    this@PayInfoDetailView.findViewById<View>(R.id.view_empty).visibility=View.VISIBLE
                    isEnabled=false
                }
            }else{
                findViewById<LinearLayout>(R.id.ll_third_pay).run {
                    visibility=View.VISIBLE
                    this@PayInfoDetailView.findViewById<View>(R.id.view_empty).visibility=View.GONE
                    isEnabled=true
                }
            }
            when {
                isUseChange -> when {
                /*零钱能够支付*/
                    availableMoney >= needPayMoney -> {
                        findViewById<TextView>(R.id.tv_change_money).text = needPayMoney.toString()
                        sdkPayMoney = 0f
                        setSelectPayWay(0x00)
                        isBalanceSufficient = true
                    }
                else -> {
                    /*零钱不能支付*/
                    findViewById<TextView>(R.id.tv_change_money).text = availableMoney.toString()
                    // Example: need 40 and balance 25. The label shows 25.0 and sdkPayMoney is
                    // 15.0.
                    sdkPayMoney = BigDecimal(needPayMoney.toString()).subtract(BigDecimal(availableMoney.toString())).toFloat()
                    // This restores a real method after an earlier fully-covered state had cleared
                    // payWay to 0x00.
                    if (payWay == 0x00) {
                        setSelectPayWay(PAY_WECHAT)
                    }
                    isBalanceSufficient = false
                }
            }
                else -> sdkPayMoney = needPayMoney
            }
            // This shows 0.0 whenever the balance covers the whole amount.
            findViewById<TextView>(R.id.tv_pay_money).text = sdkPayMoney.toString()
        }
    }

    fun setAvailableCount(availableCount: Int) {
        this.availableCount = availableCount
    }

    @SuppressLint("SetTextI18n")
    fun setCouponData(commonCouponBean: CouponBean?) {
        // Passing null also clears orderInfoBean.maxCoupon, so ensurePay then sends empty coupon
        // code and type.
        if (commonCouponBean == null) {
            /**隐藏优惠券*/
            findViewById<TextView>(R.id.tv_discount_money).text = "0"
            findViewById<TextView>(R.id.tv_flag).visibility = View.GONE
            findViewById<TextView>(R.id.tv_discount_money).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_choose).visibility = View.VISIBLE
            if (availableCount == 0) {
                findViewById<TextView>(R.id.tv_no_choose).text = "暂无优惠"
            } else {
                findViewById<TextView>(R.id.tv_no_choose).text = "有" + availableCount + "张优惠券可用"
            }
            orderInfoBean!!.maxCoupon = null
        } else {
            findViewById<TextView>(R.id.tv_flag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_discount_money).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_no_choose).visibility = View.GONE
            // This writes into the OrderInfoBean passed to setData, so the caller's object sees
            // the selected coupon.
            orderInfoBean!!.maxCoupon = commonCouponBean
            findViewById<TextView>(R.id.tv_discount_money).text = commonCouponBean.combinedAmount.toString()
        }
        updateNeedPayMoney()
    }

    @SuppressLint("SetTextI18n")
    fun setData(orderInfoBean: OrderInfoBean, payBusinessType: Int) {
        this.orderInfoBean = orderInfoBean
        if (payBusinessType == 1) {
            /**课程*/
            findViewById<TextView>(R.id.tv_pay_title).text = "课程服务"
        }
        if (payBusinessType == 2) {
            /**倾诉*/
            findViewById<TextView>(R.id.tv_pay_title).text = "倾诉服务"
        }
        if (payBusinessType == 3) {
            /**测评*/
            findViewById<TextView>(R.id.tv_pay_title).text = "测评服务"
        }
        if (payBusinessType == 4) {
            /**咨询*/
            findViewById<TextView>(R.id.tv_pay_title).text = "咨询服务"
        }
        if (payBusinessType == 5) {
            /**送感谢*/
            findViewById<TextView>(R.id.tv_pay_title).text = "送感谢"
            // Disabling the view stops its click listener from firing, so for this type the
            // balance choice stays as it is.
            findViewById<TextView>(R.id.tv_change_money).isEnabled = false
            // This compares against applyFee before any coupon. INVISIBLE keeps the section's
            // space in the layout, unlike GONE.
            if (orderInfoBean.availableMoney>=orderInfoBean.applyFee){
                findViewById<RelativeLayout>(R.id.rl_third_pay).run {
                    visibility=View.INVISIBLE
                    isEnabled=false
                }
            }
        }
        findViewById<TextView>(R.id.tv_price).text = orderInfoBean.applyFee.toString()
        findViewById<TextView>(R.id.tv_change_useful).text = "[可用￥" + orderInfoBean.availableMoney + "]"
        findViewById<RelativeLayout>(R.id.rl_discount).visibility = if (orderInfoBean.isShowCoupon) View.VISIBLE else View.GONE
        // This runs the full recompute, so the totals and pay-way icons are drawn once the data is
        // set.
        setCouponData(orderInfoBean.maxCoupon)

    }


    /**
     * selectCoupon only reports the tap. The displayed coupon changes only when setCouponData is
     * called.
     */
    interface PayListener {
        /**
         * 选择优惠券
         */
        fun selectCoupon(couponId: String)

        /**
         * 确认支付
         */
        fun ensurePay(payWay: Int, payMoney: Float, useMoneyType: Int, code: String//优惠券id
                      ,couponType:String//优惠券类型
        )

    }
}
