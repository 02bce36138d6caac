/*
 * Properties collects key/value pairs in insertion order. trackEvent hands them, with the event
 * name, to track, which checks started and writes through Logger. So output also depends on
 * Logger.isLog. The user id is read when the event is tracked, so it is empty until setUserId
 * runs.
 */
package app.util

/**
 * Event tracking: each event carries the logged-in user's id and the properties put on it. With no
 * tracking SDK in the app, tracked events go to the debug log; nothing is tracked before init.
 */
object EventTracker {
    private const val TAG = "EventTracker"

    private var started = false
    private var userId = ""

    @JvmStatic
    fun init() {
        started = true
    }

    /** Called after login with the user's id. */
    @JvmStatic
    fun setUserId(uid: String) {
        userId = uid
    }

    @JvmStatic
    fun getInstance(): EventTracker = this

    /** Starts the properties of one event; trackEvent sends it. */
    fun beginProperties(): Properties = Properties()

    class Properties internal constructor() {
        private val values = LinkedHashMap<String, String>()

        fun putString(key: String, value: String?): Properties {
            // null becomes "", so the key still appears in the event.
            values[key] = value ?: ""
            return this
        }

        fun trackEvent(event: String) {
            // values is not cleared, so calling trackEvent again sends the same properties again.
            track(event, values)
        }

        /** A yes/no property, kept as "true" or "false". */
        fun putBoolean(key: String, value: Boolean): Properties {
            values[key] = value.toString()
            return this
        }
    }

    private fun track(event: String, properties: Map<String, String>) {
        // Events before init are dropped, not queued.
        if (!started) return
        Logger.log(TAG, "$event uid=$userId $properties")
    }
}
