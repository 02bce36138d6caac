/*
 * Serializes eight fields of a completed-order card to JSON and back. Five keys are per-instance
 * strings and three are static constants, but packData and parseData use the same key for each
 * field.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentOrderAlreadyDone extends CustomAttachment {
    public String title; // 标题
    public int status; // 订单状态
    public String consultDuration; // 咨询时长
    public String serviceType; // 服务类型
    public String orderId; // 订单id

    public String bookingTime;
    public String url;
    public String newsOrderId;
    private static final String KEY_BOOKING_TIME = "bookingTime";
    private static final String KEY_URL = "url";
    private static final String KEY_NEWS_ORDER_ID = "newsOrderId";

    /**
     * These key strings are instance fields; changing one alters both the packed name and the
     * parsed name.
     */
    private String TITLE = "title";
    private String STATUS = "status";
    private String CONSULTDURATION = "consultDuration";
    private String SERVICETYPE = "serviceType";
    private String ORDERID = "orderId";

    public CustomAttachmentOrderAlreadyDone() {
       // Passes 39 to the base constructor; no other card class here uses that number.
       super(39);
    }


    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(TITLE, title);
        object.put(STATUS, status);
        object.put(CONSULTDURATION, consultDuration);
        object.put(SERVICETYPE, serviceType);
        object.put(ORDERID, orderId);
        object.put(KEY_BOOKING_TIME, bookingTime);
        object.put(KEY_URL, url);
        object.put(KEY_NEWS_ORDER_ID, newsOrderId);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        title = object.getString(TITLE);
        // The status key must be present: getInteger yields null for a missing key, and unboxing
        // that into the int field throws.
        status = object.getInteger(STATUS);
        consultDuration = object.getString(CONSULTDURATION);
        serviceType = object.getString(SERVICETYPE);
        orderId = object.getString(ORDERID);
        bookingTime = object.getString(KEY_BOOKING_TIME);
        url = object.getString(KEY_URL);
        newsOrderId = object.getString(KEY_NEWS_ORDER_ID);
    }
}
