// Stand-in for the NIM IM SDK's MsgAttachmentParser (com.netease.nimlib.sdk.msg.attachment): turns a custom message's JSON into its attachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
