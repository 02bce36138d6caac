/*
 * Serializes sender and receiver content and ids plus an order id to JSON and back. It uses the
 * same keys and layout as the received-success card; only the value passed to the base constructor
 * differs.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentReceivedTimeout extends CustomAttachment {


    private static final String KEY_FROM_CONTENT = "from_content";
    private static final String KEY_FROM_UID = "from_uid";
    private static final String KEY_TO_CONTENT = "to_content";
    /**
     * touid has no underscore, so a payload keyed to_uid, as the order-status card writes it,
     * would not fill this field.
     */
    private static final String KEY_TOUID = "touid";
    private static final String KEY_ORDER_ID = "orderid";

    /**
     * The empty strings hold until parseData runs; after that, any missing key leaves null.
     */
    private String from_content = "";
    private String from_uid = "";
    private String to_content = "";
    private String touid = "";
    private String orderid = "";

    public CustomAttachmentReceivedTimeout() {
        super(15);
    }

    public String getFrom_content() {
        return from_content;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getTo_content() {
        return to_content;
    }

    public String getTouid() {
        return touid;
    }




    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_FROM_CONTENT, from_content);
        object.put(KEY_FROM_UID, from_uid);
        object.put(KEY_TO_CONTENT, to_content);
        object.put(KEY_TOUID, touid);
        object.put(KEY_ORDER_ID, orderid);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        from_content = object.getString(KEY_FROM_CONTENT);
        from_uid = object.getString(KEY_FROM_UID);
        to_content = object.getString(KEY_TO_CONTENT);
        touid = object.getString(KEY_TOUID);
        orderid = object.getString(KEY_ORDER_ID);
    }
}
