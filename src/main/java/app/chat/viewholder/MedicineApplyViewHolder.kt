/*
 * Shows a medicine-apply card with a title and a preview of at most two medicines, and opens the
 * drug application details page in an in-app web view on item click. inflateContentView must run
 * before bindContentView, because the lateinit views are assigned only there. onItemClick relies
 * on an earlier bind having set medicineApply.
 */
package app.chat.viewholder

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.welreno.im.R
import com.welreno.im.session.extension.CustomAttachmentPatientMedicineApply
import com.welreno.im.session.viewholder.adapter.AdapterMedicineApply
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import im.message.item.BaseMessageHolder

class MedicineApplyViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>?) : BaseMessageHolder(adapter) {

    private lateinit var titleText: TextView
    private lateinit var medicineListView: RecyclerView
    private lateinit var medicineAdapter: AdapterMedicineApply
    private lateinit var medicineApply: CustomAttachmentPatientMedicineApply

    override fun bindContentView() {
        medicineApply = message.attachment as CustomAttachmentPatientMedicineApply
        titleText.text = medicineApply.title
        // A fresh adapter and layout manager are created on each bind, so a reused holder never
        // keeps the previous message's list.
        medicineAdapter = AdapterMedicineApply()
        medicineListView.layoutManager = LinearLayoutManager(context)
        medicineListView.adapter = medicineAdapter
        // Caps the preview at two rows. A list of 5 medicines shows items 0 and 1 through
        // subList(0, 2), while a list of 2 or fewer is passed whole.
        if (medicineApply.medicinelist.size > 2) {
            medicineApply.medicinelist?.let { medicineAdapter.setMedicines(it.subList(0, 2)) }
        } else {
            medicineApply.medicinelist?.let { medicineAdapter.setMedicines(it) }
        }
    }

    override fun getContentResId(): Int {
        return R.layout.im_nim_patient_medicine_apply_layout
    }

    override fun inflateContentView() {
        titleText = findViewById(R.id.medicine_title)
        medicineListView = findViewById(R.id.medicine_list)
    }

    override fun onItemClick() {
        // Example: visitApplyNo A1 gives javaApiUrl +
        // "ct/drug/apply/details?visitApplyNo=A1&hideNavBar=1".
        val params = H5Params(app.config2.HttpConfig.javaApiUrl + "ct/drug/apply/details?visitApplyNo=" + medicineApply.visitApplyNo + "&hideNavBar=1", null)
        NewH5Activity.launch(context, params)
    }

}
