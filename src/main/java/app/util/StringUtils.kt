/*
 * Stateless helpers; each function works only on its argument and the clock.
 */
package app.util

import java.net.URLDecoder
import java.util.Calendar
import java.util.UUID

/**
 * String helpers shared by the modules.
 */
object StringUtils {
    /** A random UUID without its dashes (32 hex digits), e.g. for unique file names. */
    @JvmStatic
    fun randomUuidCompact(): String = UUID.randomUUID().toString().replace("-", "")

    /** Whether the time (epoch ms as text) falls on today; an empty or unreadable time does not. */
    @JvmStatic
    fun isSameDay(timeMs: String?): Boolean {
        val ms = timeMs?.toLongOrNull() ?: return false
        val then = Calendar.getInstance().apply { timeInMillis = ms }
        val now = Calendar.getInstance()
        // Year and day of year are compared in the device's time zone, so the same day of year in
        // different years does not match.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }

    /** The parameters of a message's jump link (its query, or the whole link when it has none), decoded. */
    @JvmStatic
    fun buildJumpParams(link: String?): Map<String, String> = (link ?: "").substringAfter('?').split('&')
        .filter { '=' in it }.associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}
