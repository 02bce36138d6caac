/*
 * Holds a drawable id, a label and an optional action, all fixed when it is built. MoreAction is a
 * fun interface, so Kotlin callers can pass a lambda.
 */
package app.share

/**
 * An extra entry in the share dialog's grid (beside the WeChat/QQ buttons): its icon, its label and
 * what tapping it does.
 */
class ShareMenuItem(
    val imageResId: Int,
    val actionName: String,
    val shareMoreAction: MoreAction? = null
) {
    /**
     * What an extra share entry does when tapped; the dialog closes afterwards.
     */
    fun interface MoreAction {
        fun perform()
    }
}
