/*
 * Shows recent conversations in a RecyclerView as conversation rows or time rows, picked by each
 * ChatItem's isThreeItem flag. A tap opens the chat, and a long press opens a CommonDialog whose
 * options depend on pin state and unread count. Delete and pin requests go through
 * MsgRepositoryImpl.imApi with RxHelper transforms bound to lifecycleable. Their success paths
 * then update NIM state and UnreadFlags, and tell the owner through the optional OnRefreshListener
 * or a ChatRefreshEvent on the default EventBus.
 */
package com.welreno.im.ui.page.fragment.adapter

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
import app.im.session.SessionHelper
import app.lifecycle2.LifecycleProvider
import app.log.LogFileManager
import app.model2.ChatRefreshEvent
import app.net.common.RxHelper
import chat.session.ChatSessionPresenter
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.welreno.im.ui.page.fragment.view.ChatItemView
import com.welreno.im.ui.page.fragment.view.ChatTimeItemView
import consult.ConsultManager
import consult.UnreadFlags
import de.greenrobot.event.EventBus
import request.ChatDeleteRequest
import request.ChatTopRequest
import request.ChatUnreadRequest
import widget.CommonDialog

//最近联系人列表适配器
class ChatAdapter(context: Context, private var mList: ArrayList<ChatItem>, private var lifecycleable: LifecycleProvider<*>) :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * markAsRead and a successful setTop call this through ?., so nothing happens while no
     * listener is set.
     */
    private var refreshListener: OnRefreshListener? = null
    interface OnRefreshListener {
        fun onRefresh()
    }

    /**
     * Builds row views and dialogs. Conversation clicks cast it to AppCompatActivity, so it must
     * be an activity context.
     */
    var context = context

    //在数据更新后调用，刷新列表
    fun updateItems(data: ArrayList<ChatItem>){
        // mList is the same ArrayList passed to the constructor, so this refills the caller's list
        // in place, then redraws every row.
        mList.clear()
        mList.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Only an in-range item with isThreeItem false is a conversation row; a position past the end
     * also gets TYPE_TIME_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < mList.size &&  !mList[position].isThreeItem)
            return TYPE_ITEM
        return TYPE_TIME_ITEM
    }

    //ItemView
    inner class ChatItemHolder( val chatItemView: ChatItemView) : RecyclerView.ViewHolder(chatItemView)
    inner class ChatTimeItemHolder( val timeItemView: ChatTimeItemView) : RecyclerView.ViewHolder(timeItemView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChatItemHolder){
            holder.chatItemView.bindData(mList[position])
            holder.chatItemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Matching is on the uid as a string. One hard-coded uid opens a P2P session
                    // directly through SessionHelper with its own presenter, and every other uid
                    // goes to ConsultManager.
                    if (TextUtils.equals(mList[position].toUid.toString(),"4108805")){
                        SessionHelper.startP2pSession(
                                context,
                                -1,
                                "4108805",
                                null,
                                ChatSessionPresenter("4108805","课程小助手-小课","4108805")
                        )
                    }else{
                        ConsultManager.openChatItem(context as AppCompatActivity,mList[position])
                    }
                }

            })

            holder.chatItemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    // Read once here, so the dialog actions below act on the item that was
                    // long-pressed.
                    val chatItem = mList[position]
                    //准备Dialog Items
                    var list : ArrayList<String> = arrayListOf()
                    list.add("删除")

                    // is_top 1 offers unpin and 0 offers pin; any other value adds neither option.
                    if (chatItem.is_top == 1){
                        list.add("取消置顶")
                    }else if (chatItem.is_top == 0){
                        list.add("置顶该聊天")
                    }

                    // Unread state comes from UnreadFlags keyed by the uid string. Example: is_top
                    // 1 with 3 unread gives the options delete, unpin and mark as read, in that
                    // order.
                    val unreadCount = UnreadFlags.getUnreadCount(chatItem.toUid.toString())
                    if (unreadCount > 0){
                        list.add("标记为已读")
                    }

                    //显示Dialog
                    val commonDialog = CommonDialog.DialogBuilder(context,list,0)
                    commonDialog.SetOnItemClickLister(object :CommonDialog.DialogBuilder.OnDialogItemClickListener{
                        override fun onItemClick(dialog: Dialog, itemView: View, itemPosition: Int) {
                            // Options are dispatched by label text, so each branch must match a
                            // string added above exactly. Example: in that three-option list,
                            // itemPosition 2 calls markAsRead. Each branch closes the dialog right
                            // after starting its action, without waiting for any server reply.
                            when(list[itemPosition]){
                                "删除" -> {
                                    deleteChat(chatItem)
                                    dialog.dismiss()
                                }
                                "置顶该聊天" -> {
                                    setTop(chatItem,1)
                                    dialog.dismiss()
                                }
                                "取消置顶" -> {
                                    setTop(chatItem,0)
                                    dialog.dismiss()
                                }
                                "标记为已读" -> {
                                    markAsRead(chatItem)
                                    dialog.dismiss()
                                }
                            }
                        }
                        override fun onItemLongClick(dialog: Dialog, itemView: View, itemPosition: Int) {
                        }
                    })
                    val alertDialog = commonDialog.create()
                    alertDialog.show()

                    // Returning true consumes the long press so the click listener does not fire
                    // as well.
                    return true
                }
            })

        }else if (holder is ChatTimeItemHolder){
            holder.timeItemView.bindData(mList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> ChatItemHolder(ChatItemView(context))
            TYPE_TIME_ITEM -> ChatTimeItemHolder(ChatTimeItemView(context))
            else ->{
                // Unknown view types fall back to a time row.
                return ChatTimeItemHolder(ChatTimeItemView(context))
            }
        }
    }

    companion object{
        const val TYPE_ITEM: Int = 1001
        const val TYPE_TIME_ITEM: Int = 1002
    }

    /**
     * The server is asked first. Only after it succeeds is the local NIM P2P history cleared and
     * clearRemoteUnread chained; a failure toasts the error and changes nothing locally. mList is
     * not touched here.
     */
    private fun deleteChat(chatItem: ChatItem){
        LogFileManager.getInstance().logWithCaller("删除聊天：uid = ${chatItem.toUid}")
        MsgRepositoryImpl.imApi.deleteChat(ChatDeleteRequest(chatItem.toUid.toString(), 1))
                .compose(RxHelper.applySchedulers(lifecycleable))
                .compose(RxHelper.resultData())
                .subscribe({
                    LogFileManager.getInstance().logWithCaller("删除聊天成功：uid = ${chatItem.toUid}")

                    NIMClient.getService(MsgService::class.java).clearChattingHistory(chatItem.toUid.toString(), SessionTypeEnum.P2P)
                    clearRemoteUnread(chatItem)
                },{
                    ToastHelper.show(it.message.toString())
                    LogFileManager.getInstance().logWithCaller("删除聊天失败：uid = ${chatItem.toUid}")
                })

    }

    /**
     * On success, the NIM unread count is cleared for both P2P and Team under the same id,
     * UnreadFlags is reset to 0 and a ChatRefreshEvent is posted. A failure only toasts, leaving
     * local counts as they were.
     */
    private fun clearRemoteUnread(chatItem : ChatItem){
        MsgRepositoryImpl.imApi.clearUnread(ChatUnreadRequest(chatItem.toUid.toString()))
                .compose(RxHelper.applySchedulers(lifecycleable))
                .compose(RxHelper.resultData())
                .subscribe({
                    NIMClient.getService(MsgService::class.java).clearUnreadCount(chatItem.toUid.toString(),SessionTypeEnum.P2P)
                    NIMClient.getService(MsgService::class.java).clearUnreadCount(chatItem.toUid.toString(),SessionTypeEnum.Team)

                    UnreadFlags.setUnreadCount(chatItem.toUid.toString(),0)

                    EventBus.getDefault().post(ChatRefreshEvent())
                },{
                    ToastHelper.show(it.message.toString())
                })
    }

    /**
     * Local only: no server request is made, and only the P2P unread count is cleared before the
     * listener and the EventBus are both told.
     */
    private fun markAsRead(chatItem: ChatItem){
        LogFileManager.getInstance().logWithCaller("标记为已读：uid = ${chatItem.toUid.toString()}")
        NIMClient.getService(MsgService::class.java).clearUnreadCount(chatItem.toUid.toString(),SessionTypeEnum.P2P)
        UnreadFlags.setUnreadCount(chatItem.toUid.toString(),0)

        refreshListener?.onRefresh()
        EventBus.getDefault().post(ChatRefreshEvent())
    }

    /**
     * top is the new state, 1 to pin and 0 to unpin, and the log flag is true for unpin. Success
     * tells only the listener, with no ChatRefreshEvent. Failure shows a fixed toast rather than
     * the error message.
     */
    private fun setTop(chatItem: ChatItem,top : Int){
        LogFileManager.getInstance().logWithCaller("置顶聊天：uid = ${chatItem.toUid.toString()}取消置顶 = ${top == 0}")
        MsgRepositoryImpl.imApi.setChatTop(ChatTopRequest(chatItem.toUid.toString(), 1,top))
                .compose(RxHelper.applySchedulers(lifecycleable))
                .compose(RxHelper.resultData())
                .subscribe({
                    LogFileManager.getInstance().logWithCaller("置顶聊天成功：uid = ${chatItem.toUid.toString()}取消置顶 = ${top == 0}")
                    refreshListener?.onRefresh()
                },{
                    LogFileManager.getInstance().logWithCaller("置顶聊天失败：uid = ${chatItem.toUid.toString()}取消置顶 = ${top == 0}")
                    ToastHelper.show("操作失败")
                })

    }

    /**
     * Replaces any earlier listener; the non-null parameter means it cannot be cleared back to
     * null.
     */
    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.refreshListener = listener
    }
}
