/*
 * Immutable pair of a profile field name and its value, both required and non-null.
 */
package com.welreno.user.http.request

data class UserInfoParam(
    //个人资料字段名称
    val type: String, //字段对应的值
    val value: String
)
