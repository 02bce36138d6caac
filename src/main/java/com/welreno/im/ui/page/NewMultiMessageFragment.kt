/*
 * initView builds the list and the empty-or-login view, then subscribes to the IM recent-contact
 * stream and to EventBus; onDestroyView undoes both subscriptions. Each refresh checks login, asks
 * UnreadFlags to re-read unread counts, fetches the system messages' unread count and then the
 * chat list. merge then turns these into rows with the system row first. The fields items and
 * system carry state between refreshes, and every trigger ends in the same refreshFragments path.
 */
package com.welreno.im.ui.page

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.onekeylogin.OneKeyLoginManager
import app.user2.UserInfoStore
import app.chat.ChatItem
import app.chat.ChatListGroup
import app.model2.ChatRefreshEvent
import app.message.SystemUnReadRespose
import app.net.common.RxHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.obtenia.ydlcommon.base.BaseFragment
import com.welreno.im.R
import com.welreno.im.http.ImApi
import com.welreno.im.ui.page.widget.ChatUnusualView
import com.welreno.medical.im.adapter.MedicalChatAdapter
import consult.UnreadFlags
import de.greenrobot.event.EventBus
import http.HttpUtils
import io.reactivex.functions.Consumer

/**
 * The "Messages" tab: the system row, then the server's chat list with each chat's IM unread count.
 * It loads again when shown, when a chat changes on the IM side and when a row asks for it.
 */
class NewMultiMessageFragment : BaseFragment() {
    /**
     * Handed to the adapter when it is built; the empty check in loadChats reads its size.
     */
    private val items = ArrayList<ChatItem>()
    private lateinit var adapter: MedicalChatAdapter
    private lateinit var unusualView: ChatUnusualView
    private lateinit var listView: RecyclerView
    /**
     * Kept between refreshes: when the count request fails, the previous value is still used for
     * the system row.
     */
    private var system: SystemUnReadRespose? = null
    /**
     * Held in a field so that onDestroyView unregisters the same observer that initView
     * registered.
     */
    private val recentObserver = Observer<List<RecentContact>> { refreshFragments() }

    override fun getLayoutResId(): Int = R.layout.im_new_multi_message_fragment

    override fun initView() {
        listView = rootView.findViewById(R.id.im_chat_list)
        unusualView = rootView.findViewById(R.id.im_chat_unusual_view)
        adapter = MedicalChatAdapter(requireActivity(), items, this)
        adapter.setRefreshListener(object : MedicalChatAdapter.RefreshListener {
            override fun onRefresh() = refreshFragments()
        })
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        unusualView.setListener(object : ChatUnusualView.UnusualActionListener {
            override fun onAction() {
                OneKeyLoginManager.tryLogin(requireActivity(), true)
            }
        })
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(recentObserver, true)
        // Once registered, onEventMainThread receives ChatRefreshEvent on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun lazyLoad() {
        refreshFragments()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing touches views set in initView, so it waits until the view exists.
        if (isViewCreated()) refreshFragments()
    }

    override fun onDestroyView() {
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(recentObserver, false)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun onEventMainThread(event: ChatRefreshEvent) {
        refreshFragments()
    }

    /** Reads the unread counts from the IM side; UnreadFlags posts the total for the tab badge. */
    fun loadUnreadCounts() {
        UnreadFlags.refresh()
    }

    /** Loads the list again: the IM unread counts, the system messages' unread count and latest, then the server's chat list. */
    fun refreshFragments() {
        if (!UserInfoStore.isLogin()) {
            // The prompt's action, set in initView, starts the one-key login.
            showUnusual(ChatUnusualView.TYPE_LOGIN_REQUIRED)
            return
        }
        loadUnreadCounts()
        val api = HttpUtils.create(ImApi::class.java)
        api.systemUnReadCount()
            .compose(RxHelper.applySchedulers(this))
            .subscribe(Consumer { system = it.data; loadChats(api) }, Consumer { loadChats(api) })
    }

    private fun loadChats(api: ImApi) {
        // With no user info, the uid is sent as an empty string.
        api.getAllChatMessage(mapOf("uid" to (UserInfoStore.getUserInfo()?.uid ?: "")))
            .compose(RxHelper.applySchedulers(this))
            .subscribe(Consumer { result ->
                val rows = merge(result.data, system?.unReadTotalCount ?: 0) { UnreadFlags.getUnreadCount(it) }
                // merge always puts the system row first, so rows[0] exists even when there are no
                // chats.
                rows[0].title = system?.title.orEmpty()
                rows[0].timeStr = system?.createTime.orEmpty()
                adapter.setData(rows)
                // The list shows when items holds more than the system row or a latest system
                // message exists; otherwise the no-message view shows.
                if (items.size > 1 || !system?.msgId.isNullOrEmpty()) {
                    listView.visibility = View.VISIBLE
                    unusualView.visibility = View.GONE
                } else {
                    showUnusual(ChatUnusualView.TYPE_NO_MESSAGE)
                }
            }, Consumer { showUnusual(ChatUnusualView.TYPE_NO_MESSAGE) })
    }

    private fun showUnusual(type: Int) {
        listView.visibility = View.GONE
        unusualView.visibility = View.VISIBLE
        unusualView.setUnusualType(type)
    }

    companion object {
        /**
         * The rows of the list: the system row first, then the current chats and the earlier ones as the
         * server orders them, each with the IM side's unread count of its peer in place of the server's.
         */
        @JvmStatic
        fun merge(group: ChatListGroup?, systemUnread: Int, unreadOf: (String) -> Int): ArrayList<ChatItem> {
            // Starts with the system row, of type 1, holding the system unread count.
            val rows = arrayListOf(ChatItem(type = 1, unReadNum = systemUnread))
            // The nomal chats come before the before chats, and a null group or list counts as
            // empty. Example: nomal [A], before [B] and systemUnread 3 give [system 3, A, B].
            val chats = (group?.nomal?.data ?: arrayListOf()) + (group?.before?.data ?: arrayListOf())
            // Overwrites each chat's unReadNum in place, keyed by toUid as text: toUid 42 asks
            // unreadOf("42").
            chats.forEach { it.unReadNum = unreadOf(it.toUid.toString()) }
            rows.addAll(chats)
            return rows
        }
    }
}
