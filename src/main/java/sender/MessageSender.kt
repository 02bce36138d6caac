/*
 * One instance keeps a copy-on-write list of listeners, and both notify methods call every
 * listener in registration order on the caller's thread. Iterating over a snapshot lets a listener
 * unregister while it is being called.
 */
package sender

import com.netease.nimlib.sdk.msg.model.IMMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells an open chat's message list about messages that were sent or changed outside of it (from
 * the IM service, from cards, from observers). The list registers itself while it is shown.
 */
class MessageSender private constructor() {

    interface Listener {
        /** A message of the listener's chat was sent from elsewhere. */
        fun onMessageAdded(message: IMMessage)

        /** A stored message changed (status, attachment) and should be drawn again. */
        fun onMessageChanged(message: IMMessage)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun registerListener(listener: Listener, register: Boolean) {
        // Registering twice keeps one entry, and unregistering an absent listener does nothing.
        if (register) listeners.addIfAbsent(listener) else listeners.remove(listener)
    }

    /** A message was sent outside the chat screen. */
    fun recordMessage(message: IMMessage) {
        listeners.forEach { it.onMessageAdded(message) }
    }

    /** A message changed outside the chat screen. */
    fun refreshMessage(message: IMMessage) {
        listeners.forEach { it.onMessageChanged(message) }
    }

    companion object {
        private val instance = MessageSender()

        @JvmStatic
        fun getInstance(): MessageSender = instance
    }
}
