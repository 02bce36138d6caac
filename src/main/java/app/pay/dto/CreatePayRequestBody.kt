/*
 * Request fields for creating a payment record, with the amount kept as a string.
 */
package app.pay.dto

// 创建支付流水请求
data class CreatePayRequestBody(
    var payAmount: String, // 金额
    var payBizId: String, // 业务id
    var payChannel: Int = 3, // 支付渠道
    var payBizType: Int = 1, // 业务类型
) {
    /**
     * Lists all four fields, so the defaults 3 and 1 show when callers omit them.
     */
    override fun toString(): String {
        return "CreatePayReqDtoBody(payAmount=$payAmount, payBizId=$payBizId, payChannel=$payChannel, payBizType=$payBizType)"
    }
}
