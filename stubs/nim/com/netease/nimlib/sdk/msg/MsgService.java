// Stand-in for the NIM IM SDK's MsgService (com.netease.nimlib.sdk.msg): sending, local history, unread counts and recent contacts.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** Chatting account meaning "every session is open": no received message counts as unread. */
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    /** Chatting account meaning "no session is open": every received message counts as unread. */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    /**
     * Stores the message in its session's history and sends it; fails with 1000 when nobody is
     * logged in. The message's status observers see it become success or fail.
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * Stores a message in the local history without sending it; with notify, the receive observers
     * see it as they see a received message.
     */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** As saveMessageToLocal, with the message stored at the given time (ms) instead of its own. */
    InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time);

    /** Saves the message's changed fields (local extension, attachment, status). */
    void updateIMMessage(IMMessage message);

    /** Saves the message's changed status and attachment. */
    void updateIMMessageStatus(IMMessage message);

    /**
     * The session's messages in time order: the newest limit ones after skipping offset newer ones.
     */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);

    /** Up to limit messages of that type in the anchor's session, older than the anchor, newest first. */
    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);

    /** Deletes the session's history; the recent contact stays. */
    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /**
     * The session the user has open: messages received in it do not count as unread. Also takes
     * MSG_CHATTING_ACCOUNT_ALL and MSG_CHATTING_ACCOUNT_NONE.
     */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    /** The parser that turns the JSON of received custom messages into attachments. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    /** The logged-in account's conversations, latest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();
}
