/*
 * Keeps an arbitrary custom message under type code 0 as raw JSON text: parseData serializes the
 * whole object, and packData parses the text back, returning null if parsing throws.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 默认自定义消息体
 *
 */

public class DefaultCustomAttachment extends CustomAttachment {
    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    public String getContent() {
        return content;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = null;
        try {
            data = JSON.parseObject(content);
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        content = data.toJSONString();
    }
}
