/*
 * Holds one patient archive entry for the archive list adapters; isAdd and isCheck are var so a
 * list can flip them in place, and Serializable allows Java serialization.
 */
package com.welreno.medical.archives.bean

import java.io.Serializable

/**
 * Only isAdd lacks a default; most numeric ids default to -1 and strings to empty.
 */
data class MedicalArchivesListBean(
        var isAdd:Boolean,//添加状态
        val birthday: String = "",
        val age: String = "",
        val createTime: String = "",
        val gender: Int = -1,
        val genderName: String = "",
        val idcardNo: String = "",
        val idcardType: Int = -1,
        val isDeleted: Boolean = false,
        val locationCityId: Int = -1,
        val locationCityName: String = "",
        val merried: Int = -1,
        val merriedName: String = "",
        val name: String = "",
        val patientId: Long = -1,
        val phone: String = "",
        val relation: Int = -1,
        val relationName: String = "",
        val userId: Int = -1,
        val needEdit: Int = 0, //是否需要完善信息 1 需要完善信息
        var isCheck: Boolean = false//是否被选中

) : Serializable
