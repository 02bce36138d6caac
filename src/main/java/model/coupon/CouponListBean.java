/*
 * Splits coupons into available and unavailable lists, each paired with its own count field.
 */
package model.coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponListBean {
    /**
     * The counts are set apart from the lists and are not derived from their sizes, so the two can
     * disagree.
     */
    public int availableCount; // 可用的优惠券数量
    public int unAvailableCount; // 不能用的优惠券数量

    // 可用优惠券列表
    public List<CouponBean> available = new ArrayList<CouponBean>();
    // 不能用的优惠券列表
    public List<CouponBean> unAvailable = new ArrayList<CouponBean>();
}
