/*
 * A plain holder of four nullable fields, all null until the code that builds a notice fills them
 * in.
 */
package im.chat.state

/**
 * An in-app notice of a received message: who sent it, a one-line content, and the sender's name
 * and avatar when they are known.
 */
class MessageNotice {
    var fromAccount: String? = null
    var content: String? = null
    var name: String? = null
    var avatar: String? = null
}
