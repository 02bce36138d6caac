/*
 * Request carrying only the consultation order id whose remaining payment time is queried.
 */
package app.pay.dto

// 获取剩余支付时间请求
data class PayTimeRequestBody(
    var inquiryOrderId: String, // 问诊订单id
) {
    override fun toString(): String {
        return "PayTimeReqDtoBody(inquiryOrderId=$inquiryOrderId)"
    }
}
