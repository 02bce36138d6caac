/*
 * Stores the two switches as the strings "1" and "0" in their own prefs file through PrefsHelper.
 * statusBarConfig reads them into a new StatusBarNotificationConfig, and saveConfig writes a
 * config's two flags back.
 */
package app.config

import app.util.PrefsHelper
import com.netease.nimlib.sdk.StatusBarNotificationConfig

/**
 * The IM notification settings (ring, vibrate) as the user left them, kept across starts.
 */
object NotificationConfigHelper {
    private const val PREFS = "im_notification_config"
    private const val KEY_RING = "ring"
    private const val KEY_VIBRATE = "vibrate"

    /** A new config holding the saved settings; both are on until the user turns them off. */
    @JvmStatic
    fun statusBarConfig(): StatusBarNotificationConfig {
        val config = StatusBarNotificationConfig()
        // Only a stored "0" turns a switch off; any other stored value reads as on.
        config.ring = PrefsHelper.getStringFromPrefs(PREFS, KEY_RING) != "0"
        config.vibrate = PrefsHelper.getStringFromPrefs(PREFS, KEY_VIBRATE) != "0"
        return config
    }

    @JvmStatic
    fun saveConfig(config: StatusBarNotificationConfig) {
        PrefsHelper.putStringInPrefs(PREFS, KEY_RING, if (config.ring) "1" else "0")
        PrefsHelper.putStringInPrefs(PREFS, KEY_VIBRATE, if (config.vibrate) "1" else "0")
    }
}
