/*
 * A single shared instance, reached through getInstance, wires up the IM side in one fixed order.
 * The notification options are built first because they are passed to the SDK when it starts. The
 * user info provider, the message views and the message observers are set only after
 * NIMClient.init has run.
 */
package startup

import android.app.Activity
import android.app.Application
import app.config.NotificationConfigHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.welreno.im.config.provider.CustomUserInfoProvider
import consult.NimMessageManager
import im.ImInitBean
import nim.NimServices
import session.SessionHelper

/**
 * Starts the IM layer once the user has agreed to the privacy terms: the IM SDK with the saved
 * notification settings (a tap on a notification opens the given activity), the user infos that
 * chats show, the parser of the app's custom messages with the views that show them (SessionHelper) and the observers of incoming messages. It
 * does not log in: the user session does that.
 */
class ImInitializer private constructor() {
    /**
     * Starts with a fresh default ImInitBean and runs the same steps as the three-argument form.
     */
    fun init(app: Application, activity: Class<out Activity>) {
        init(app, activity, ImInitBean())
    }

    fun init(app: Application, activity: Class<out Activity>, imInitBean: ImInitBean) {
        val config = NotificationConfigHelper.statusBarConfig()
        config.notificationEntrance = activity
        val options = SDKOptions()
        options.statusBarNotificationConfig = config
        // The second argument is null, so no login info is handed over here.
        NIMClient.init(app, null, options)
        NimServices.setUserInfoProvider(CustomUserInfoProvider(app))
        SessionHelper.init()
        NimMessageManager.instance.registerObservers(true)
    }

    companion object {
        private val instance = ImInitializer()

        @JvmStatic
        fun getInstance(): ImInitializer = instance
    }
}
