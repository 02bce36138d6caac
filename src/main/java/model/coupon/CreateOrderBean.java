package model.coupon;

public class CreateOrderBean {
    public String payId; // 充值单号
    public String payWay; // 充值方式
    public String orderId; // 支付ID
    /**
     * Starts as the empty string; the other string fields start as null.
     */
    public String merchantType = ""; // 当前用的横向渠道
    public String title; // 商品名称
    public String uid; // 用户id
    public boolean payStatus; // 支付状态
    public float rechargeMoney; //这笔订单的应付金额
}
