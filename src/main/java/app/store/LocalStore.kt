/*
 * Declares reads and writes of a red pocket time and an update flag.
 */
package app.store

interface LocalStore {

    fun getRedPocketTime(): Long

    fun hasUpdate(): Boolean

    fun putRedPocketTime(time: Long)

    fun putUpdate(update: Boolean)
}
