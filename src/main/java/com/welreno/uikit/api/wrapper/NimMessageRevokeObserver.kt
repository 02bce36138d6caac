/*
 * Reacts to each revoke notice by saving a local tip message in the revoked message's session,
 * worded for whoever revoked it.
 */
package com.welreno.uikit.api.wrapper

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import nim.NimServices

/**
 * Puts a tip line where a revoked message was ("你撤回了一条消息" or "<name>撤回了一条消息"); the tip
 * does not count as unread.
 */
class NimMessageRevokeObserver : Observer<RevokeMsgNotification> {
    override fun onEvent(notification: RevokeMsgNotification?) {
        // A null notice, or one without a message, is ignored.
        val message = notification?.message ?: return
        // Without a revoking account, the original sender is taken as the revoker.
        val revoker = notification.revokeAccount ?: message.fromAccount
        val who = if (revoker == NimServices.getAccount()) {
            "你"
        } else {
            // A missing or empty nickname falls back to the fixed "对方" wording.
            NimServices.getUserInfoProvider().getUserInfo(revoker)?.name?.takeIf { it.isNotEmpty() } ?: "对方"
        }
        val tip = MessageBuilder.createTipMessage(message.sessionId, message.sessionType)
        tip.content = who + "撤回了一条消息"
        tip.status = MsgStatusEnum.success
        val config = CustomMessageConfig()
        config.enableUnreadCount = false
        tip.config = config
        // The revoked message's time places the tip where that message stood in the history.
        NIMClient.getService(MsgService::class.java).saveMessageToLocalEx(tip, true, message.time)
    }
}
