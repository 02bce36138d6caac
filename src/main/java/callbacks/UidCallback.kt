/*
 * Callback that hands a uid string to its implementer.
 */
package callbacks

interface UidCallback {
    fun onUidCallback(uid: String)
}
