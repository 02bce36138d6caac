/*
 * Carries a confirmed-order card's fields to and from a JSON object. packData copies eight public
 * fields into a new object under fixed keys, and parseData reads the same keys back, so the two
 * methods must stay in step for a round trip.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 新闻订单的卡片
 */

public class CustomAttachmentConfirmOrder extends CustomAttachment {
    public String title; // 标题
    public String productName;
    public int status; // 状态
    public String consultDuration; // 咨询时长
    public String bookingTime; // 预约时间
    public String servicetype;
    public String orderId;
    public String serviceId;
    public String newsOrderId;
    public String url;


    /**
     * packData and parseData share these key constants, so renaming one changes the wire name in
     * both directions.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_STATUS = "status";
    private static final String KEY_BOOKING_TIME = "bookingTime";
    private static final String KEY_SERVICE_TYPE = "serviceType";
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_SERVICE_ID = "serviceId";
    private static final String KEY_NEWS_ORDER_ID = "newsOrderId";
    private static final String KEY_URL = "url";

    public CustomAttachmentConfirmOrder() {
        // Passes 38 to the base constructor; no other card class here uses that number.
        super(38);
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_TITLE, title);
        object.put(KEY_STATUS, status);
        object.put(KEY_BOOKING_TIME, bookingTime);
        // The field is spelled servicetype but travels under the camel-case key serviceType.
        object.put(KEY_SERVICE_TYPE, servicetype);
        object.put(KEY_ORDER_ID, orderId);
        object.put(KEY_SERVICE_ID, serviceId);
        object.put(KEY_NEWS_ORDER_ID, newsOrderId);
        object.put(KEY_URL, url);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        title = object.getString(KEY_TITLE);
        // getInteger returns a boxed value that is unboxed into the int field, so the status key
        // must be present or this line throws NullPointerException. A missing string key only
        // leaves its field null.
        status = object.getInteger(KEY_STATUS);
        bookingTime = object.getString(KEY_BOOKING_TIME);
        servicetype = object.getString(KEY_SERVICE_TYPE);
        orderId = object.getString(KEY_ORDER_ID);
        serviceId = object.getString(KEY_SERVICE_ID);
        newsOrderId = object.getString(KEY_NEWS_ORDER_ID);
        url = object.getString(KEY_URL);
    }
}
