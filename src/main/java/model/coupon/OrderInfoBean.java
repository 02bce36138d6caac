package model.coupon;

public class OrderInfoBean {
    public float applyFee; // 费用
    public String isVirtual;// 是否虚拟商品
    public String goodsId; // 商品Id
    public String title; // 商品名称
    public float availableMoney; // 可用金额
    public String ybBalance; //  当前使用的余额
    /**
     * Starts as the empty string, whereas the other string fields start as null.
     */
    public String merchantType = ""; // 当前用的横向渠道
    public String orderType; // 订单类型
    public boolean isShowCoupon; // 是否显示最大可用的
    public CouponBean maxCoupon; // 最大可用红包
}
