/*
 * Shows a fixed prompt asking the patient to complete real-name verification, and opens the
 * patient archive update screen when the item is tapped. The text is set once in
 * inflateContentView because it never varies by message. bindContentView only stores the
 * attachment, and onItemClick later passes its fromPatientId along with the message's session id.
 */
package app.chat.viewholder

import android.annotation.SuppressLint
import android.widget.TextView
import com.welreno.im.R
import com.welreno.im.session.extension.CustomAttachmentPatientFullInfo
import com.welreno.medical.archives.MedicalUpdateArchivesActivity
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import im.message.item.BaseMessageHolder
import analytics.Analytics

class PatientFullInfoViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>?) : BaseMessageHolder(adapter) {

    private lateinit var itemBean: CustomAttachmentPatientFullInfo
    private lateinit var tvContent: TextView

    @SuppressLint("SetTextI18n")
    override fun bindContentView() {
        // itemBean is lateinit, so a click before the first bind throws
        // UninitializedPropertyAccessException.
        itemBean = message.attachment as CustomAttachmentPatientFullInfo
        this.hideItemBg()
        setAvatarRightInVisibity()
    }

    override fun getContentResId(): Int {
        return R.layout.im_nim_patient_full_info_layout
    }

    override fun inflateContentView() {
        tvContent = findViewById(R.id.tv_content)
        tvContent.text = "根据相关政策，请完成实名认证，\n" + "后续我将为您开具处方"
    }

    override fun onItemClick() {
        MedicalUpdateArchivesActivity.startForPatient(context, itemBean.fromPatientId, message.sessionId)
        // The event is recorded after the start call, once per tap.
        Analytics.track("ydl_medical_message_detail_page",
            "complete_info_message_click", "")
    }
}
