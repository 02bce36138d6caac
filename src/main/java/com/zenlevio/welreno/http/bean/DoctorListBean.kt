/*
 * Holds one page of DoctorBean rows together with its page number, page size and total counts.
 */
package com.zenlevio.welreno.http.bean

data class DoctorListBean(
    val pageNum: Int,
    val rows: List<DoctorBean>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
