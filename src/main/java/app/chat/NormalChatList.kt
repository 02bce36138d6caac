/*
 * Wraps a mutable ChatItem list, which starts empty unless one is passed.
 */
package app.chat

class NormalChatList(var data: ArrayList<ChatItem> = arrayListOf<ChatItem>()) {
}
