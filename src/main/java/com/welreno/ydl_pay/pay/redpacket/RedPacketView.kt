/*
 * Shows one red packet card. The constructors inflate the layout and set its size. bind fills in
 * the title, amount and validity text from a RedPacketBean and routes clicks to the stored
 * CheckListener, and setChecked shows or hides the check mark. Child views come through
 * getCachedView, which keeps findViewById results until clearCache is called.
 */
package com.welreno.ydl_pay.pay.redpacket

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.welreno.ydl_pay.R
import app.util.ScreenUtils as DensityUtils

class RedPacketView : RelativeLayout {
    private var listener: CheckListener? = null
    
    constructor(mContext: Context) : super(mContext) {
        initView(0)
    }
    
    /**
     * marginTop goes straight to setMargins, so it is in pixels, unlike the side and bottom
     * margins, which are converted from dp.
     */
    constructor(mContext: Context, marginTop: Int) : super(mContext) {
        initView(marginTop)
    }
    
    constructor(mContext: Context, attrs: AttributeSet) : super(mContext, attrs) {
        initView(0)
    }
    
    constructor(mContext: Context, attrs: AttributeSet, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr) {
        initView(0)
    }
    
    private fun initView(marginTop: Int) {
        View.inflate(context, R.layout.pay_redpacket_view, this)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(90f))
        val margin = DensityUtils.dp2px(15f)
        params.setMargins(margin, marginTop, margin, DensityUtils.dp2px(20f))
        layoutParams = params
        setBackgroundResource(R.drawable.pay_redpacket_item_bg)
    }
    
    fun setChecked(isChecked: Boolean) {
        if (isChecked) {
            (this.getCachedView(R.id.imgCheck) as ImageView).visibility = View.VISIBLE
        } else {
            (this.getCachedView(R.id.imgCheck) as ImageView).visibility = View.GONE
        }
    }
    
    @SuppressLint("SimpleDateFormat")
    fun bind(data: RedPacketBean?, position: Int, listener: CheckListener) {
        this.listener = listener
        // A null bean hides the card, but the listener is still stored.
        if (data == null) {
            this.visibility = View.GONE
            return
        } else {
            this.visibility = View.VISIBLE
        }
        // The amount is truncated, not rounded: 12.9f shows as ￥12, and a null amount shows ￥0.
        val moneySb = StringBuffer().append("￥")
                .append(data.coupon_money?.toInt() ?: 0)
        
        
        (this.getCachedView(R.id.tv_title) as TextView).text = data.title
        
        val timeSb = StringBuffer()
        
        // Only use_type 1 shows as permanently valid. Any other value, including null, shows the
        // end date.
        if (1 == data.use_type) {
            timeSb.append("永久有效")
        } else {
            timeSb.append("有效期至")
            timeSb.append(data.use_time_end)
        }
        (this.getCachedView(R.id.tvTimeEnd) as TextView).text = timeSb.toString()
        (this.getCachedView(R.id.tvMoney) as TextView).text = moneySb.toString()
        // Each bind replaces the click handler, and the handler passes this bind's bean and
        // position.
        setOnClickListener {
            if (this.listener != null) {
                this.listener!!.checked(data, position)
            }
        }
    }
    
    interface CheckListener {
        fun checked(bean: RedPacketBean, position: Int)
    }
    
    private var viewCache: HashMap<Int, View?>? = null
    
    fun clearCache() {
        viewCache?.clear()
    }
    
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null from findViewById is stored too, but because it reads back as null, the lookup
        // runs again on every call.
        var v = viewCache!![resId]
        if (v == null) {
            v = findViewById<View>(resId)
            viewCache!![resId] = v
        }
        return v
    }
}
