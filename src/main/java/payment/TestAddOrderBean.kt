package payment

/**
 * Every field is a nullable String, even money and succ, so callers must null-check and parse.
 */
data class TestAddOrderBean(
        val payId: String?,            // 支付ID
        val orderId: String?,          // 订单ID
        val money: String?,            // 支付价格
        val title: String?,            // 支付标题
        val uid: String?,              // 用户ID
        val succ: String?              // 支付结果
)
