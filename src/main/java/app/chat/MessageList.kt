/*
 * Plain holder for a mutable list of chat items, empty by default.
 */
package app.chat

class MessageList(
        var data: ArrayList<ChatItem> = arrayListOf()
)
