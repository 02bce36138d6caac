/*
 * Holds a type-73 attachment with no payload. packData returns an empty object and parseData
 * ignores its input, so only the type carries meaning.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachLingXiJumpConfideList extends CustomAttachment {
    public CustomAttachLingXiJumpConfideList() {
        super(73);
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        return object;
    }

    @Override
    public void parseData(JSONObject data) {

    }
}
