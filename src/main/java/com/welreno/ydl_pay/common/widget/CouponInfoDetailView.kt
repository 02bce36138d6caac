/*
 * Shows one coupon as a card. The view inflates its layout into itself on construction, and
 * setData then fills the price, usage-limit text, title, validity and range from a CouponBean and
 * picks the background and tick icon. Within setData later steps overwrite earlier ones, so the
 * order of the checks decides what is finally shown.
 */
package com.welreno.ydl_pay.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.welreno.ydl_pay.R
import kotlinx.android.synthetic.main.view_coupon_info_detail.view.*
import ve.CouponBean
import java.math.BigDecimal

/**
 * description：优惠券信息展示
 */
class CouponInfoDetailView constructor(context: Context) : RelativeLayout(context) {

    init {
        initView()
    }

    private fun initView() {
        layoutParams= LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflating with this as the root attaches the layout's children to this view, and the
        // synthetic view properties used in setData depend on that.
        View.inflate(context, R.layout.view_coupon_info_detail, this)
    }

    /**
     * @param isUseAble true表示这是一张可用优惠券，否则为不可用优惠券
     */
    @SuppressLint("SetTextI18n")
    fun setData(bean: CouponBean, isUseAble: Boolean) {

        if (bean.couponType == "1") {//定额券，价格金额显示price
            tv_price.text = "¥" + bean.price
        } else {//优惠券本金显示
            // This is a default for non-fixed coupons; both branches below overwrite it.
            tv_price.text = "¥" + bean.amount
            if (bean.type == "1") {//1.元  价格金额显示
                tv_price.text = "¥" + bean.amount
            } else {//折
                var discount = bean.discount
                // The discount goes through its string form into BigDecimal before it is
                // multiplied by 10. For example, 0.85 gives 8.50, shown as 8.5折, and 0.8 gives
                // 8.0折.
                var result = BigDecimal(discount.toFloat().toString()).multiply(BigDecimal(10f.toString())).toFloat().toString() + "折"
                tv_price.text=result
            }
        }

        if (bean.couponType=="1") {
            tv_discountCont.text= bean.price+"元以内可用"
            tv_discountCont.visibility = View.VISIBLE
        }

        // A non-empty discountCont replaces the 元以内可用 text set above. If none of these three
        // checks applies, tv_discountCont keeps its previous text and visibility.
        if (!TextUtils.isEmpty(bean.discountCont)) {
            tv_discountCont.text = bean.discountCont
            tv_discountCont.visibility = View.VISIBLE
        }

        // With an empty discountCont and useCondition "1", 无限制 wins even over the fixed-amount
        // text set for couponType "1".
        if (TextUtils.isEmpty(bean.discountCont) && bean.useCondition == "1") {
            tv_discountCont.text = "无限制"
            tv_discountCont.visibility = View.VISIBLE
        }

        //券名称显示
        tv_title.text = bean.title
        //有效时间显示
        tv_duration.text = bean.effective
        //可用条件显示
        tv_use_condition.text = bean.rangeCont

        if (bean.isTheFailure) {//券过期了
            iv_background.setBackgroundResource(R.drawable.pay_bg_kgq)
        } else {
            iv_background.setBackgroundResource(R.drawable.pay_item_coupon_background)
        }


        if (isUseAble) {
            //券可用，展示勾选图标
            iv_select.visibility = View.VISIBLE
            if (bean.hasSelected == 1) {
                iv_select.setImageResource(R.drawable.pay_img_coupon_selsect)
            } else {
                iv_select.setImageResource(R.drawable.pay_img_no_select)
            }
        } else {
            // Unusable coupons get grey text and a disabled background that replaces the one
            // chosen above, with the expired variant when isTheFailure is set.
            iv_select.visibility = View.GONE
            tv_title.setTextColor(resources.getColor(R.color.pay_color_666666))
            tv_duration.setTextColor(resources.getColor(R.color.pay_color_666666))
            tv_use_condition.setTextColor(resources.getColor(R.color.pay_color_666666))
            iv_background.setBackgroundResource(R.drawable.pay_item_coupon_background_unuse)
            if (bean.isTheFailure) {
                iv_background.setBackgroundResource(R.drawable.pay_bg_dis_kgq)
            }
        }

    }
}
