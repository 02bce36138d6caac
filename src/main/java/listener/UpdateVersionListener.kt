/*
 * Two callbacks without arguments, one for each outcome of the check.
 */
package listener

/**
 * The result of a version check.
 */
interface UpdateVersionListener {
    fun onNeedUpdate()
    fun onNoUpdate()
}
