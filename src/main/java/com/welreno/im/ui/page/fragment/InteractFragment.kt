/*
 * Shows the signed-in user's interaction messages in a paged XRecyclerView, or a ChatUnusualView
 * in its place when logged out or the list is empty. Refresh and becoming visible call requestData
 * with refresh, which resets the paging counters so the first response replaces the list; reaching
 * the end calls onLoadMore, which appends the next page. Each response passes a guard on
 * requestGeneration and loadedPage, then clearDuplicateTimes blanks repeated time labels before
 * the adapter is notified. updateViewState picks list or placeholder after every change and on
 * resume. initView must run first, since it sets mContext and binds the adapter to items.
 */
package com.welreno.im.ui.page.fragment

import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obtenia.ydlcommon.base.BaseFragment
import com.welreno.im.R
import com.welreno.im.ui.page.fragment.adapter.InteractAdapter
import com.welreno.im.ui.page.fragment.view.InteractFooterItemView
import com.welreno.im.ui.page.widget.ChatUnusualView
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.im_interact_fragment.*
import app.account.AccountFacade
import app.chat.SystemNotice
import app.im.MsgRepositoryImpl
import app.model2.MessageListType
import app.net.common.RxHelper
import im.chat.state.MutableTab
import im.request.InteractMessageParam
import toast.ToastUtils

class InteractFragment : BaseFragment(), XRecyclerView.LoadingListener {
    /**
     * The same list instance is handed to InteractAdapter, so it is only changed in place and
     * followed by notifyDataSetChanged, never reassigned.
     */
    private val items = ArrayList<SystemNotice>()
    private var adapter: InteractAdapter? = null
    /**
     * page is the next page to request; loadedPage is the page last accepted by the first-page
     * branch, and 0 there means the next accepted response replaces the list.
     */
    private var page = 1
    private var pageSize = 20
    private var loadedPage = 0
    /** Bumped on every paging reset; responses to requests made before it are dropped. */
    private var requestGeneration = 0
    private lateinit var mContext:Context

    override fun getLayoutResId(): Int = R.layout.im_interact_fragment

    override fun initView() {
        mContext = requireContext()
        resetPaging()
        initRecycler()
    }

    private fun initRecycler() {
        adapter = InteractAdapter(mContext, items)
        interact_recyclerview.layoutManager = LinearLayoutManager(context)
        interact_recyclerview.adapter = adapter
        interact_recyclerview.setLoadingListener(this)

        val interactFooterItemView = InteractFooterItemView(mContext)
        val footerViewCallback = FooterViewCallback(interactFooterItemView)
        interact_recyclerview.setFootView(interactFooterItemView, footerViewCallback)

    }
    private fun resetPaging() {
        // Any request already in flight captured the old value, so its response now fails the
        // generation check.
        requestGeneration++
        loadedPage = 0
        page = 1
        pageSize = 20
    }

