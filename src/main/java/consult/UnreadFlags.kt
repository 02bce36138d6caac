package consult

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import de.greenrobot.event.EventBus
import im.chat.state.UnreadCount

/**
 * The unread state of the chats: a count per conversation (keyed by the peer's uid) and whether
 * anything is unread. refresh() reads the counts again from the IM SDK's recent contacts and posts
 * the new total on the bus as UnreadCount; setUnreadCount changes one count locally.
 */
object UnreadFlags {
    private val counts = HashMap<String, Int>()

    @JvmStatic
    var hasUnread = false
        private set

    @JvmStatic
    fun allUnReadNum(): Int = synchronized(counts) { counts.values.sum() }

    @JvmStatic
    fun getUnreadCount(uid: String): Int = synchronized(counts) { counts[uid] ?: 0 }

    @JvmStatic
    fun unReadByUid(uid: String): Int = getUnreadCount(uid)

    @JvmStatic
    fun setUnreadCount(uid: String, count: Int) {
        synchronized(counts) {
            counts[uid] = count
            hasUnread = counts.values.any { it > 0 }
        }
    }

    @JvmStatic
    fun refresh() {
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(object : RequestCallback<List<RecentContact>> {
                override fun onSuccess(param: List<RecentContact>?) {
                    val total = synchronized(counts) {
                        counts.clear()
                        param?.forEach { counts[it.contactId] = (counts[it.contactId] ?: 0) + it.unreadCount }
                        hasUnread = counts.values.any { it > 0 }
                        counts.values.sum()
                    }
                    EventBus.getDefault().post(UnreadCount(total))
                }

                override fun onFailed(code: Int) {
                }

                override fun onException(exception: Throwable?) {
                }
            })
    }
}
