/*
 * Holds four integer chat status values in one immutable object.
 */
package app.chat2

class ChatStatus(
    val busyTotal: Int,
    val status: Int,
    val promptRule: Int,
    val assistantChatStatus: Int
)
