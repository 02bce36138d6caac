/*
 * Groups the before and nomal ChatItem lists with a default-built PayDetail.
 */
package app.chat

class ChatListGroup(
    var before: BeforeChatList = BeforeChatList(),
    var nomal: NormalChatList = NormalChatList(),
    var topData: PayDetail = PayDetail()
) {
}
