/*
 * Wraps one page of MedicalArchivesListBean rows with its page and total counts; every field is a
 * read-only val.
 */
package app.medical.dto

import com.welreno.medical.archives.bean.MedicalArchivesListBean

data class MedicalUserArchivesBean (
    val pageNum: Int,
    val pageSize: Int,
    val rows: List<MedicalArchivesListBean>,
    val totalCount: Int,
    val totalPage: Int
)
