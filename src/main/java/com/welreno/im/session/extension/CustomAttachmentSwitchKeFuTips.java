/*
 * Carries two public strings, hidden_app and to_content, to and from JSON under keys of the same
 * names.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 切换客服提示的卡片
 */

public class CustomAttachmentSwitchKeFuTips extends CustomAttachment {
    /**
     * hidden_app is kept as a string, not a boolean, and packed unchanged.
     */
    public  String hidden_app; // 是否隐藏app端
    public  String to_content;


    private static final String KEY_HIDDEN_APP = "hidden_app";
    private static final String KEY_TO_CONTENT = "to_content";

    public CustomAttachmentSwitchKeFuTips() {
        super(40);
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_HIDDEN_APP, hidden_app);
        object.put(KEY_TO_CONTENT, to_content);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        hidden_app = object.getString(KEY_HIDDEN_APP);
        to_content = object.getString(KEY_TO_CONTENT);
    }
}
