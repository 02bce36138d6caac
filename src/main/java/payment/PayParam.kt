/*
 * Payment request parameters; each nested subclass passes its own fixed type string to the base.
 */
package payment

/**
 * The base keeps only type, so payId is read from the subclass property.
 */
open class PayParam(payId: String, val type: String) {
    data class WxPayParam(val payId: String, val platform: Int, val merchantType: String?) : PayParam(payId, "wxapp_hz")
    data class AliPayParam(val payId: String, val platform: Int) : PayParam(payId, "aliapp")
}
