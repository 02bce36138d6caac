/*
 * Marks a customer service card with type code 31; it carries no fields, so packData returns null
 * and parseData ignores its input.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 消息-客服卡片消息.
 */
public class CustomCustomerServiceCardAttachment extends CustomAttachment {

    public CustomCustomerServiceCardAttachment() {
        super(31);
    }

    @Override
    public JSONObject packData() {
        return null;
    }

    @Override
    public void parseData(JSONObject data) {

    }
}
