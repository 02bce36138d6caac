/*
 * Result of a coupon check, with a flag, message code, message and the coupon.
 */
package model.coupon;

public class CheckCouponBean {
    public boolean isAvailable; //是否可用
    public String msgCode;
    public String msg;   //提示语
    public CouponBean couponInfo;
}
