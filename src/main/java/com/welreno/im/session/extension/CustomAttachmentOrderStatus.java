/*
 * Carries order-status text, sender and receiver ids and an order id through JSON. It also lets
 * callers test whether the text equals one fixed marker string.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentOrderStatus extends CustomAttachment {


    private static final String KEY_FROM_CONTENT = "from_content";
    private static final String KEY_FROM_UID = "from_uid";
    private static final String KEY_TO_UID = "to_uid";
    private static final String KEY_ORDER_ID = "orderid";

    /**
     * The empty defaults hold only until parseData runs, which stores null for any missing key.
     */
    private String from_content = "";
    private String from_uid = "";
    private String to_uid = "";
    private String orderid = "";

    public CustomAttachmentOrderStatus() {
        super(19);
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

    public String getTouid() {
        return to_uid;
    }

    /**
     * The comparison calls equals on the literal, so null content returns false instead of
     * throwing. Only an exact match of the whole text returns true, and the result is a boxed
     * Boolean.
     */
    public Boolean isStartChatMessage(){
        if("已开启私聊".equals(getFrom_content())){
            return true;
        }
        return false;
    }


    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_FROM_CONTENT, from_content);
        object.put(KEY_FROM_UID, from_uid);
        object.put(KEY_TO_UID, to_uid);
        object.put(KEY_ORDER_ID, orderid);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        from_content = object.getString(KEY_FROM_CONTENT);
        from_uid = object.getString(KEY_FROM_UID);
        to_uid = object.getString(KEY_TO_UID);
        orderid = object.getString(KEY_ORDER_ID);
    }
}
