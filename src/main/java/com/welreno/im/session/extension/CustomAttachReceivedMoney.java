/*
 * Holds a type-13 attachment for a payment notice: orderid, title, num, an int orPay and a Boolean
 * isNewOrder. Values are set through setters before sending and restored by parseData on receipt,
 * both using the same five key constants. The order id travels under the lower-case key "orderid".
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachReceivedMoney extends CustomAttachment {

    private static final String TITLE_KEY = "title";
    private static final String NUM_KEY = "num";
    private static final String OR_PAY_KEY = "orPay";
    private static final String IS_NEW_ORDER_KEY = "isNewOrder";
    private static final String ORDER_ID_KEY = "orderid";

    private String num = "";
    private String title = "";
    private int orPay;
    /**
     * A boxed Boolean that starts at false. parseData can set it to null when "isNewOrder" is
     * absent, so code that unboxes getNewOrder must allow for that.
     */
    private Boolean isNewOrder = false;
    private String orderid = "";

    public CustomAttachReceivedMoney() {
        super(13);
    }

    public Boolean getNewOrder() {
        return isNewOrder;
    }

    public String getNum() {
        return num;
    }

    public int getOrPay() {
        return orPay;
    }

    public String getOrderId() {
        return orderid;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(ORDER_ID_KEY, orderid);
        object.put(TITLE_KEY, title);
        object.put(NUM_KEY, num);
        object.put(OR_PAY_KEY, orPay);
        object.put(IS_NEW_ORDER_KEY, isNewOrder);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        orderid = data.getString(ORDER_ID_KEY);
        title = data.getString(TITLE_KEY);
        num = data.getString(NUM_KEY);
        orPay = data.getInteger(OR_PAY_KEY);
        // getBoolean also converts text and numbers, so "true" or 1 are read as true.
        isNewOrder = data.getBoolean(IS_NEW_ORDER_KEY);
    }

    public void setNewOrder(Boolean newOrder) {
        isNewOrder = newOrder;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrPay(int orPay) {
        this.orPay = orPay;
    }

    public void setOrderId(String orderid) {
        this.orderid = orderid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
