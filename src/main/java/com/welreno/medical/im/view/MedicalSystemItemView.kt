/*
 * Renders a system-notice row. The constructor inflates its layout, and bindBean copies the time
 * and title from a ChatItem. When the title is empty it shows fixed placeholder text instead.
 * Unread state appears as a plain indicator without a count.
 */
package com.welreno.medical.im.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.ChatItem
import com.welreno.im.R

class MedicalSystemItemView(mContext: Context) : LinearLayout(mContext) {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(mContext, R.layout.medical_im_system_item_view, this)
    }

    fun bindBean(bean: ChatItem?) {
        if (bean != null) {
            // An empty timeStr leaves whatever time text the view already had.
            if(bean.timeStr.length > 0){
                findViewById<TextView>(R.id.chat_message_time).text = bean.timeStr
            }
            if(bean.title.length > 0){
                findViewById<TextView>(R.id.chat_message_content).text = bean.title
            }else{
                findViewById<TextView>(R.id.chat_message_content).text = "暂无新消息"
            }
            // The unread view is treated as a generic View and only toggled between visible and
            // gone. It never receives text.
            if (bean.unReadNum > 0) {
                findViewById<View>(R.id.chat_message_unread_num).visibility = View.VISIBLE
            }else{
                findViewById<View>(R.id.chat_message_unread_num).visibility = View.GONE
            }
        }
    }
}
