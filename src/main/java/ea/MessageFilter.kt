package ea

import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Decides which messages the IM layer leaves out (registered through NimServices.registerMessageFilter).
 */
interface MessageFilter {
    fun shouldIgnore(message: IMMessage?): Boolean
}
