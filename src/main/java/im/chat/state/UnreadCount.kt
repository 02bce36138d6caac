/*
 * Carries an unread count that cannot change once it is created.
 */
package im.chat.state

class UnreadCount(val unreadNum: Int) {
}
