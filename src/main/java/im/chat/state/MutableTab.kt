/*
 * Holds a tab number that holders can share and change.
 */
package im.chat.state

class MutableTab(var tab: Int) {
}
