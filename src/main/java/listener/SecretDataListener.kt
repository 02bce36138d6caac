/*
 * A single callback without arguments, so listeners cannot tell the cases apart.
 */
package listener

/**
 * Told when the privacy agreement page is not shown, whatever the reason.
 */
interface SecretDataListener {
    fun onOtherAction()
}
