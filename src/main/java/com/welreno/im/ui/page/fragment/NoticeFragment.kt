/*
 * Shows the signed-in user's notice messages in an XRecyclerView without paging, falling back to
 * ChatUnusualView when logged out or when no notices remain. Pull-to-refresh posts
 * MessageListType(2) and calls requestNotices, which swaps the whole list for the fetched one
 * minus entries with empty content, then reruns updateViewState. Load-more is never served:
 * triggering it just marks the list as having no more items. Becoming visible or resuming only
 * refreshes the view state, so new data arrives through refresh or an outside call to
 * requestNotices.
 */
package com.welreno.im.ui.page.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obtenia.ydlcommon.base.BaseFragment
import com.welreno.im.R
import com.welreno.im.ui.page.fragment.adapter.NoticeAdapter
import com.welreno.im.ui.page.widget.ChatUnusualView
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.im_notice_fragment.*
import app.account.AccountFacade
import app.chat.NoticeMessage
import app.im.MsgRepositoryImpl
import app.model2.MessageListType
import app.net.common.RxHelper
import im.request.NoticeParam
import toast.ToastUtils

class NoticeFragment : BaseFragment(), XRecyclerView.LoadingListener {
    /**
     * Shared by reference with NoticeAdapter, so it is cleared and refilled in place before
     * notifying.
     */
    private val items = ArrayList<NoticeMessage>()
    private var adapter: NoticeAdapter? = null
    private lateinit var mContext: Context
    override fun getLayoutResId(): Int = R.layout.im_notice_fragment

    override fun initView() {
        mContext = requireContext()
        initRecycler()
    }

    private fun initRecycler() {
        adapter = NoticeAdapter(mContext, items)
        notice_recyclerview.layoutManager = LinearLayoutManager(context)
        notice_recyclerview.adapter = adapter
        notice_recyclerview.setLoadingListener(this)
    }

    /**
     * Logged out always shows the login prompt (TYPE_LOGIN_REQUIRED). Logged in with no notices
     * shows TYPE_NO_NOTICE with no new listener set.
     */
    private fun updateViewState() {
        if (AccountFacade.isLogin()) {
            if (items.size != 0) {
                notice_recyclerview.visibility = View.VISIBLE
                ll_notice_unusual_view.visibility = View.GONE
            } else {
                notice_recyclerview.visibility = View.GONE
                ll_notice_unusual_view.visibility = View.VISIBLE
                ll_notice_unusual_view.setUnusualType(ChatUnusualView.TYPE_NO_NOTICE)
            }
        } else {
            notice_recyclerview.visibility = View.GONE
            ll_notice_unusual_view.visibility = View.VISIBLE
            ll_notice_unusual_view.setUnusualType(ChatUnusualView.TYPE_LOGIN_REQUIRED)
            ll_notice_unusual_view.setListener(object : ChatUnusualView.UnusualActionListener {
                override fun onAction() {
                    AccountFacade.loginByOneKeyLogin(mContext,true)
                }
            })
        }
    }
    fun onVisibleHook() {

    }
     fun clearList() {
        items.clear()
        adapter?.notifyDataSetChanged()
        updateViewState()
    }

    fun requestNotices() {
        // No request is sent when the uid is "0", so the list and view keep their current state.
        if (AccountFacade.userInfo?.uid != "0") {
            MsgRepositoryImpl.getInstance()
                    .getNoticeMessages(NoticeParam(AccountFacade.userInfo?.uid.toString()))
                    .compose(RxHelper.applySchedulers(this))
                    .compose(RxHelper.resultJavaData())
                    .subscribe(object : Consumer<List<NoticeMessage>> {
                        override fun accept(t: List<NoticeMessage>?) {
                            items.clear()
                            // Each response fully replaces the list; a null list throws at the
                            // non-null assertion instead of clearing it.
                            items.addAll(t!!.filter { noticeMessage ->  noticeMessage.content!="" })
                            adapter?.notifyDataSetChanged()
                            updateViewState()
                            // The refresh indicator is stopped only after the adapter and
                            // placeholder are updated.
                            notice_recyclerview.refreshComplete()
                        }
                    }, object :Consumer<Throwable>{
                        override fun accept(t: Throwable?) {
                            ToastUtils.showToast("您的网络出现了问题")
                            // On failure the previous items stay on screen; only the indicator is
                            // stopped.
                            notice_recyclerview.refreshComplete()
                        }
                    })
        }
    }

    override fun onLoadMore() {
        // With no paging, any load-more request just switches the footer to its no-more state.
        notice_recyclerview.setNoMore(true)
    }

    override fun onRefresh() {
        EventBus.getDefault().post(MessageListType(2))
        requestNotices()
    }

    override fun lazyLoad() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isViewCreated()) {
            // Only the placeholder logic runs here; no fetch is started on becoming visible.
            updateViewState()
        }
    }


    override fun onResume() {
        super.onResume()
        updateViewState()
    }
}
