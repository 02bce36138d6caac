/*
 * Backed by one map for the whole process. An entry stays until it is removed, and a put under an
 * existing key replaces the earlier value.
 */
package app.util

/**
 * Hands objects from one screen to the next under a key (a String or an Int): put before starting
 * the screen, get and remove in it.
 */
object ObjectCache {

    private val values = HashMap<Any, Any?>()

    @JvmStatic
    fun put(key: Any, value: Any?) {
        values[key] = value
    }

    @JvmStatic
    fun get(key: Any): Any? = values[key]

    @JvmStatic
    fun remove(key: Any) {
        values.remove(key)
    }
}
