/*
 * Coupon check outcome; it reports not available until a caller sets the flag.
 */
package model.coupon;

public class CouponCheckResult {
    public boolean isAvailable = false;
    public String msgCode;
    public String msg;
}
