package model.coupon;

import java.util.List;

/**
 * Coupon record: amounts are floats, while discount, endDate and effective are strings.
 */
public class CouponBean {
    public String id; // 优惠券信息id
    public String title; // 卡券名称
    public float price; //抵消金额
    public String couponType; //适用类型
    public String effective; //是否有效
    public String type;//卡券类型
    public String useCondition;//使用条件
    public float useConditionValue;//使用条件值
    public String validityType;//有效期类型
    public String code;//优惠券码
    public String endDate;//截止时间
    public String discount;//折扣
    /**
     * Selection is an int flag; 0 means not selected.
     */
    public int hasSelected = 0;  //是否选中当前优惠券
    public boolean isAvailableCoupon; //该优惠券对这笔订单来说，是否可用
    public boolean isAvailableMaxCoupon; //是不是该笔订单中金额最大的可用的优惠券
    public int isSpecifiedGoods; //是否已选产品
    public float amount;//减免后的实付金额
    public float combinedAmount;//组合红包，使用限制，累积优惠券金额
    public String couponId; //优惠券id
    public String rangeCont;//兑换范围
    public String discountCont;

    public boolean isTheFailure;//是否该优惠券到了失效截止时限
    public boolean isReceiveCoupon; // 是否是可领取的红包，false:不可领取，true:可领取

    public List<String> specifiedGoodsList; //适用该优惠券的产品id列表
}
