/*
 * Wraps a single desc string in a JSON card and restores it from one.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentJumpToDaoYi extends CustomAttachment {


    /**
     * The key is an instance field rather than a static constant, so every object holds the key
     * string itself.
     */
    private String DESC = "desc";

    public String desc;

    public CustomAttachmentJumpToDaoYi() {
        super(35);
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(DESC, desc);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        desc = object.getString(DESC);
    }
}
