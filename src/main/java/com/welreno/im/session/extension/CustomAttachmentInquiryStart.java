/*
 * Packs an inquiry order id and content text into JSON and reads them back. It shares the
 * inquiryOrderId key with the inquiry receive and end cards.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentInquiryStart extends CustomAttachment{


    private static final String KEY_INQUIRY_ORDER_ID = "inquiryOrderId";
    /**
     * Uses the key content, where the end card uses userContent for its text.
     */
    private static final String KEY_CONTENT = "content";


    private String from_orderid = "";
    private String from_content = "";

    public CustomAttachmentInquiryStart() {
        super(82);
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
        object.put(KEY_CONTENT, from_content);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        from_orderid = object.getString(KEY_INQUIRY_ORDER_ID);
        from_content = object.getString(KEY_CONTENT);
    }
}
