/*
 * Holds a system tip text and a hidden_app value under type code 24, written to and read from JSON
 * keys of the same names.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomSystemTips extends CustomAttachment {

    private String to_content;
    private int hidden_app;

    public CustomSystemTips() {
        super(24);
    }

    public int getHiddenApp() {
        return hidden_app;
    }

    public String getToContent() {
        return to_content;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        try {
            object.put("to_content", to_content);
            object.put("hidden_app", hidden_app);
        } catch (Exception e) {
        }
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        to_content = data.getString("to_content");
        // getIntValue returns 0 when the key is missing, so hidden_app falls back to 0 instead of
        // failing.
        hidden_app = data.getIntValue("hidden_app");
    }
}
