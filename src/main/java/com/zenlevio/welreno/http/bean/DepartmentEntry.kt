/*
 * Holds one department with banner and jump data; jumpUrl may be null.
 */
package com.zenlevio.welreno.http.bean

data class DepartmentEntry(
    val id:Int,
    val parentId:Int,
    val title:String,
    val subTitle:String,
    val bannerUrl:String,
    val jumpType:Int,
    val jumpUrl:String?
)
