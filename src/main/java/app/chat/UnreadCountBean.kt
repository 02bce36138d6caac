package app.chat

/**
 * Three separate unread counters, each starting at zero; no total is stored.
 */
class UnreadCountBean (
    var chatNum: Int = 0,//聊天消息
    var interactiveNum: Int = 0,//互动消息
    var notifyNum: Int = 0//通知消息
)
