/*
 * Three row views of the interaction list. InteractItemView inflates the row layout and binds the
 * title, read dot and content. InteractTimeItemView binds the same and also fills and shows the
 * time view. InteractFooterItemView is a bare centred TextView switched between loading, no-more
 * and blank.
 */
package com.welreno.im.ui.page.fragment.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.SystemNotice
import com.welreno.im.R

/**
 * A row of the interaction list: the message's title, with a red dot until it is read (isRead 2), and its content.
 */
open class InteractItemView(mContext: Context) : LinearLayout(mContext) {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(mContext, R.layout.im_interact_item_view, this)
    }

    open fun bindData(bean: SystemNotice) {
        val title = findViewById<TextView>(R.id.interact_title)
        title.text = bean.typeTitle
        // Sets the drawable at the right end: isRead 2 passes 0, which removes it, and any other
        // value shows the red dot.
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (bean.isRead == 2) 0 else R.drawable.im_red_dot, 0)
        findViewById<TextView>(R.id.interact_content).text = bean.content
    }
}

/** The first row of a time: the time above the row. */
class InteractTimeItemView(mContext: Context) : InteractItemView(mContext) {

    override fun bindData(bean: SystemNotice) {
        super.bindData(bean)
        // Only this subclass fills the time view and makes it visible.
        findViewById<TextView>(R.id.interact_time).apply { text = bean.createTimeStr; visibility = View.VISIBLE }
    }
}

/** The list's footer: loading, or that there is no more. */
class InteractFooterItemView(mContext: Context) : TextView(mContext) {

    init {
        gravity = android.view.Gravity.CENTER
        // This padding is in pixels, not dp.
        setPadding(0, 30, 0, 30)
    }

    fun showLoading() {
        text = "加载中..."
    }

    fun showNoMore() {
        text = "没有更多了"
    }

    fun showLoadComplete() {
        // Blank text leaves the footer in place with nothing shown.
        text = ""
    }
}
