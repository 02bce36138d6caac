package consult

/**
 * Registry of listeners that want to hear when the unread reminders change.
 */
class CreateOrderResult private constructor() {

    fun interface Listener {
        fun onChange()
    }

    private val listeners = java.util.concurrent.CopyOnWriteArrayList<Listener>()

    fun registerListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = CreateOrderResult()

        @JvmStatic
        fun getInstance(): CreateOrderResult = instance
    }
}
