/*
 * Renders one chat conversation row. The constructor inflates the row layout into this
 * LinearLayout. bindBean then fills the avatar, name, optional title tag, time, message preview,
 * unread badge and pinned background from a ChatItem. For the preview, a locally stored draft for
 * the same user id takes priority over the last message content. Each optional element is
 * explicitly set to shown or hidden on every bind, so rebinding the view with other data leaves no
 * earlier state behind.
 */
package com.welreno.medical.im.view

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.ChatItem
import imageloader.ImageLoader
import com.welreno.im.R
import message.TempMessageStore

class MedicalChatItemView(mContext: Context) : LinearLayout(mContext) {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(mContext, R.layout.medical_im_chat_item_view, this)
    }

    /**
     * A null bean leaves every child view exactly as it was.
     */
    fun bindBean(bean: ChatItem?) {
        if (bean != null) {
            // The avatar URL in head is cropped to a circle before it is placed in
            // chat_message_img.
            ImageLoader.with(context).load(bean.head).circleCrop().into(findViewById<ImageView>(R.id.chat_message_img))
            findViewById<TextView>(R.id.chat_message_name).text = bean.toName
            // Only an exactly empty doctorTitle hides the tag.
            if(bean.doctorTitle !=""){
                findViewById<TextView>(R.id.chat_message_tab).visibility = View.VISIBLE
                findViewById<TextView>(R.id.chat_message_tab).text = bean.doctorTitle
            }else{
                findViewById<TextView>(R.id.chat_message_tab).visibility = View.GONE
            }
            findViewById<TextView>(R.id.chat_message_time).text = bean.timeStr
            // The draft is looked up by toUid converted to a string. A null or empty draft falls
            // back to the message content.
            if(TempMessageStore.getInstance().getTempMsg(bean.toUid.toString())!=null && TempMessageStore.getInstance().getTempMsg(bean.toUid.toString())!=""){
                // The draft is HTML-escaped so its own characters show literally. The prefix label
                // is rendered red by Html.fromHtml.
                findViewById<TextView>(R.id.chat_message_content).text = Html.fromHtml("<font color='#EA0000' charset='utf-8'>[草稿]</font> "+TextUtils.htmlEncode(TempMessageStore.getInstance().getTempMsg(bean.toUid.toString())))
            }else{
                findViewById<TextView>(R.id.chat_message_content).text = bean.content
            }
            when{
                // The badge text is capped: a count of 150 shows "99+", 7 shows "7", and 0 or a
                // negative count hides the badge.
                bean.unReadNum > 99 ->{
                    findViewById<TextView>(R.id.chat_message_unread_num).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.chat_message_unread_num).text = "99+"
                }
                bean.unReadNum > 0 -> {
                    findViewById<TextView>(R.id.chat_message_unread_num).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.chat_message_unread_num).text = bean.unReadNum.toString()
                }
                else -> findViewById<TextView>(R.id.chat_message_unread_num).visibility = View.GONE
            }
            //根据是否置顶设置背景色
            if(bean.is_top == 1){
                // Rows with is_top equal to 1 get the highlight drawable. Any other value clears
                // the background with resource id 0.
                findViewById<LinearLayout>(R.id.chat_global_ll).setBackgroundResource(R.drawable.im_chat_is_top_bg)
            }else{
                findViewById<LinearLayout>(R.id.chat_global_ll).setBackgroundResource(0)
            }
        }
    }

}
