/*
 * Carries one payment's title, order, coupon and available amounts, payment id, URL and merchant
 * type. init copies the constructor values into mutable public properties, so any of them may be
 * null.
 */
package app.pay

/**
 * 支付信息
 */
public class PayInfo(
    payTitle: String?,
    orderPrice: Double?,
    coupnPrice: Double?,
    avliableMoney: Double?,
    payId: String?,
    confideUrl: String?,
    merchantType: String? // 商户类型
) {
    /**
     * 支付标题
     */public var payTitle: String? = null

    /**
     * 订单价格
     */public var orderPrice: Double? = null

    /**
     * 优惠券价格
     */public var coupnPrice: Double? = null

    /**
     * 可用金额
     */public var avliableMoney: Double? = null

    /**
     * 支付ID
     */public var payId: String? = null

    /**
     * 链接地址
     */public var confideUrl: String? = null

    /**
     * 商户类型
     */public var merchantType: String? = ""

    /**
     * Runs after the property initializers, so a null merchantType argument replaces the default
     * empty string.
     */
    init {
        this.payTitle = payTitle
        this.orderPrice = orderPrice
        this.coupnPrice = coupnPrice
        this.avliableMoney = avliableMoney
        this.payId = payId
        this.confideUrl = confideUrl
        this.merchantType = merchantType
    }
}
