/*
 * Every public entry point, the companion's many names and Tracker's two, ends in the one track
 * method, so they differ only in what the caller passes, never in behaviour. track pads the values
 * to five and hands them on in a single report; nothing is kept between calls.
 */
package analytics

/**
 * Page event tracking: each event names its page, the event id and up to five values (ids, names,
 * urls), reported as an action through actionstats.Analytics (page as partId, event id as
 * position, the values as sign1..sign5). Reached as Analytics.trackEvent(..), Analytics.tracker /
 * Analytics.instance (the same object) and Analytics.Tracker.
 */
class Analytics {
    companion object {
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
            // Nulls become empty strings and five blanks are appended, so signs always has at
            // least five entries. For example, keys ("a", null) give ["a", "", "", "", "", "",
            // ""], and sign1..sign5 are "a" and four blanks. Keys past the fifth are dropped.
            val signs = keys.map { it ?: "" } + List(5) { "" }
            actionstats.Analytics.reportAction(pageName, id, signs[0], signs[1], signs[2], signs[3], signs[4])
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
