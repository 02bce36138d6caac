/*
 * A LinearLayout that inflates the time layout into itself and shows a ChatItem's timeStr.
 */
package com.welreno.im.ui.page.fragment.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.ChatItem
import com.welreno.im.R

/**
 * A divider row of the chat list: its label is the item's time text.
 */
class ChatTimeItemView(mContext: Context) : LinearLayout(mContext) {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(mContext, R.layout.im_chat_time_item_view, this)
    }

    fun bindBean(bean: ChatItem?) {
        // A null item or null time clears the text, so a reused row never keeps an old label.
        findViewById<TextView>(R.id.chat_time_text).text = bean?.timeStr ?: ""
    }
}
