/*
 * Search-result row pairing a Contact with an SDK message index record. Its type is fixed at 4 and
 * its group key is null, so by type it sorts after text rows (-2) and headers (-1).
 */
package app.contact2;

import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import app.model.Contact;

/**
 * 消息项
 */

public class MessageSearchItem extends ContactItem {
    private final Contact contact;
    private final MsgIndexRecord record;
    /**
     * Set by whoever builds the row and returned unchanged by isFirst; nothing in this class
     * computes it.
     */
    private final boolean first;

    public MessageSearchItem(Contact contact, MsgIndexRecord record, boolean first) {
        this.contact = contact;
        this.record = record;
        this.first = first;
    }

    public MsgIndexRecord getRecord() {
        return record;
    }

    public boolean isFirst() {
        return first;
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public String belongsGroup() {
        return null;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
