/*
 * Mutable holder; payId stays null until it is set or parsed.
 */
package payment

/**
 * The order to pay: its pay id.
 */
class PayOrderInfo {
    var payId: String? = null
}
