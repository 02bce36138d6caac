/*
 * Holds a type-16 attachment with a single title, packed under and read from "title". The
 * no-argument constructor leaves the title null until parseData runs.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachSubScriptTime extends CustomAttachment {

    private String title;

    private String TITLE = "title";

    public CustomAttachSubScriptTime() {
        super(16);
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(TITLE, title);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        title = data.getString(TITLE);
    }

    public CustomAttachSubScriptTime(String title) {
        super(16);
        this.title = title;
    }

}
