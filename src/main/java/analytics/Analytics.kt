package analytics

import app.util.Logger

/**
 * Page event tracking: each event names its page, the event id and some values (ids, names,
 * urls); events are written to the log (the app has no tracking service of its own here).
 * Reached as Analytics.trackEvent(..), Analytics.tracker / Analytics.instance (the same object)
 * and Analytics.Tracker.
 */
class Analytics {
    companion object {
        private const val TAG = "Analytics"

        /** The tracker itself, for callers that reach it as Analytics.tracker. */
        @JvmStatic
        val tracker: Companion
            get() = this

        /** The tracker itself, for callers that reach it as Analytics.instance. */
        @JvmStatic
        val instance: Companion
            get() = this

        @JvmStatic
        fun track(pageName: String, id: String, vararg keys: String?) {
            Logger.d(TAG, "$pageName/$id " + keys.joinToString(","))
        }

        @JvmStatic
        fun trackEvent(pageName: String, id: String, keys: String?) = track(pageName, id, keys)

        @JvmStatic
        fun trackPageVisit(pageName: String, id: String, vararg keys: String?) = track(pageName, id, *keys)

        @JvmStatic
        fun trackButtonClick(pageName: String, id: String, vararg keys: String?) = track(pageName, id, *keys)

        /** Doctor events: doctor id, name, title and gender. */
        @JvmStatic
        fun trackEventWithDoctor(pageName: String, id: String, vararg keys: String?) = track(pageName, id, *keys)

        /** Entry-card events: position, image, title and link of the entry. */
        @JvmStatic
        fun trackEventWithEntry(pageName: String, id: String, vararg keys: String?) = track(pageName, id, *keys)

        /** Banner events: image and link. */
        @JvmStatic
        fun trackEventWithExtra(pageName: String, id: String, vararg keys: String?) = track(pageName, id, *keys)

        @JvmStatic
        fun trackEventWithParams(pageName: String, id: String, vararg keys: String?) = track(pageName, id, *keys)

        @JvmStatic
        fun logEvent(pageName: String, id: String, vararg keys: String?) = track(pageName, id, *keys)

        @JvmStatic
        fun event(pageName: String, id: String, vararg keys: String?) = track(pageName, id, *keys)
    }

    /** The same tracking, for callers that name it Tracker. */
    object Tracker {
        @JvmStatic
        fun track(pageName: String, id: String, vararg keys: String?) = Analytics.track(pageName, id, *keys)

        @JvmStatic
        fun trackEvent(pageName: String, id: String, vararg keys: String?) = Analytics.track(pageName, id, *keys)
    }
}
