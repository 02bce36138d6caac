/*
 * Reply to the remaining-payment-time query, giving the order id and the remaining time both as a
 * number and as display text.
 */
package app.pay.dto

// 获取剩余支付时间请求响应
data class PayTimeResponse(
    var inquiryOrderId: String, // 问诊订单id
    var surplusPayTime: Long, // 剩余支付时间
    var surplusPayTimeStr: String, // 剩余支付时间描述
) {
    override fun toString(): String {
        return "PayTimeRespose(inquiryOrderId=$inquiryOrderId, surplusPayTime=$surplusPayTime, " +
                "surplusPayTimeStr=$surplusPayTimeStr)"
    }
}
