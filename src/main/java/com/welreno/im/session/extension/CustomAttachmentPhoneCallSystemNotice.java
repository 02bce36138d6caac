/*
 * Carries a notice type string under the key type_notice and classifies it as invite when it is
 * "1" or leave when it is "2".
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentPhoneCallSystemNotice extends CustomAttachment {

    private static final String KEY_TYPE_NOTICE = "type_notice";

    private String msgType;

    public CustomAttachmentPhoneCallSystemNotice() {
        super(23);
    }

    public CustomAttachmentPhoneCallSystemNotice(String msgType) {
        super(23);
        this.msgType = msgType;
    }

    public String getMsgType() {
        return msgType;
    }

    /**
     * msgType must be set first, by the one-argument constructor or by parseData; calling this
     * while the type is null throws NullPointerException.
     */
    public boolean isInviteMessage() {
        return msgType.equals("1");
    }

    public boolean isLeaveMessage() {
        return msgType.equals("2");
    }


    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE_NOTICE, msgType);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        msgType = object.getString(KEY_TYPE_NOTICE);
    }
}
