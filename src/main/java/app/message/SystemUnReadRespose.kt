/*
 * Latest system message fields, together with a total unread message count.
 */
package app.message

data class SystemUnReadRespose(
    var bizData: String,
    var createTime: String,
    var msgId: String,
    var title:String,
    var unReadTotalCount: Int
)
