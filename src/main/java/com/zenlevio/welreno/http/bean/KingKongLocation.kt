package com.zenlevio.welreno.http.bean

import java.util.ArrayList

/**
 * 首页与科室的入口列表
 * */

data class KingKongLocation (
    val home_entry : ArrayList<DepartmentEntry>,
    val department_entry : ArrayList<DepartmentEntry>
)
