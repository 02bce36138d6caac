/*
 * Every call opens the named preferences file through the application context in private mode.
 * Writes use apply, so they show at once in memory and reach disk later.
 */
package app.util

import android.content.Context
import com.obtenia.ydlcommon.base.BaseApp

/**
 * SharedPreferences helper. The "temp" values live in one shared file; the others in the named
 * file. A missing value reads as "".
 */
object PrefsHelper {
    private const val TEMP_PREFS = "temp_prefs"

    private fun prefs(name: String) = BaseApp.application.getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun getStringFromPrefs(prefName: String, key: String): String = prefs(prefName).getString(key, "") ?: ""

    @JvmStatic
    fun putStringInPrefs(prefName: String, key: String, value: String?) {
        // Putting null removes the key, which then reads back as "".
        prefs(prefName).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getTempString(key: String): String = getStringFromPrefs(TEMP_PREFS, key)

    @JvmStatic
    fun putTempString(key: String, value: String?) = putStringInPrefs(TEMP_PREFS, key, value)

    /** Same as getTempString, for callers that write getString(key). */
    @JvmStatic
    fun getString(key: String): String = getTempString(key)

    /** Same as putTempString, for callers that write putString(key, value). */
    @JvmStatic
    fun putString(key: String, value: String?) = putTempString(key, value)
}
