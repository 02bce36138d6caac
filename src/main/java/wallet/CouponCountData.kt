/*
 * Holds a single count that starts at 0 and that Java callers read as a plain field.
 */
package wallet

/**
 * Result of sms/is-coupon-un-read: how many new coupons the user has not seen yet.
 */
class CouponCountData {
    @JvmField
    var count: Int = 0
}
