/*
 * Carries five inquiry fields as strings: order id, mainSuit, name, genderName and age. packData
 * writes them to JSON and parseData reads them back under the same keys.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentInquiryReceive extends CustomAttachment{


    private static final String KEY_INQUIRY_ORDER_ID = "inquiryOrderId";
    private static final String KEY_MAIN_SUIT = "mainSuit";
    private static final String KEY_NAME = "name";
    private static final String KEY_GENDER_NAME = "genderName";
    private static final String KEY_AGE = "age";

    /**
     * All five fields start as empty strings; a parsed object that lacks a key sets that field to
     * null instead.
     */
    private String from_orderid = "";
    private String from_mainSuit = "";
    private String from_name = "";
    private String from_genderName = "";
    /**
     * Age is kept and sent as a string, not a number.
     */
    private String from_age = "";

    public CustomAttachmentInquiryReceive() {
        super(81);
    }



    public String getFrom_genderName() {
        return from_genderName;
    }

    /**
     * The getters other than getFrom_genderName carry a Key prefix, yet they return field values,
     * not key names.
     */
    public String getKeyFromAge() {
        return from_age;
    }

    public String getKeyFromMainsuit() {
        return from_mainSuit;
    }

    public String getKeyFromName() {
        return from_name;
    }

    public String getKeyFromOrderid() {
        return from_orderid;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_INQUIRY_ORDER_ID, from_orderid);
        object.put(KEY_MAIN_SUIT, from_mainSuit);
        object.put(KEY_NAME, from_name);
        object.put(KEY_GENDER_NAME, from_genderName);
        object.put(KEY_AGE, from_age);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        from_orderid = object.getString(KEY_INQUIRY_ORDER_ID);
        from_mainSuit = object.getString(KEY_MAIN_SUIT);
        from_name = object.getString(KEY_NAME);
        from_genderName = object.getString(KEY_GENDER_NAME);
        from_age = object.getString(KEY_AGE);
    }
}
