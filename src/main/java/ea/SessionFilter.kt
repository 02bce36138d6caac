package ea

import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Decides which received messages raise no notification (registered through
 * NimServices.registerNotificationFilter).
 */
interface SessionFilter {
    fun shouldIgnore(message: IMMessage?): Boolean
}
