// Stand-in for the NIM IM SDK's MessageBuilder (com.netease.nimlib.sdk.msg): makes outgoing messages of the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.session.IMMessageImpl;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessageImpl message = IMMessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment);
    }

    /** content is the text shown where the attachment cannot be (push, recent list). */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        IMMessageImpl message = IMMessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.custom);
        message.setContent(content);
        message.setAttachment(attachment);
        return message;
    }

    /** A tip line inside the conversation (e.g. "message revoked"); usually saved locally only. */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return IMMessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.tip);
    }

    /** A picture message of the file. */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return fileMessage(sessionId, sessionType, MsgTypeEnum.image, new ImageAttachment(file.getPath()));
    }

    /** A video message of the file (the stand-in keeps no duration or size of it). */
    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return fileMessage(sessionId, sessionType, MsgTypeEnum.video, new VideoAttachment(file.getPath()));
    }

    private static IMMessage fileMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, FileAttachment attachment) {
        IMMessageImpl message = IMMessageImpl.outgoing(sessionId, sessionType, type);
        message.setAttachment(attachment);
        return message;
    }
}
