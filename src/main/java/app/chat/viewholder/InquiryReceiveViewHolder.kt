/*
 * Renders an inquiry-receive card showing the patient's name, gender, age and main complaint from
 * the attachment. A tap on the card opens the inquiry order details page in an in-app web view and
 * records an analytics event. Views are looked up once in inflateContentView, and each
 * bindContentView refills them and attaches a new click listener.
 */
package app.chat.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.welreno.im.R
import com.welreno.im.session.extension.CustomAttachmentInquiryReceive
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import im.message.item.BaseMessageHolder
import analytics.Analytics

class InquiryReceiveViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>?): BaseMessageHolder(adapter) {

    private var nameText: TextView? = null
    private var genderText: TextView? = null
    private var ageText: TextView? = null
    private var mainSuitText: TextView? = null
    private var itemLayout: View? = null
    /**
     * Public and reassigned on every bind, so it holds the attachment of the message most recently
     * bound to this holder.
     */
    var inquiryReceive: CustomAttachmentInquiryReceive? = null

    @SuppressLint("SetTextI18n")
    override fun bindContentView() {
        // Throws ClassCastException if the message carries a different attachment type.
        inquiryReceive = message.attachment as CustomAttachmentInquiryReceive
        nameText?.text = inquiryReceive!!.keyFromName
        genderText?.text = inquiryReceive!!.from_genderName
        ageText?.text = inquiryReceive!!.keyFromAge
        mainSuitText?.text = inquiryReceive!!.keyFromMainsuit
        // The listener reads inquiryReceive when tapped, not when it is set, so a reused holder
        // opens the order of the message it currently shows. Example: orderId 42 gives javaApiUrl
        // + "ct/inquiry/order/details?orderId=42&hideNavBar=1".
        itemLayout?.setOnClickListener {
            NewH5Activity.launch(
                it!!.context,
                H5Params(
                    url = app.config2.HttpConfig.javaApiUrl +
                            "ct/inquiry/order/details" + "?orderId=" + inquiryReceive?.keyFromOrderid + "&hideNavBar=1",
                    title = null))
            Analytics.track("ydl_medical_message_detail_page",
                "consultation_detail_message_click", "")
        }
        hideItemBg()
    }

    override fun getContentResId(): Int {
        return R.layout.im_nim_inquiry_receive_layout
    }

    override fun inflateContentView() {
        nameText = findViewById(R.id.name)
        genderText = findViewById(R.id.gender_name)
        ageText = findViewById(R.id.age)
        mainSuitText = findViewById(R.id.mainSuit)
        itemLayout = findViewById(R.id.item)
    }
}
