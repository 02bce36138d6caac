/*
 * Pairs the input box reminder text with an integer status, both read-only.
 */
package app.chat2

class ChatViewConfig(
    val inputBoxReminder: String,
    val status: Int
)
