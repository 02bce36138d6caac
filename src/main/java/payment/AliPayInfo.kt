package payment

/**
 * The Alipay part of a recharge order, as the server sends it.
 */
class AliPayInfo
