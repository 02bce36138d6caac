/*
 * Wraps a mutable ChatItem list, which starts empty unless one is passed.
 */
package app.chat

class BeforeChatList(var data: ArrayList<ChatItem> = arrayListOf<ChatItem>()) {
}
