/*
 * Defines a filter-notice card with no payload: packing yields null and parsing ignores its input.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 过滤提示的卡片
 */

public class CustomAttachmentFilter extends CustomAttachment {
    public CustomAttachmentFilter() {
        super(41);
    }

    @Override
    public JSONObject packData() {
        return null;
    }

    @Override
    public void parseData(JSONObject object) {

    }
}
