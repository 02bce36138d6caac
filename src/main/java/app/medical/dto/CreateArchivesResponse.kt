/*
 * Holds an order's id, number and amounts; orderAmount is an Int while payAmount is a String.
 */
package app.medical.dto

data class CreateArchivesResponse(
    var inquiryOrderId: String,
    var inquiryOrderNo: String,
    var orderAmount: Int,
    var orderAmountStr: String,
    var payAmount: String,
    var payAmountStr: String
)
