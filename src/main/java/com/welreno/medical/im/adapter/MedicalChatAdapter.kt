/*
 * Shows the medical chat list in a RecyclerView with three row kinds: a system entry, a
 * conversation and a time row. It also handles taps and long-press actions on conversation rows.
 * setData refills the list passed to the constructor, and getItemViewType picks a row kind for
 * each item. onCreateViewHolder and onBindViewHolder then build and fill the matching custom view.
 * A long press opens a menu whose choices call deleteChat, setTop or markAsRead; deleteChat and
 * setTop go through the server API before changing local NIM state. Depending on the action, a
 * refresh is signalled through the optional RefreshListener, a posted ChatRefreshEvent, or both.
 */
package com.welreno.medical.im.adapter

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatItem
import app.feedback.ToastHelper
import app.im.MsgRepositoryImpl
import session.SessionHelper
import app.lifecycle2.LifecycleProvider
import app.log.LogFileManager
import app.model2.ChatRefreshEvent
import app.net.common.RxHelper
import chat.session.ChatSessionPresenter
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.welreno.im.ui.page.fragment.view.ChatTimeItemView
import com.welreno.medical.im.MedicalSystemListActivity
import com.welreno.medical.im.view.MedicalChatItemView
import com.welreno.medical.im.view.MedicalSystemItemView
import consult.ConsultManager
import consult.UnreadFlags
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import param.RemoveHistoryParam
import param.RemoveTalkParam
import param.TopMessageParam
import ui.dialog.ListDialog

/**
 * Medical 医疗端 ChatAdapter — 聊天列表项适配器
 */
