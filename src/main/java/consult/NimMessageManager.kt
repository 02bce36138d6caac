/*
 * Connects the app to NIM SDK events: online status, revoked messages, incoming messages, team
 * removal and custom notifications, plus an order reminder listener and two message filters.
 * registerObservers(true) subscribes all of them and registers the filters.
 * registerObservers(false) unsubscribes the observers and the reminder listener but leaves the
 * filters registered. An incoming single-message batch refreshes unread flags, records @ messages
 * and becomes a MessageNotice on EventBus. A payment-success message instead goes to
 * checkReceivedMoneyStatus, which marks the matching payment request as paid. One shared instance
 * is reached through Holder or the companion.
 */
package consult

import android.util.Log
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.netease.nimlib.sdk.team.TeamServiceObserver
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment
import com.welreno.im.session.extension.CustomAttachReceivedMoney
import com.welreno.im.session.extension.CustomAttachRedPacket
import com.welreno.im.session.extension.CustomAttachmentReceivedSuccess
import com.welreno.uikit.api.wrapper.NimMessageRevokeObserver
import de.greenrobot.event.EventBus
import fd.AitUtils
import app.util.Logger
import app.doctor2.CustomNotificationListener as ConsultListener
import im.chat.state.MessageNotice
import im.chat.state.MutableCode
import app.model2.TeamInfo
import java.util.concurrent.Executors
import ea.MessageFilter
import ea.SessionFilter
import sender.MessageSender
import app.account.AccountTagHelper
import message.TempMessageStore
import nim.NimServices

class NimMessageManager {

    /**
     * Set by callers to receive custom notifications; while it is null, notifications are only
     * logged.
     */
    var listener: ConsultListener? = null
    /**
     * Every reminder from CreateOrderResult simply triggers an unread-flag refresh.
     */
    private val reminderListener = CreateOrderResult.Listener { UnreadFlags.refresh() }
    /**
     * Posts MutableCode(1) only when the status code reports that auto-login will never succeed.
     */
    private val onlineStatusObserver =
        Observer<StatusCode> { code -> if (code.wontAutoLoginForever()) EventBus.getDefault().post(MutableCode(1)) }
    private val revokeObserver: Observer<RevokeMsgNotification> = NimMessageRevokeObserver()
    /**
     * Posts TeamInfo(1, id) carrying the id of the removed team.
     */
    private val teamRemoveObserver: Observer<Team> =
        Observer<Team> { team -> EventBus.getDefault().post(TeamInfo(1, team.id)) }
    private val messageObserver = Observer<List<IMMessage>?> { list ->
        Log.e("NimMsg", "消息接收观察者-----------mainActivity")
        // Only batches of exactly one message are handled; a null, empty or multi-message batch is
        // skipped entirely, including the unread refresh and @ tracking.
        if (list != null && !list.isEmpty() && list.size <= 1) {
            for (message in list) {
                // @ messages are stored before the attachment check, so a payment-success message
                // that is also an @ message is still recorded.
                if (AitUtils.isAitMessage(message))
                    TempMessageStore.getInstance().addAitMsg(message)
                // isInstance is false for a null attachment, so plain messages without an
                // attachment take the else branch.
                if (CustomAttachmentReceivedSuccess::class.java.isInstance(message.attachment)) {
                    checkReceivedMoneyStatus(message)
                } else {
                    UnreadFlags.refresh()
                    // A message stamped more than 5000 ms before now produces no notice; for
                    // example, a message 6 seconds old still refreshes unread flags but is not
                    // announced.
                    if (System.currentTimeMillis() - message.time > 5000)
                        continue
                    // The user-info lookup and the EventBus post run on a newly created
                    // single-thread executor, not on the observer's thread.
                    Executors.newSingleThreadExecutor().execute(Runnable {
                        val nimUserInfo = NimServices.getUserInfoProvider().getUserInfo(message.fromAccount)
                        val messageNotice = MessageNotice()
                        messageNotice.fromAccount = message.fromAccount
                        // Non-text media get a bracketed placeholder; any other type, or a null
                        // type, falls back to the link placeholder.
                        messageNotice.content =
                            if (message.getMsgType() != null) {
                                when (message.msgType) {
                                    MsgTypeEnum.text -> message.content
                                    MsgTypeEnum.image -> "[图片]"
                                    MsgTypeEnum.audio -> "[语音]"
                                    MsgTypeEnum.video -> "[视频]"
                                    else -> "[链接]"
                                }
                            } else {
                                "[链接]"
                            }
                        // When the provider returns no user info, the notice is still posted
                        // without a name or avatar.
                        if (nimUserInfo != null) {
                            messageNotice.name = nimUserInfo.name
                            messageNotice.avatar = nimUserInfo.getAvatar()
                        }
                        EventBus.getDefault().post(messageNotice)
                    })
                }
            }
        }
    }
    private val customNotificationObserver: Observer<CustomNotification> =
        Observer<CustomNotification> { notification ->
            Logger.log(notification.content)
            // Forwards the sender account, session id and content unchanged to the listener, if
            // one is set.
            listener?.onObserverCustomNotification(
                notification.fromAccount,
                notification.getSessionId(),
                notification.getContent()
            )
        }
    private val messageFilter: MessageFilter = MessageIgnoreFilter
    private val notificationFilter: SessionFilter = SessionMessageFilter

