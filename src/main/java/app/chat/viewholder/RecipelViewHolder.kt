/*
 * Shows a prescription card with the sickness and diagnosis time from the attachment. On tap it
 * opens the prescription details page in an in-app web view with a fixed title and logs an
 * analytics event. Views are looked up in inflateContentView, and each bindContentView refreshes
 * the texts and attaches a new listener.
 */
package app.chat.viewholder

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.welreno.im.R
import com.welreno.im.session.extension.CustomAttachmentRecipel
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import im.message.item.BaseMessageHolder
import analytics.Analytics

class RecipelViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>?): BaseMessageHolder(adapter) {

    private var sicknessText: TextView? = null
    private var diagnoseTimeText: TextView? = null
    var recipel: CustomAttachmentRecipel? = null
    private var itemLayout: ConstraintLayout?=null

    @SuppressLint("SetTextI18n")
    override fun bindContentView() {
        // Safe calls follow the cast, so a null sickness or diagnosis time leaves the matching
        // text view empty.
        recipel = message.attachment as CustomAttachmentRecipel
        sicknessText?.text = recipel?.fromSickness
        diagnoseTimeText?.text = recipel?.fromDiagnoseTime
        hideItemBg()
        setAvatarRightInVisibity()
        // The listener reads recipel at tap time, so a reused holder opens the prescription of the
        // message it currently shows. Example: fromRecipelId 7 gives javaApiUrl +
        // "/ct/prescription/details?recipeId=7".
        itemLayout?.setOnClickListener {
            NewH5Activity.launch(
                view?.context,
                H5Params(
                    url = app.config2.HttpConfig.javaApiUrl +
                            "/ct/prescription/details?recipeId=" + recipel?.fromRecipelId,
                    title = "处方详情"))
            Analytics.track("ydl_medical_message_detail_page",
                "recipe_message_click", "")
        }
    }

    override fun getContentResId(): Int {
        return R.layout.im_nim_recipel_layout
    }

    override fun inflateContentView() {
        sicknessText = findViewById(R.id.name)
        diagnoseTimeText = findViewById(R.id.recipel_time)
        itemLayout = findViewById<ConstraintLayout>(R.id.item)
    }
}
