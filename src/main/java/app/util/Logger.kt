/*
 * Every method ends in one of three android.util.Log calls, each gated on isLog, so nothing is
 * written while isLog is off. A null tag falls back to TAG, and a null message is logged as the
 * text "null". The aliases (d, debug, logWithTag, logFailure, error) only forward to log or e, so
 * changing the gate there covers all of them.
 */
package app.util

import android.util.Log

/**
 * Debug log facade: writes to logcat only while isLog is on (AppInitializer sets it from the
 * debug flag).
 */
object Logger {
    private const val TAG = "medical"

    @JvmStatic
    var isLog = false

    @JvmStatic
    fun log(msg: String?) = log(TAG, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        if (isLog) Log.d(tag ?: TAG, msg ?: "null")
    }

    @JvmStatic
    fun logFailure(msg: String?) = e(TAG, msg)

    @JvmStatic
    fun d(msg: String?) = log(TAG, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) = log(tag, msg)

    @JvmStatic
    fun e(msg: String?) = e(TAG, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        if (isLog) Log.e(tag ?: TAG, msg ?: "null")
    }

    @JvmStatic
    fun info(msg: String?) {
        if (isLog) Log.i(TAG, msg ?: "null")
    }

    /**
     * msg is turned to text with toString; a null msg stays null and is logged as "null".
     */
    @JvmStatic
    fun debug(tag: String?, msg: Any?) = log(tag, msg?.toString())

    /** Error log under the default tag (same as e(msg)); callers written as Logger.error(msg) use it. */
    @JvmStatic
    fun error(msg: String?) = e(TAG, msg)

    /** Debug log under the default tag (same as d(msg)); callers written as Logger.debug(msg) use it. */
    @JvmStatic
    fun debug(msg: String?) = log(TAG, msg)

    /** Debug log under the given tag (same as log(tag, msg)). */
    @JvmStatic
    fun logWithTag(tag: String?, msg: String?) = log(tag, msg)
}
