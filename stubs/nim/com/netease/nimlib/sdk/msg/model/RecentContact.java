// Stand-in for the NIM IM SDK's RecentContact (com.netease.nimlib.sdk.msg.model): one conversation in the recent list, with its last message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    /** The session id: the peer's account for P2P. */
    String getContactId();

    SessionTypeEnum getSessionType();

    /** The sender of the last message. */
    String getFromAccount();

    MsgTypeEnum getMsgType();

    /** The last message's text, or its push content when it has no text. */
    String getContent();

    MsgAttachment getAttachment();

    long getTime();

    int getUnreadCount();
}
