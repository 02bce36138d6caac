// Stand-in for the NIM IM SDK's recent-contact record (com.netease.nimlib.session.RecentContactImpl): one
// conversation of the logged-in account, as NimCore keeps it.
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentContactImpl implements RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage last;
    private int unreadCount;

    public RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Makes message the last one of the conversation when it is not older than the current last. */
    public void offer(IMMessage message) {
        if (last == null || message.getTime() >= last.getTime() || last.getUuid().equals(message.getUuid())) {
            last = message;
        }
    }

    public IMMessage getLast() {
        return last;
    }

    public void setLast(IMMessage last) {
        this.last = last;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return last == null ? null : last.getFromAccount();
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return last == null ? MsgTypeEnum.undef : last.getMsgType();
    }

    @Override
    public String getContent() {
        if (last == null) {
            return "";
        }
        if (last.getContent() != null && !last.getContent().isEmpty()) {
            return last.getContent();
        }
        return last.getPushContent() == null ? "" : last.getPushContent();
    }

    @Override
    public MsgAttachment getAttachment() {
        return last == null ? null : last.getAttachment();
    }

    @Override
    public long getTime() {
        return last == null ? 0 : last.getTime();
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }
}
