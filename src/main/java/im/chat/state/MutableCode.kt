/*
 * Holds an integer code that holders can share and change.
 */
package im.chat.state

class MutableCode(var code: Int) {
}
