/*
 * Holds a type-17 attachment with one text, from_content, under the key "from_content". It has the
 * same shape as the type-0 chat tip attachment and differs only in its type number.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 聊天窗口的灰条文案
 */
public class CustomAttachTipMsg extends CustomAttachment {


    private static final String FROM_CONTENT_KEY = "from_content";
    /**
     * Empty by default, so an instance built without text packs an empty string.
     */
    private String from_content = "";

    public CustomAttachTipMsg() {
        super(17);
    }

    public String getFrom_content() {
        return from_content;
    }


    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(FROM_CONTENT_KEY, from_content);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        from_content = data.getString(FROM_CONTENT_KEY);
    }

    public void setFrom_content(String from_content) {
        this.from_content = from_content;
    }


    public CustomAttachTipMsg(String from_content) {
        super(17);
        this.from_content = from_content;
    }

}
