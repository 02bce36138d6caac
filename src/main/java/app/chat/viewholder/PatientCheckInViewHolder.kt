/*
 * Shows a patient check-in notice as plain text in a middle item rather than as a chat message.
 * The overrides turn off the bubble, the head image and the read receipt. bindContentView copies
 * the attachment's userContent into the one text view found in inflateContentView.
 */
package app.chat.viewholder

import android.annotation.SuppressLint
import android.widget.TextView
import com.welreno.im.R
import com.welreno.im.session.extension.CustomAttachmentPatientCheckIn
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import im.message.item.BaseMessageHolder

/**
 * Unlike the other holders here, this one takes a non-null adapter.
 */
class PatientCheckInViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : BaseMessageHolder(adapter) {
    /**
     * Reading this before inflateContentView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentText: TextView
    @SuppressLint("SetTextI18n")
    override fun bindContentView() {
        // Throws ClassCastException if another attachment type reaches this holder.
        val fa: CustomAttachmentPatientCheckIn = message.attachment as CustomAttachmentPatientCheckIn
        contentText.text = fa.userContent
    }

    override fun getContentResId(): Int {
        return R.layout.im_nim_patient_check_in_layout
    }

    override fun inflateContentView() {
        contentText = findViewById(R.id.tv_content)
    }

    //禁用已读功能
    override fun shouldDisplayReceipt(): Boolean {
        return false
    }

    override fun isMiddleItem(): Boolean {
        return true
    }

    override fun isShowBubble(): Boolean {
        return false
    }

    override fun isShowHeadImage(): Boolean {
        return false
    }


}
