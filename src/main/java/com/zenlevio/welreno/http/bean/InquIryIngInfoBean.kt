/*
 * Immutable record tying an inquiry order id and its status to doctor and user ids.
 */
package com.zenlevio.welreno.http.bean

data class InquIryIngInfoBean (
    val inquiryOrderId : String,
    val status : Int,
    val inquiryIng : Int,
    val doctorId : String,
    val doctorUid : String,
    val userId : String
)