class MedicalChatAdapter(
    context: Context,
    private val mList: ArrayList<ChatItem>,
    private val lifecycleable: LifecycleProvider<*>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional callback. When it is unset, a successful setTop triggers no refresh, and markAsRead
     * relies only on the posted ChatRefreshEvent.
     */
    private var refreshListener: RefreshListener? = null

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; any other value
     * gets a time row.
     */
    companion object {
        const val CHAT_ITEM = 1001
        const val CHAT_TIME_ITEM = 1002
        const val SYSTEM_ITEM = 1003
    }

    /**
     * Used to create every row view and to start screens from clicks. The ChatItem click path
     * casts it to AppCompatActivity, so it must be an activity there.
     */
    var context: Context = context

    /**
     * mList is the constructor's list, so this also changes the caller's list. Passing that same
     * list in would leave it empty, because clear runs before addAll.
     */
    fun setData(data: ArrayList<ChatItem>) {
        mList.clear()
        mList.addAll(data)
        notifyDataSetChanged()
    }

    fun setRefreshListener(listener: RefreshListener) {
        this.refreshListener = listener
    }

    override fun getItemCount(): Int = mList.size

    override fun getItemViewType(position: Int): Int {
        return when {
            // The type == 1 check comes first, so a system item gets the system row even if
            // isThreeItem is set. For other items, isThreeItem selects the time row.
            mList[position].type == 1 -> SYSTEM_ITEM
            position < mList.size && !mList[position].isThreeItem -> CHAT_ITEM
            else -> CHAT_TIME_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mList[position]

        when (holder) {
            is SystemItemHolder -> {
                holder.view.bindBean(bean)
                // Listeners are set on every bind and capture this position's bean, so a recycled
                // view acts on the item it currently shows.
                holder.view.setOnClickListener {
                    /** 跳转到系统通知列表 */
                    MedicalSystemListActivity.start(context)
                    /** 系统消息看板 **/
                    Analytics.logEvent("ydl_medical_message_list_page", "system_message_click", "")
                }
            }
            is ChatItemHolder -> {
                holder.view.bindBean(bean)
                holder.view.setOnClickListener {
                    // A fixed uid opens a direct P2P session with its own presenter instead of
                    // going through ConsultManager.
                    if (TextUtils.equals(bean.toUid.toString(), "4108805")) {
                        SessionHelper.startP2pSession(context, -1, "4108805", null,
                            ChatSessionPresenter("4108805", "课程小助手-壹壹", "4108805"))
                    } else {
                        ConsultManager.openChatItem(context as AppCompatActivity, bean)
                    }
                    /** 聊天列表页面看板记录 **/
                    Analytics.logEvent("ydl_medical_message_list_page", "message_click", "")
                }
                // The menu is built on each press. "删除" is always present, and a pin option
                // appears only when is_top is exactly 1 or 0. "标记为已读" appears only when
                // UnreadFlags reports a positive count; for example, is_top 1 with 3 unread gives
                // three entries.
                holder.view.setOnLongClickListener {
                    val resList = java.util.ArrayList<String>()
                    resList.add("删除")
                    if (bean.is_top == 1) {
                        resList.add("取消置顶")
                    } else if (bean.is_top == 0) {
                        resList.add("置顶该聊天")
                    }
                    if (consult.UnreadFlags.getUnreadCount(bean.toUid.toString()) > 0) {
                        resList.add("标记为已读")
                    }

                    val builder = ListDialog.ListBuilder(context, resList, 0)
                    builder.SetOnItemClickLister(object : ListDialog.ListBuilder.ItemClickListener {
                        override fun onItemClick(dialog: Dialog, view: View, position: Int) {
                            // The tapped position indexes resList and dispatch is by label, so
                            // these strings must match the labels added above exactly.
                            when (resList[position]) {
                                "取消置顶" -> {
                                    setTop(bean, 0)
                                    dialog.dismiss()
                                }
                                "置顶该聊天" -> {
                                    setTop(bean, 1)
                                    dialog.dismiss()
                                }
                                "删除" -> {
                                    deleteChat(bean)
                                    dialog.dismiss()
                                }
                                "标记为已读" -> {
                                    markAsRead(bean)
                                    dialog.dismiss()
                                }
                            }
                        }

                        override fun onItemLongClick(dialog: Dialog, view: View, position: Int) {}
                    })
                    builder.create().show()

                    // Returning true consumes the long press so the normal click listener does not
                    // also fire.
                    true
                }
            }
            is ChatTimeItemHolder -> {
                val timeItem = holder.view
                timeItem.bindBean(bean)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CHAT_ITEM -> {
                ChatItemHolder(MedicalChatItemView(context))
            }
            SYSTEM_ITEM -> {
                SystemItemHolder(MedicalSystemItemView(context))
            }
            else -> ChatTimeItemHolder(ChatTimeItemView(context))
        }
    }

    /**
     * Each holder keeps its typed view so onBindViewHolder can call bindBean after a type check,
     * without casting.
     */
    inner class ChatItemHolder(val view: MedicalChatItemView) : RecyclerView.ViewHolder(view)
    inner class ChatTimeItemHolder(val view: ChatTimeItemView) : RecyclerView.ViewHolder(view)
    inner class SystemItemHolder(val view: MedicalSystemItemView) : RecyclerView.ViewHolder(view)

    /** 删除聊天 **/
    @SuppressLint("CheckResult")
    private fun deleteChat(bean: ChatItem) {
        LogFileManager.getInstance().logWithCaller("删除聊天：uid = ${bean.toUid}")
        /**
         * Server history is removed first. Only on success is the local NIM history cleared and
         * removeTalk called. On failure the error message is shown as a toast, and both the local
         * history and the list entry stay in place.
         */
        MsgRepositoryImpl.imApi.rmHistory2(RemoveHistoryParam(bean.toUid.toString(), 1))
            .compose(RxHelper.applySchedulers(lifecycleable))
            .compose(RxHelper.resultData())
            .subscribe(Consumer {
                LogFileManager.getInstance().logWithCaller("删除聊天成功：uid = ${bean.toUid}")
                /** 调用 NIM 本地删除聊天记录 */
                NIMClient.getService(MsgService::class.java).clearChattingHistory(bean.toUid.toString(), SessionTypeEnum.P2P)
                removeTalk(bean)
            }, Consumer { throwable ->
                ToastHelper.showText(throwable.message.toString())
                LogFileManager.getInstance().logWithCaller("删除聊天失败：uid = ${bean.toUid}")
            })
    }

    /** 移除最近聊天 **/
    @SuppressLint("CheckResult")
    private fun removeTalk(bean: ChatItem) {
        // On success this clears the P2P and Team unread counts and the UnreadFlags count, then
        // posts ChatRefreshEvent. Unlike markAsRead, it does not call refreshListener.
        MsgRepositoryImpl.imApi.rmTalk2(RemoveTalkParam(bean.toUid.toString()))
            .compose(RxHelper.applySchedulers(lifecycleable))
            .compose(RxHelper.resultData())
            .subscribe(Consumer {
                /** 清除 NIM 未读数 */
                NIMClient.getService(MsgService::class.java).clearUnreadCount(bean.toUid.toString(), SessionTypeEnum.P2P)
                NIMClient.getService(MsgService::class.java).clearUnreadCount(bean.toUid.toString(), SessionTypeEnum.Team)
                consult.UnreadFlags.setUnreadCount(bean.toUid.toString(), 0)
                /** 调用消息刷新 **/
                EventBus.getDefault().post(ChatRefreshEvent())
            }, Consumer { throwable ->
                ToastHelper.showText(throwable.message.toString())
            })
    }

    /** 标记为已读 **/
    private fun markAsRead(bean: ChatItem) {
        // Runs only locally with no server call, and clears only the P2P unread count. It then
        // calls refreshListener and also posts ChatRefreshEvent.
        LogFileManager.getInstance().logWithCaller("标记为已读：uid = ${bean.toUid}")
        NIMClient.getService(MsgService::class.java).clearUnreadCount(
            bean.toUid.toString(),
            SessionTypeEnum.P2P
        )
        consult.UnreadFlags.setUnreadCount(bean.toUid.toString(), 0)
        refreshListener?.onRefresh()
        /** 调用消息刷新 **/
        EventBus.getDefault().post(ChatRefreshEvent())
    }

    /** 设置置顶聊天 **/
    @SuppressLint("CheckResult")
    private fun setTop(bean: ChatItem, top: Int) {
        LogFileManager.getInstance().logWithCaller("置顶聊天：uid = ${bean.toUid}" + "取消置顶 = ${top == 0}")
        // top 1 pins and 0 unpins, matching the menu choices. Success only notifies
        // refreshListener, and failure shows a fixed toast rather than the error text.
        MsgRepositoryImpl.imApi.topMessage2(TopMessageParam(bean.toUid.toString(), 1, top))
            .compose(RxHelper.applySchedulers(lifecycleable))
            .compose(RxHelper.resultData())
            .subscribe(Consumer {
                LogFileManager.getInstance().logWithCaller("置顶聊天成功：uid = ${bean.toUid}" + "取消置顶 = ${top == 0}")
                refreshListener?.onRefresh()
            }, Consumer { throwable ->
                throwable.printStackTrace()
                LogFileManager.getInstance().logWithCaller("置顶聊天失败：uid = ${bean.toUid}" + "取消置顶 = ${top == 0}")
                ToastHelper.showText("操作失败")
            })
    }

    /**
     * Called by this adapter after markAsRead and after a successful setTop, so the holder of the
     * list can reload its data.
     */
    interface RefreshListener {
        fun onRefresh()
    }
}
