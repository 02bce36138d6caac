/*
 * Moves an inquiry order id and user content between two string fields and a JSON object, under
 * the keys inquiryOrderId and userContent.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentInquiryEnd extends CustomAttachment{


    private static final String KEY_INQUIRY_ORDER_ID = "inquiryOrderId";
    private static final String KEY_USER_CONTENT = "userContent";

    /**
     * Both fields start empty, but parseData replaces a field with null when its key is missing.
     */
    private String from_orderid = "";
    private String from_content = "";

    public CustomAttachmentInquiryEnd() {
        super(83);
    }


    public String getFromContent() {
        return from_content;
    }

    public String getFromOrderid() {
        return from_orderid;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_INQUIRY_ORDER_ID, from_orderid);
        object.put(KEY_USER_CONTENT, from_content);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        from_orderid = object.getString(KEY_INQUIRY_ORDER_ID);
        from_content = object.getString(KEY_USER_CONTENT);
    }
}