    // Blanks out repeated time labels so consecutive items with the same time show it only once
    private fun clearDuplicateTimes() {
        if (items.size > 0) {
            // Example: times "10:01", "10:01", "10:02" become "10:01", "", "10:02"; items already
            // blanked are skipped, so running this again over the whole list keeps earlier blanks.
            var oldTime = items[0].createTimeStr
            for ((index, item) in items.withIndex()) {
                if (index != 0 && item.createTimeStr != "") {
                    if (oldTime == item.createTimeStr) {
                        items[index].createTimeStr = ""
                    } else {
                        oldTime = item.createTimeStr
                    }
                }
            }
        }
    }
    fun clearList() {
        items.clear()
        adapter?.notifyDataSetChanged()
        updateViewState()
    }
    public fun requestData(onLoadMore: Boolean = false, refresh: Boolean = false) {
        if (refresh) {
            resetPaging()
        }
        // Captured now and compared in the success callback, so a reset between sending and
        // receiving makes this response be dropped.
        val generation = requestGeneration
        // The request goes out only when the uid is not "0"; in that case nothing is sent and no
        // refreshComplete is called.
        if (AccountFacade.userInfo?.uid != "0") {
            MsgRepositoryImpl.getInstance()
                    .getInteractMessages(InteractMessageParam(AccountFacade.userInfo?.uid.toString(), page.toString(), pageSize.toString()))
                    .compose(RxHelper.applySchedulers(this))
                    .compose(RxHelper.resultJavaData())
                    .subscribe(
                            Consumer {
                                // Called before the guard so the refresh indicator stops even when
                                // the response is dropped.
                                interact_recyclerview.refreshComplete()
                                // Guards against stale or repeated responses: a page not above
                                // loadedPage is ignored, so the same data is not added twice, and a
                                // response to a request made before the last reset is ignored too.
                                if (generation == requestGeneration && page > loadedPage) {
                                    Log.i("presentPage改变了", loadedPage.toString())
                                    // Trace after a reset: page 1 > loadedPage 0, so the list is
                                    // replaced, loadedPage becomes 1 and page 2; a later load-more
                                    // response for page 2 passes 2 > 1, is appended, and page
                                    // becomes 3.
                                    if (loadedPage == 0) {
                                        items.clear()
                                        items.addAll(it.list)
                                        loadedPage = page
                                        page++
                                    } else if (onLoadMore) {
                                        items.addAll(it.list)
                                        page++
                                    }
                                }
                                // The footer state follows the server's hasNextPage on every
                                // response, including dropped ones.
                                if (!it.hasNextPage) {
                                    interact_recyclerview.setNoMore(true)
                                } else {
                                    interact_recyclerview.setNoMore(false)
                                }
                                clearDuplicateTimes()
                                adapter?.notifyDataSetChanged()
                                updateViewState()
                            },
                            Consumer {
                                // Only the indicator is stopped; page is unchanged, so the next
                                // load-more asks for the same page again.
                                ToastUtils.showToast("您的网络出现了问题")
                                interact_recyclerview.refreshComplete()
                            }
                    )
        }
    }

    /**
     * Logged-out users always get the login prompt (TYPE_LOGIN_REQUIRED). Logged-in users get the
     * list, or the empty state (TYPE_COMMUNITY) whose action posts MutableTab(1).
     */
    fun updateViewState() {
        if (AccountFacade.isLogin()) {
            if (items.size != 0) {
                interact_recyclerview.visibility = View.VISIBLE
                ll_interact_unusual_view.visibility = View.GONE
            } else {
                interact_recyclerview.visibility = View.GONE
                ll_interact_unusual_view.visibility = View.VISIBLE
                ll_interact_unusual_view.setUnusualType(ChatUnusualView.TYPE_COMMUNITY)
                ll_interact_unusual_view.setListener(UnusualEventListener())
            }
        } else {
            interact_recyclerview.visibility = View.GONE
            ll_interact_unusual_view.visibility = View.VISIBLE
            ll_interact_unusual_view.setUnusualType(ChatUnusualView.TYPE_LOGIN_REQUIRED)
            ll_interact_unusual_view.setListener(object : ChatUnusualView.UnusualActionListener {
                override fun onAction() {
                    AccountFacade.loginByOneKeyLogin(mContext,true)
                }
            })
        }
    }
    fun onVisibleHook() {

    }

    /**
     * Maps XRecyclerView footer states onto the matching InteractFooterItemView display methods.
     */
    class FooterViewCallback(val footerView:InteractFooterItemView) :CustomFooterViewCallBack {

        override fun onSetNoMore(view: View?, isNoMore: Boolean) {
            footerView.showNoMore()
        }

        override fun onLoadMoreComplete(view: View?) {
            footerView.showLoadComplete()
        }

        override fun onLoadingMore(view: View?) {
            footerView.showLoading()
        }
    }
    override fun onResume() {
        super.onResume()
        updateViewState()
    }

    override fun onLoadMore() {
        requestData(true)
    }

    override fun onRefresh() {
        // MessageListType(1) is posted before the reload starts.
        EventBus.getDefault().post(MessageListType(1))
        resetPaging()
        // Re-enables load-more, which an earlier response may have switched off, before page 1 is
        // fetched again.
        interact_recyclerview.setNoMore(false)
        requestData(false, true)
    }

    override fun lazyLoad() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isViewCreated keeps requestData from touching the synthetic view references before the
        // layout exists.
        if (isVisibleToUser && isViewCreated()) {
            requestData(false, true)
        }
    }

    class UnusualEventListener : ChatUnusualView.UnusualActionListener{
        override fun onAction() {
            EventBus.getDefault().post(MutableTab(1))
        }
    }
}