    /**
     * The instance is created once, when Holder is first accessed.
     */
    object Holder {
        val instance = NimMessageManager()
    }

    private fun toggleReminderListener(register: Boolean) {
        if (register) {
            CreateOrderResult.getInstance().registerListener(reminderListener)
        } else {
            CreateOrderResult.getInstance().unregisterListener(reminderListener)
        }
    }

    /**
     * Searches up to 100 custom messages relative to successMessage for the payment request with
     * the same order id and marks it paid.
     */
    fun checkReceivedMoneyStatus(successMessage: IMMessage) {
        // Requests at most 100 custom-type messages, anchored at successMessage; the result
        // arrives asynchronously in the callback below.
        NIMClient.getService(MsgService::class.java).queryMessageListByType(
            MsgTypeEnum.custom,
            successMessage,
            100
        ).setCallback(object : RequestCallback<List<IMMessage>> {
            public override fun onSuccess(imMessages: List<IMMessage>) {
                // The scan stops at the first request that is already paid, or where either order
                // id is null, and it skips requests whose order id differs. For example, given an
                // unpaid request for order A, then a paid request for order B, and a success
                // message for B, A is skipped by id and the scan stops at B without changing
                // anything.
                for (message in imMessages) {
                    if (message.getAttachment() is CustomAttachReceivedMoney) {
                        val customAttachReceivedMoney: CustomAttachReceivedMoney =
                            message.getAttachment() as CustomAttachReceivedMoney
                        if (customAttachReceivedMoney.getOrPay() == 1)
                            break
                        val customAttachmentReceivedSuccess: CustomAttachmentReceivedSuccess =
                            successMessage.getAttachment() as CustomAttachmentReceivedSuccess
                        if (customAttachReceivedMoney.getOrderId() == null || customAttachmentReceivedSuccess.getOrderid() == null)
                            break
                        if (customAttachReceivedMoney.getOrderId() != customAttachmentReceivedSuccess.getOrderid())
                            continue
                        // Marks the request paid, persists the status through MsgService, then
                        // asks MessageSender to refresh that message; only the first match is
                        // updated.
                        customAttachReceivedMoney.setOrPay(1)
                        message.setAttachment(customAttachReceivedMoney)
                        NIMClient.getService(MsgService::class.java).updateIMMessageStatus(message)
                        MessageSender.getInstance().refreshMessage(message)
                        break
                    }
                }
            }

            // Query failures and exceptions are ignored, so the request stays unmarked.
            public override fun onFailed(code: Int) {
            }

            public override fun onException(throwable: Throwable) {
            }
        })
    }

    private object MessageIgnoreFilter :
        MessageFilter {
        override fun shouldIgnore(message: IMMessage?): Boolean {
            // An incoming message whose attachment is transferring or failed is ignored.
            // Otherwise, a message is ignored when it is custom-typed with an attachment. For
            // example, an outgoing custom message with an attachment returns true, while a
            // received text message returns false. A null message throws.
            return if (message!!.getDirect() == MsgDirectionEnum.In && (message.getAttachStatus() == AttachStatusEnum.transferring || message.getAttachStatus() == AttachStatusEnum.fail)) {
                true
            } else message.getMsgType() === MsgTypeEnum.custom && message.getAttachment() != null
        }
    }

    private object SessionMessageFilter :
        SessionFilter {
        override fun shouldIgnore(message: IMMessage?): Boolean {
            if (message!!.getAttachment() != null && message.getAttachment() is AVChatAttachment && message.getAttachment() is CustomAttachRedPacket)
                return true
            // Messages in the session currently being chatted with, as reported by
            // AccountTagHelper, are ignored; when no chatting account is set, this check filters
            // nothing.
            return AccountTagHelper.getChattingAccount() != null && AccountTagHelper.getChattingAccount() == message.getSessionId()
        }
    }

    /**
     * The flag selects subscribe or unsubscribe for each observer; the observers are fixed vals,
     * so the same instances are removed that were added.
     */
    fun registerObservers(register: Boolean) {
        NIMClient.getService(AuthServiceObserver::class.java)
            .observeOnlineStatus(onlineStatusObserver, register)
        NIMClient.getService(MsgServiceObserve::class.java).observeRevokeMessage(
            revokeObserver, register
        )
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(
            messageObserver, register
        )
        NIMClient.getService(TeamServiceObserver::class.java).observeTeamRemove(
            teamRemoveObserver, register
        )
        NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(
            customNotificationObserver, register
        )
        toggleReminderListener(register)
        // Filters are only ever registered, so calling with false leaves them active.
        if (register) {
            NimServices.registerMessageFilter(messageFilter)
            NimServices.registerNotificationFilter(notificationFilter)
        }
    }

    /**
     * A shortcut to Holder.instance.
     */
    companion object {
        val instance: NimMessageManager
            get() = Holder.instance
    }

}
