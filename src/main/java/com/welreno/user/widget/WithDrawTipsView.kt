/*
 * Builds a 32dp-tall horizontal banner in code, holding a reminder icon and a short orange notice
 * text. Tapping anywhere on it opens the announcement page through OpenAnnounceListener. Both
 * constructors run the same setup, so XML inflation and direct creation give the same content.
 */
package com.welreno.user.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welreno.user.R
import app.util.ScreenUtils as DensityUtils

class WithDrawTipsView : LinearLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    private fun initView() {
        // This height holds only until a parent assigns its own layout params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(32f))
        setBackgroundResource(R.color.platform_color_FFEEE6)
        orientation = HORIZONTAL
        removeAllViews()
        addIconView()
        addTextView()
        setOnClickListener(OpenAnnounceListener)
    }

    /**
     * Kotlin runs these initializers before either constructor body, so they are already set when
     * initView reads them. The values are pixels for the current screen density.
     */
    private val iconSize = DensityUtils.dpToPx(14f)
    private val iconMarginLeft = DensityUtils.dpToPx(15f)
    /**
     * In a 32dp row, a 14dp icon with an 8.5dp top margin leaves 9.5dp below, which puts it close
     * to the vertical middle.
     */
    private val iconMarginTop = DensityUtils.dpToPx(8.5f)
    private val textMarginLeft = DensityUtils.dpToPx(4f)
    private val textSpacing = DensityUtils.dpToPx(12f)

    private fun addIconView() {
        val iconView = ImageView(context)
        iconView.setImageResource(R.drawable.app_redpacket_tixing)
        val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        layoutParams.setMargins(iconMarginLeft, iconMarginTop, 0, 0)
        iconView.layoutParams = layoutParams
        addView(iconView)
    }

    private fun addTextView(){
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.text = "2月份提现时间提前通知"
        textView.setTextColor(Color.parseColor("#ff821d"))
        textView.textSize = 12f
        // Matching the parent's height lets CENTER_VERTICAL center the text within the banner.
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.setMargins(textMarginLeft, 0, 0, 0)
        textView.layoutParams = lp
        addView(textView)
    }
}
