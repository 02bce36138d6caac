/*
 * Groups five Alipay configuration strings into one immutable value.
 */
package payment

data class AliInfo(
        val alipayPartner: String,
        val alipayKey: String,
        val alipaySellerEmail: String,
        val alipayNotifyUrl: String,
        val alirsakey: String
)
