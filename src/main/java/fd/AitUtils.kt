package fd

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import nim.NimServices

/**
 * @-mentions in team chats.
 */
object AitUtils {
    /**
     * A team message that is force-pushed to the signed-in account: to everyone (no list) or to a
     * list that names it.
     */
    @JvmStatic
    fun isAitMessage(message: IMMessage?): Boolean {
        if (message == null || message.sessionType != SessionTypeEnum.Team) return false
        val option = message.memberPushOption ?: return false
        return option.isForcePush && (option.forcePushList == null || option.forcePushList.contains(NimServices.getAccount()))
    }
}
