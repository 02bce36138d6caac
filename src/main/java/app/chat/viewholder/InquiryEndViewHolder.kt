/*
 * Shows an inquiry-end message as one line of text taken from the attachment's fromContent, with
 * hideItemBg and both avatar calls applied on every bind. inflateContentView finds the text view,
 * bindContentView fills it for each message, and a tap on the item records an analytics event.
 */
package app.chat.viewholder

import android.annotation.SuppressLint
import android.widget.TextView
import com.welreno.im.R
import com.welreno.im.session.extension.CustomAttachmentInquiryEnd
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import im.message.item.BaseMessageHolder
import analytics.Analytics

class InquiryEndViewHolder (adapter: BaseMultiItemFetchLoadAdapter<*, *>?):
    BaseMessageHolder(adapter) {

    private var contentText: TextView? = null
    var inquiryEnd: CustomAttachmentInquiryEnd? = null

    @SuppressLint("SetTextI18n")
    override fun bindContentView() {
        // The cast throws ClassCastException for any other attachment type, so only inquiry-end
        // messages may be routed to this holder.
        inquiryEnd = message.attachment as CustomAttachmentInquiryEnd
        // contentText is null until inflateContentView has run, and the safe call then skips
        // setting the text.
        contentText?.text = inquiryEnd!!.fromContent
        hideItemBg()
        setAvatarRightInVisibity()
        setAvatarLeftInVisibity()
    }

    override fun getContentResId(): Int {
        return R.layout.im_nim_inquiry_end_layout
    }

    override fun inflateContentView() {
        contentText = findViewById(R.id.content)
    }

    override fun onItemClick() {
        Analytics.track("ydl_medical_message_detail_page",
            "re_consultation_button_click", "")
    }
}
