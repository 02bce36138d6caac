/*
 * A mutable flag holder: senders set clearCache before posting it.
 */
package app.link

/**
 * EventBus event sent when a login has completed; open web pages reload on it, dropping their
 * cache and history first when clearCache is set.
 */
class LoginSuccessEvent {
    @JvmField
    var clearCache: Boolean = false
}
