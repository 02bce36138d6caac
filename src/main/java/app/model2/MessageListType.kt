/*
 * Wraps a single integer message list type in a read-only property.
 */
package app.model2

class MessageListType(val messageListType: Int) {

}
