/*
 * Shows system notices in a RecyclerView, as a time row when the notice has createTimeStr and a
 * plain row otherwise. A tap on either kind reports the notice read, marks it read locally and
 * opens a target. The target comes from the notice's link first, and from its numeric type when
 * the link yields no jump.
 */
package com.welreno.im.ui.page.fragment.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountFacade
import app.chat.SystemNotice
import app.config.AppUrls
import app.im.MsgRepositoryImpl
import app.net.common.RxHelper
import app.util.StringUtils
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.welreno.im.ui.page.fragment.view.InteractFooterItemView
import com.welreno.im.ui.page.fragment.view.InteractItemView
import com.welreno.im.ui.page.fragment.view.InteractTimeItemView
import io.reactivex.android.schedulers.AndroidSchedulers
import app.request.MessageRequest

//系统消息列表适配器
class InteractAdapter(context: Context, private var mList: ArrayList<SystemNotice>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_ITEM = 1001
        const val TYPE_TIME_ITEM = 1002
    }

    var context = context

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The row kind depends only on this field: any non-empty createTimeStr picks the time row.
        if (mList[position].createTimeStr != "") {
            return TYPE_TIME_ITEM
        }
        return TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InteractItemHolder) {
            holder.interactItemView.bindData(mList[position])
            holder.interactItemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    handleClick(mList[position],position)
                }
            })
        } else if (holder is InteractTimeItemHolder) {
            holder.timeItemView.bindData(mList[position])
            holder.timeItemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    handleClick(mList[position],position)
                }
            })
        }
    }

    /**
     * CheckResult is suppressed because the Disposable from subscribe is dropped. The read request
     * is fire-and-forget: its result and errors are ignored, and the local read mark does not wait
     * for it.
     */
    @SuppressLint("CheckResult")
    private fun handleClick(bean: SystemNotice,index : Int){
            MsgRepositoryImpl.imApi.readMessage(MessageRequest(bean.id.toString()))
                    .compose(RxHelper.resultData())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                    },{

                    })
        //本地 list 标记数据已读 并 刷新该条目的UI
        mList[index].isRead = 2
        notifyItemChanged(index + 1)

        //尝试跳转
        //尝试解析link，能跳转则直接跳转

           //优先用link，不行再尝试Type
            if (!handleJumpUrl(bean.link)){
                // Reached only when handleJumpUrl launched nothing. Types other than 505 and 1003
                // do nothing, and 1003 needs context to be an Activity or the cast throws.
                when(bean.type){
                    505 -> {
                        //跳转咨询记录
                        NewH5Activity.launch( context,H5Params(AppUrls.getMyChatUrl(), null))
                    }
                    1003 -> {
                        //跳转到我的红包
                            AccountFacade.myRedPockIntent(context as Activity)
                    }
                }
            }
        }

    /**
     * Returns true only when it launched a page, which needs jump_type "url", url_page "experts"
     * and a url value. Example: jump_type=url, url_page=experts, url=X opens X in NewH5Activity.
     * With url_page=other, it returns false and the type fallback runs.
     */
    private fun handleJumpUrl(url : String) : Boolean{
        val params = StringUtils.buildJumpParams(url)
        if ("url" == params["jump_type"]){
            val jumpUrl = params["url"]
            if (params["url_page"] == "experts" && jumpUrl != null){
                NewH5Activity.launch( context,H5Params(jumpUrl, null))
                return true
            }

        }
        return false
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> InteractItemHolder(InteractItemView(context))
            TYPE_TIME_ITEM -> InteractTimeItemHolder(InteractTimeItemView(context))
            else ->{
                return InteractFooterItemHolder(InteractFooterItemView(context))
            }
        }
    }

    inner class InteractItemHolder(val interactItemView: InteractItemView) : RecyclerView.ViewHolder(interactItemView)

    inner class InteractTimeItemHolder(val timeItemView: InteractTimeItemView) : RecyclerView.ViewHolder(timeItemView)

    inner class InteractFooterItemHolder(val footerItemView: InteractFooterItemView) : RecyclerView.ViewHolder(footerItemView)

}
