/*
 * Shows a paged list of system messages fetched through ConsultRepository, with pull-to-refresh
 * and load-more. initDataAndEvent wires the views, the adapter and its listeners, then resets the
 * page to 1 and calls loadData. onRefresh also resets the page before loading, while
 * onLoadMoreRequested loads whatever page is current. loadData fetches on the IO scheduler and
 * updates the adapter on the main thread, advancing currentPage only after a full page. Tapping a
 * message opens an H5 detail page chosen by its bizType, marks the message read locally and
 * reports the read to the server.
 */
package com.welreno.medical.im

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.im.R
import com.welreno.medical.im.adapter.MedicalSystemListAdapter

import app.config2.HttpConfig
import im.consult.api.ConsultRepository
import app.message.SystemItemBean as SystemMessage
import analytics.Analytics
import app.util.ClickGuard
import app.util.StatusBarHelper
import widget.EmptyAdapterLoader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

/**
 * 系统消息列表
 */
class MedicalSystemListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mEmptyView: View
    private lateinit var mAdapter: MedicalSystemListAdapter

    companion object {
        /**
         * Page number the next loadData call requests. It lives in the companion object, so it is
         * shared by every instance of this activity and outlives each one; that is why the entry
         * points reset it to 1.
         */
        private var currentPage = 1
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MedicalSystemListActivity::class.java))
        }
    }

    @SuppressLint("CheckResult")
    private fun loadData() {
        // With PAGE_SIZE 20, a first page of 20 rows moves currentPage to 2 so load-more asks for
        // page 2. A first page of 7 rows leaves currentPage at 1 and ends load-more.
        ConsultRepository.getInstanceLazy()
            .getSystemPageList(currentPage, PAGE_SIZE, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if ("200" == result.code) {
                    // The refresh spinner is stopped on every outcome: success, error code and
                    // failure alike.
                    val swipeRefreshLayout = this@MedicalSystemListActivity
                        .findViewById<SwipeRefreshLayout>(R.id.system_swipe_refresh_layout)
                    swipeRefreshLayout.isRefreshing = false
                    val list = result.data.rows
                    if (currentPage == 1) {
                        if (!list.isEmpty()) {
                            // Fewer rows than PAGE_SIZE means nothing follows, so the page is not
                            // advanced and load-more is closed.
                            if (list.size < PAGE_SIZE) {
                                mAdapter.setNewData(list)
                                mAdapter.disableLoadMoreIfNotFullPage()
                                mAdapter.loadMoreEnd(false)
                            } else {
                                currentPage++
                                mAdapter.setNewData(list)
                                mAdapter.disableLoadMoreIfNotFullPage()
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            // An empty first page ends load-more and puts the no-messages text on
                            // the shared empty view.
                            mAdapter.loadMoreEnd(false)
                            val netError: TextView = mEmptyView.findViewById(R.id.im_net_error)
                            netError.text = "暂无系统消息～"
                            mAdapter.setEmptyView(mEmptyView)
                        }
                    } else if (list.isEmpty()) {
                        mAdapter.loadMoreEnd(false)
                    } else if (list.size < PAGE_SIZE) {
                        // A short later page is appended and ends paging, so no further page is
                        // requested.
                        mAdapter.addData(list)
                        mAdapter.loadMoreEnd(false)
                    } else {
                        mAdapter.addData(list)
                        // A full page can still be the last one. For example, with totalPage 3 and
                        // currentPage 3, paging ends here instead of asking for page 4.
                        if (currentPage == result.data.totalPage) {
                            mAdapter.loadMoreEnd(false)
                        } else {
                            currentPage++
                            mAdapter.loadMoreComplete()
                        }
                    }
                } else {
                    val swipeRefreshLayout = this@MedicalSystemListActivity
                        .findViewById<SwipeRefreshLayout>(R.id.system_swipe_refresh_layout)
                    swipeRefreshLayout.isRefreshing = false
                    // A non-"200" code marks the load-more as failed and shows the empty view with
                    // whatever text it last held.
                    mAdapter.loadMoreFail()
                    mAdapter.setEmptyView(mEmptyView)
                }
            }, { error ->
                error.printStackTrace()
                val swipeRefreshLayout = this@MedicalSystemListActivity
                    .findViewById<SwipeRefreshLayout>(R.id.system_swipe_refresh_layout)
                swipeRefreshLayout.isRefreshing = false
                mAdapter.loadMoreFail()
                // On a request failure, the network-error text replaces the empty-view message and
                // the reload label is made visible.
                val netError: TextView = mEmptyView.findViewById(R.id.im_net_error)
                val reLoad = mEmptyView
                    .findViewById<TextView>(R.id.im_reLoad)
                netError.text = "网络异常，请稍后再试"
                reLoad.visibility = View.VISIBLE
                mAdapter.setEmptyView(mEmptyView)
            })
    }

    private fun initStatusBar(){
        // 状态栏颜色修改
        StatusBarHelper.setStatusBar(this, null)
        StatusBarHelper.setStatusBarMode(this)
    }

    /**
     * The result is ignored and errors are only printed, so the local read flag stays set even if
     * this call fails.
     */
    private fun requestMarkRead(msgId: Int) {
        ConsultRepository.getInstanceLazy()
            .systemRead(msgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { it.printStackTrace() })
    }

    override fun layoutResId(): Int {
        return R.layout.medical_system_list_activity
    }

    override fun initDataAndEvent() {
        initStatusBar()

        val backView = findViewById<ImageView>(R.id.iv_back)
        backView.setOnClickListener {
            finish()
        }

        // Inflated once and reused for the empty, error-code and failure states. Text set on it
        // remains until another state overwrites it.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.list_empty_view, null, false)
        mAdapter = MedicalSystemListAdapter()
        val recyclerView = this.findViewById<RecyclerView>(R.id.system_list)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if(ClickGuard.isFastClick()){
                // Repeated quick taps are dropped before any page opens or any read is sent.
                return@setOnItemClickListener
            }
            // The cast assumes every adapter item is a SystemMessage.
            val message = mAdapter.data[position] as SystemMessage
            val bizType = message.bizType
            // Each known bizType opens an H5 page built from HttpConfig.javaApiUrl and the
            // message's bizId. Any other type opens nothing but is still marked read.
            when(bizType) {

                // 问诊订单
                "1" -> {
                    val h5Params = H5Params(HttpConfig.javaApiUrl + "ct/inquiry/order/details?orderId=${message.bizId}&hideNavBar=1", null)
                    NewH5Activity.launch(view.context, h5Params)
                }

                // 处方
                "2" -> {
                    val h5Params = H5Params(HttpConfig.javaApiUrl + "ct/prescription/details?recipeId=${message.bizId}", null)
                    NewH5Activity.launch(view.context, h5Params)
                }

                // 药品订单
                "3" -> {
                    val h5Params = H5Params(HttpConfig.javaApiUrl + "ct/drug/order/details?drugOrderId=${message.bizId}&hideNavBar=1", null)
                    NewH5Activity.launch(view.context, h5Params)
                }

                else -> {

                }
            }
            (mAdapter.data.get(position) as SystemMessage).read = true
            // Redraws the whole list so the changed read state shows.
            mAdapter.notifyDataSetChanged()
            requestMarkRead(message.msgId)
        }
        mAdapter.setLoadMoreView(EmptyAdapterLoader())
        // Binding to recyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        val swipeLayout = this.findViewById<SwipeRefreshLayout>(R.id.system_swipe_refresh_layout)
        swipeLayout?.setOnRefreshListener(this)
        swipeLayout?.setColorSchemeColors(ContextCompat.getColor(this, R.color.platform_main_theme))
        swipeLayout?.setProgressViewOffset(false, 0, 200)

        Analytics.event("ydl_medical_message_list_page", "system_message_page_visit", "")
        // The page is reset because the shared counter may still hold a value left by an earlier
        // instance.
        currentPage = 1
        loadData()
    }

    override fun onRefresh() {
        currentPage = 1
        loadData()
    }

    /**
     * No reset here: loadData already advanced currentPage after the last full page.
     */
    override fun onLoadMoreRequested() {
        loadData()
    }
}
