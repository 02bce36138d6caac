/*
 * Each check throws its own exception type: NullPointerException, IllegalStateException or
 * IllegalArgumentException. Where there is a checked value, it is returned, so the check can be
 * used inline.
 */
package app.util

/**
 * Argument and state checks; the message is a String.format template filled with the arguments.
 */
object Preconditions {

    @JvmStatic
    fun <T> checkNotNull(reference: T?, message: String, vararg args: Any?): T {
        // The message is formatted only on failure. For example, ("id %s", 7) gives "id 7".
        if (reference == null) throw NullPointerException(String.format(message, *args))
        return reference
    }

    @JvmStatic
    fun checkState(expression: Boolean, message: String, vararg args: Any?) {
        if (!expression) throw IllegalStateException(String.format(message, *args))
    }

    @JvmStatic
    fun checkNotEmpty(value: String?, message: String, vararg args: Any?): String {
        if (value.isNullOrEmpty()) throw IllegalArgumentException(String.format(message, *args))
        // After the check, the compiler treats value as a non-null String.
        return value
    }
}
