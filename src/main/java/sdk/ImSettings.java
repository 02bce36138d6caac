package sdk;

/** Switches of the chat UI. */
public class ImSettings {
    /** Read receipts of the peer mark sent messages as read. */
    public boolean receiptEnabled = true;
    /** Group chats with the @-member helper. */
    public boolean teamEnabled = false;
    /** Forced push to the members picked with @. */
    public boolean teamPushEnabled = false;
}
