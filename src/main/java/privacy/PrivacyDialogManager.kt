/*
 * A single process-wide instance, reached through getInstance, holds one PrivacyDialog; each
 * initDialog replaces the previous one, and dialog is null until the first call.
 */
package privacy

import android.app.Activity

/**
 * Keeps the updated-privacy-policy dialog made when a newer policy is found, for the screens that show it.
 */
class PrivacyDialogManager private constructor() {
    var dialog: PrivacyDialog? = null
        private set

    fun initDialog(activity: Activity, content: String, time: String) {
        dialog = PrivacyDialog(activity, content, time)
    }

    companion object {
        private val instance = PrivacyDialogManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
