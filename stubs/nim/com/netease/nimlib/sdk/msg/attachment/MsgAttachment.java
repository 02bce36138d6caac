// Stand-in for the NIM IM SDK's MsgAttachment (com.netease.nimlib.sdk.msg.attachment): the body of a non-text message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /**
     * The attachment as the JSON text that goes over the wire; send says whether it is being sent.
     */
    String toJson(boolean send);
}
