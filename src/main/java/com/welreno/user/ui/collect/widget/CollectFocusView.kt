/*
 * Builds a vertical card of two TextViews in code and marks selection only by swapping its
 * background drawable; setTitleAndDesc fills the texts.
 */
package com.welreno.user.ui.collect.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.welreno.user.R

/** One topic of the interest picker: its name over a short description, marked when picked. */
class CollectFocusView(context: Context) : LinearLayout(context) {
    private val titleView = TextView(context).apply { textSize = 16f; setTextColor(Color.parseColor("#242424")) }
    private val descView = TextView(context).apply { textSize = 12f; setTextColor(Color.parseColor("#999999")) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 12dp converted to pixels, e.g. 36 px at density 3.
        val padding = (resources.displayMetrics.density * 12).toInt()
        setPadding(padding, padding, padding, padding)
        // Zero width with weight 1 shares a horizontal LinearLayout's row evenly with its
        // siblings.
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        addView(titleView)
        addView(descView)
        // Starts with the unpicked background.
        setFocus(false)
    }

    fun setTitleAndDesc(title: String, desc: String) {
        titleView.text = title
        descView.text = desc
    }

    fun setFocus(focus: Boolean) {
        setBackgroundResource(if (focus) R.drawable.user_collect_select_bg else R.drawable.user_collect_unselect_bg)
    }
}
