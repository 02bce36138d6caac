/*
 * Shows an inquiry-start message as one line of text from the attachment's fromContent, using the
 * same layout resource as the inquiry-end holder. Binding, background and avatar calls match that
 * holder, but this class defines no item click handling of its own.
 */
package app.chat.viewholder

import android.annotation.SuppressLint
import android.widget.TextView
import com.welreno.im.R
import com.welreno.im.session.extension.CustomAttachmentInquiryStart
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import im.message.item.BaseMessageHolder

class InquiryStartViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>?): BaseMessageHolder(adapter) {

    private var contentText: TextView? = null
    var inquiryStart: CustomAttachmentInquiryStart?=null

    @SuppressLint("SetTextI18n")
    override fun bindContentView() {
        // Throws ClassCastException for any other attachment type.
        inquiryStart = message.attachment as CustomAttachmentInquiryStart
        contentText?.text = inquiryStart!!.fromContent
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
}
