/*
 * Mutable data holder for a single system message, with its read status and timestamps.
 */
package app.message

data class SystemItemBean(
    var content: String,
    var createTime: String,
    var msgId: Int,
    var read: Boolean,
    var readTime: String,
    var title: String,
    var bizType:String,
    var bizId:String
)
