/*
 * Fills each row of the archive list with name, gender and age, and shows either the ID card
 * number or the perfect view.
 */
package com.welreno.medical.archives.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welreno.im.R
import com.welreno.medical.archives.bean.MedicalArchivesListBean

class MedicalUserArchivesAdapter : BaseQuickAdapter<MedicalArchivesListBean,
        BaseViewHolder>(R.layout.medical_item_archives_list) {
    override fun convert(helper: BaseViewHolder, item: MedicalArchivesListBean?) {
        helper.setText(R.id.name, item?.name)
        helper.setText(R.id.sex, item?.genderName)
        helper.setText(R.id.age, "${item?.age}岁")
        // A needEdit of 1 shows the perfect view in place of the ID card; any other value,
        // including the default 0, shows the number.
        if (item?.needEdit == 1) {
            helper.setGone(R.id.id_card, false)
            helper.setGone(R.id.perfect, true)
        } else {
            helper.setGone(R.id.id_card, true)
            helper.setGone(R.id.perfect, false)
            helper.setText(R.id.id_card, item?.idcardNo)
        }
    }
}
