// Stand-in for the NIM IM SDK's AVChatAttachment (com.netease.nimlib.sdk.avchat.model): the record of an audio/video
// call in the chat history. Nothing in the stand-in places calls, so no message carries one.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
