package app.model

/** One row of the user's message list (sms/list). */
class MessageItem {
    @JvmField var type: Int = 0
    @JvmField var relation_id1: String = ""
    @JvmField var is_read: Int = 0
}
