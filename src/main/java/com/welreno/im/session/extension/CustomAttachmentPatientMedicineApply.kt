/*
 * Holds a title, a visit apply number and a list of MedicineInfo for a CustomAttachment built with
 * 89; packData puts the three under fixed keys and parseData restores them from the same keys.
 */
package com.welreno.im.session.extension

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.model.MedicineInfo

class CustomAttachmentPatientMedicineApply : CustomAttachment(89) {
    var title: String? = null
    var visitApplyNo:String? = null
    private val TITLE = "title"
    private val VISITAPPLYNO = "visitApplyNo"
    private val MEDICINELIST = "medicineList"
    var medicinelist : MutableList<MedicineInfo> = mutableListOf()
    override fun packData(): JSONObject {
        val data = JSONObject()
        data[TITLE] = title
        data[VISITAPPLYNO] = visitApplyNo
        data[MEDICINELIST] = medicinelist
        return data
    }

    override fun parseData(data: JSONObject) {
        title = data.getString(TITLE)
        visitApplyNo = data.getString(VISITAPPLYNO)
        // getString turns the nested array back into JSON text so that fastjson's parseArray can
        // rebuild typed MedicineInfo objects from it.
        medicinelist = JSON.parseArray(data.getString(MEDICINELIST),MedicineInfo::class.java) as MutableList<MedicineInfo>
    }

}
