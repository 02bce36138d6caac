/*
 * Binds archive entries as selectable cards, where an entry flagged isAdd shows an add card
 * instead of a person. For other entries needEdit picks the perfect view or gender and age, and
 * isCheck switches the background and bottom check icon.
 */
package com.welreno.medical.archives.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welreno.im.R
import com.welreno.medical.archives.bean.MedicalArchivesListBean

class MedicalUserArchivesFlow2Adapter : BaseQuickAdapter<MedicalArchivesListBean, BaseViewHolder>(R.layout.medical_item_archives_flow2_list) {
    override fun convert(helper: BaseViewHolder, item: MedicalArchivesListBean?) {
        // An add entry hides every person field and the check mark, and shows only group_add on
        // the plain background.
        if (item?.isAdd == true) {
            helper.setBackgroundRes(R.id.bg, R.drawable.medical_bg_edit_f2f5f8)
            helper.setGone(R.id.name, false)
            helper.setGone(R.id.perfect, false)
            helper.setGone(R.id.sex, false)
            helper.setGone(R.id.age, false)
            helper.setGone(R.id.iv_bottom_check, false)
            helper.setGone(R.id.iv_bottom_check, false)
            helper.setGone(R.id.group_add,true)
        } else {
            helper.setGone(R.id.group_add,false)
            helper.setGone(R.id.name, true)
            // A needEdit of 1 swaps gender and age for the perfect view.
            if (item?.needEdit == 1) {
                helper.setGone(R.id.perfect, true)
                helper.setGone(R.id.sex, false)
                helper.setGone(R.id.age, false)
            } else {
                helper.setGone(R.id.perfect, false)
                helper.setGone(R.id.sex, true)
                helper.setGone(R.id.age, true)
            }
            // Both branches set the background and the icon, so a recycled holder does not keep a
            // previous row's selection look.
            if (item?.isCheck == true) {
                helper.setBackgroundRes(R.id.bg, R.drawable.medical_list_check_bg)
                helper.setGone(R.id.iv_bottom_check, true)
            } else {
                helper.setBackgroundRes(R.id.bg, R.drawable.medical_bg_edit_f2f5f8)
                helper.setGone(R.id.iv_bottom_check, false)
            }
            helper.setText(R.id.name, item?.name)
            helper.setText(R.id.sex, item?.genderName)
            helper.setText(R.id.age, "${item?.age}岁")
        }
    }
}
