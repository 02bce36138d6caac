/*
 * Base for the custom attachments. Subclasses supply a type number and convert their own fields
 * with packData and parseData, while toJson and fromJson handle the envelope and null data.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    public int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            this.parseData(data);
        }
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored; the same JSON is produced either way.
        return CustomAttachParser.packData(this.type, this.packData());
    }

    public abstract JSONObject packData();

    public abstract void parseData(JSONObject data);
}
