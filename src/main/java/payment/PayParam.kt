package payment

/**
 * The base class does not store payId; each subclass keeps its own, with a fixed type code.
 */
open class PayParam(payId: String, val type: String) {
    data class WxPayParam(val payId: String) : PayParam(payId, "wxapp_hz")
    data class AliPayParam(val payId: String) : PayParam(payId, "aliapp")
}
