/*
 * Carries title, money text, red-packet type and url strings for a phone-call red-packet card,
 * packing and parsing them under fixed keys.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentPhoneCallRedPacket extends CustomAttachment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MONEY_MSG = "moneyMsg";
    private static final String KEY_TYPE_MSG = "typeMsg";
    private static final String KEY_URL = "url";

    private String title;
    /**
     * Field names differ from wire keys: moeny travels as moneyMsg and typeRedPacket as typeMsg,
     * so parseData must read the same keys that packData writes.
     */
    private String moeny;
    private String typeRedPacket;
    private String url;


    /**
     * With no setters and no other constructor, these fields get values only through parseData.
     */
    public CustomAttachmentPhoneCallRedPacket() {
        super(22);
    }

    public String getMoeny() {
        return moeny;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeRedPacket() {
        return typeRedPacket;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_TITLE, title);
        object.put(KEY_MONEY_MSG, moeny);
        object.put(KEY_TYPE_MSG, typeRedPacket);
        object.put(KEY_URL, url);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        title = object.getString(KEY_TITLE);
        moeny = object.getString(KEY_MONEY_MSG);
        typeRedPacket = object.getString(KEY_TYPE_MSG);
        url = object.getString(KEY_URL);
    }
}
