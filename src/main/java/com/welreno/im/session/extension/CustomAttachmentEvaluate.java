/*
 * Holds three strings of an evaluation card and converts them to and from JSON under snake-case
 * keys. The three-argument constructor fills them for sending, while the no-argument one leaves
 * them null until parseData runs.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentEvaluate extends CustomAttachment {


    private static final String KEY_USER_URL = "user_url";
    private static final String KEY_DOC_URL = "doc_url";
    private static final String KEY_ORDER_ID = "orderid";

    private String user_url;
    private String doc_url;
    private String orderid;


    public CustomAttachmentEvaluate() {
        // Both constructors pass the same 6 to the base constructor.
        super(6);
    }

    public String getDoc_url() {
        return doc_url;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getUser_url() {
        return user_url;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_USER_URL, user_url);
        object.put(KEY_DOC_URL, doc_url);
        object.put(KEY_ORDER_ID, orderid);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        // getString returns null for an absent key, so any missing key leaves its field null here.
        user_url = object.getString(KEY_USER_URL);
        doc_url = object.getString(KEY_DOC_URL);
        orderid = object.getString(KEY_ORDER_ID);
    }

    public CustomAttachmentEvaluate(String user_url, String doc_url, String orderid) {
        super(6);
        this.user_url = user_url;
        this.doc_url = doc_url;
        this.orderid = orderid;
    }
}
