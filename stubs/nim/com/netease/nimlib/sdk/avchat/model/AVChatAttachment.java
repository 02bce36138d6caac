// Stand-in for the NIM IM SDK's AVChatAttachment (com.netease.nimlib.sdk.avchat.model): the record of an audio/video
// call in the chat history. Nothing in the stand-in places calls, so no message carries one.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
    private AVChatType type = AVChatType.AUDIO;
    private AVChatRecordState state = AVChatRecordState.Missed;
    private int duration;

    public AVChatType getType() {
        return type;
    }

    public AVChatRecordState getState() {
        return state;
    }

    /** The talk time in seconds. */
    public int getDuration() {
        // Always 0 in this stub, because nothing sets duration; the SDK's attachment reports how
        // long the call lasted.
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
