/*
 * Holds a type-0 attachment carrying one text, from_content, which is packed to and read from the
 * key "from_content".
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 聊天窗口自定义消息
 */
public class CustomAttachChatTipMsg extends CustomAttachment {


    private static final String FROM_CONTENT_KEY = "from_content";
    /**
     * Defaults to an empty string. parseData sets it to null if the incoming data lacks the key,
     * and fromJson skips parsing entirely when data is null.
     */
    private String from_content = "";

    public CustomAttachChatTipMsg() {
        super(0);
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


    public CustomAttachChatTipMsg(String from_content) {
        super(0);
        this.from_content = from_content;
    }

}
