package app.model

/**
 * The IM account (chatUid) to chat with for a doctor uid.
 */
class ChatUser(var chatUid: String = "")
