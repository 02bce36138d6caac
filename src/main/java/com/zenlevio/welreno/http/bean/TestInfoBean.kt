/*
 * Immutable record describing one test. Only fullUrl has a default, an empty string, and three
 * fields are nullable.
 */
package com.zenlevio.welreno.http.bean

data class TestInfoBean(
    val id: Int,
    val name: String,
    val testCatId: Int,
    val desc: String,
    val questionNumber: Int,
    val cover: String,
    val price: String,
    val evaNum: Int,
    val subtitle: String?,
    val visitNumStr: String?,
    val testBaseUrl: String?,
    val fullUrl: String = ""
)
