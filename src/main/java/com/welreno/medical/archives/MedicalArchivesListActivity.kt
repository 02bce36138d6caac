/*
 * Shows a paged list of archives fetched from ConsultRepository.getPageList2, with
 * pull-to-refresh, load-more, and an empty view that doubles as an error and reload panel.
 * initDataAndEvent wires up the RecyclerView, adapter and refresh layout, then resets the page to
 * 1 and makes the first request. onRefresh and the reload control do the same reset, while
 * onLoadMoreRequested and onResume request currentPage as it stands. loadArchives is the single
 * path to the network: it runs on the io scheduler and returns to the main thread. It then either
 * replaces the adapter data (page 1) or appends to it, advancing currentPage only after a full
 * page. Tapping an item or the add button clears resumeLoadSuppressed, so the next onResume issues
 * another load.
 */
package com.welreno.medical.archives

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
import analytics.Analytics
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.im.R
import com.welreno.medical.archives.adapter.MedicalUserArchivesAdapter
import com.welreno.medical.archives.bean.MedicalArchivesListBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import widget.EmptyAdapterLoader
import im.consult.api.ConsultRepository
import app.util.StatusBarHelper

/**
 * Paged list of archives with pull-to-refresh and load-more. The page counter lives in the
 * companion object, so it is shared by every instance of this screen and outlives it.
 */
class MedicalArchivesListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    private lateinit var mAdapter: MedicalUserArchivesAdapter
    private lateinit var mEmptyView: View
    // Cleared once an archive page is opened, so the list reloads when coming back
    private var resumeLoadSuppressed: Boolean = true

    companion object {
        /**
         * Names the page the next request will fetch, starting at 1; loadArchives increments it
         * only after a full page of PAGE_SIZE rows arrives, and initDataAndEvent and onRefresh put
         * it back to 1.
         */
        private var currentPage = 1
        /**
         * Rows asked for per request; a page shorter than this is taken as the last one.
         */
        private const val PAGE_SIZE: Int = 20

        /**
         * Lets Java callers write MedicalArchivesListActivity.start(context) without the Companion
         * qualifier; no extras are passed, since the screen loads its data itself.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    MedicalArchivesListActivity::class.java
                )
            )
        }
    }

    private fun setupStatusBar() {
        StatusBarHelper.setTransparentForView(this, null)
        StatusBarHelper.setLightMode(this)
    }

    override fun initDataAndEvent() {
        setupStatusBar()


        // Inflated once without a parent and reused as the adapter's empty view for the no-data,
        // server-error and network-error cases, with its texts rewritten in place for each case.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.medical_list_empty_view, null, false)
        // The reload control reruns the first-page load through onRefresh, which resets
        // currentPage to 1.
        mEmptyView.findViewById<View>(R.id.reLoad).setOnClickListener {
            onRefresh()
        }

        mAdapter = MedicalUserArchivesAdapter()
        findViewById<RecyclerView>(R.id.rv_archives_list).layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        findViewById<RecyclerView>(R.id.rv_archives_list).adapter = mAdapter
        // EmptyAdapterLoader replaces the default load-more footer; the listener is bound to this
        // same RecyclerView, so scrolling near its end calls onLoadMoreRequested.
        mAdapter.setLoadMoreView(EmptyAdapterLoader())
        mAdapter.setOnLoadMoreListener(this, findViewById(R.id.rv_archives_list))

        findViewById<SwipeRefreshLayout>(R.id.doctor_swipe_refresh_layout)
            ?.setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.doctor_swipe_refresh_layout)
            ?.setColorSchemeColors(ContextCompat.getColor(this, R.color.platform_main_theme))
        // Sets the spinner's start and end offsets to 0 and 200 px from the top, with scaling off.
        findViewById<SwipeRefreshLayout>(R.id.doctor_swipe_refresh_layout)
            ?.setProgressViewOffset(false, 0, 200)

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View?, position: Int) {
                // Cleared before the null check, so even a tap on a null row makes the next
                // onResume reload.
                resumeLoadSuppressed = false
                // Rows are cast to a nullable MedicalArchivesListBean, so a null entry simply
                // opens nothing.
                val intent = mAdapter.data[position] as MedicalArchivesListBean?
                if (intent != null) {
                    resumeLoadSuppressed = false
                    // needEdit == 1 routes to the update screen; any other value opens the edit
                    // screen, which offers delete.
                    if (intent.needEdit == 1) {
                        MedicalUpdateArchivesActivity.start(this@MedicalArchivesListActivity, intent)
                    } else {
                        MedicalEditArchivesActivity.launch(this@MedicalArchivesListActivity, intent)
                    }
                }
            }
        })

        findViewById<TextView>(R.id.add_archives).setOnClickListener {
            resumeLoadSuppressed = false
            MedicalAddNewArchivesActivity.launch(this@MedicalArchivesListActivity)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        Analytics.track("ydl_medical_my_family_file_page", "page_visit", "")

        // Reset here because currentPage lives in the companion and may still hold a later page
        // from a previous instance.
        currentPage = 1
        loadArchives()

    }

    override fun layoutResId(): Int {
        return R.layout.medical_archives_list_activity
    }

    /**
     * Requests currentPage unchanged: it was already advanced when the previous full page arrived,
     * so this fetches the next page.
     */
    override fun onLoadMoreRequested() {
        loadArchives()
    }

    override fun onRefresh() {
        currentPage = 1
        loadArchives()
    }

    @SuppressLint("CheckResult")
    private fun loadArchives() {
        val instanceLazy: ConsultRepository = ConsultRepository.Companion.getInstanceLazy()
        instanceLazy.getPageList2(currentPage, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t ->
                    if ("200".equals(t.code)) {
                        // Only a code of "200" counts as success; any other code is handled in the
                        // else branch like a failure.
                        findViewById<SwipeRefreshLayout>(R.id.doctor_swipe_refresh_layout).isRefreshing = false
                        val beans = t.data.rows
                        // Page 1 replaces the adapter content, while later pages append to it.
                        if (currentPage == 1) {
                            // With an empty first page, load-more is ended and the empty
                            // view shows the "no patient" text.
                            if (beans == null || beans.isNullOrEmpty()) {
                                mAdapter.loadMoreEnd(false)
                                mAdapter.setNewData(beans)
                                mEmptyView.findViewById<TextView>(R.id.net_error).text = "暂无就诊人信息，请添加～"
                                mAdapter.setEmptyView(mEmptyView)
                            } else {
                                // Example: 7 rows with PAGE_SIZE 20 means there is no page 2, so
                                // currentPage stays 1 and load-more is ended.
                                if (beans.size < PAGE_SIZE) {
                                    mAdapter.setNewData(beans)
                                    mAdapter.disableLoadMoreIfNotFullPage()
                                    mAdapter.loadMoreEnd(false)
                                } else {
                                    // A full page of 20 moves currentPage from 1 to 2, so the next
                                    // load-more asks for page 2.
                                    currentPage++
                                    mAdapter.setNewData(beans)
                                    // Turns load-more off when the loaded rows don't fill the
                                    // RecyclerView, so no footer fires a request on a short list.
                                    mAdapter.disableLoadMoreIfNotFullPage()
                                    mAdapter.loadMoreComplete()
                                }
                            }
                        } else {
                            // A null or empty rows list on later pages ends load-more.
                            if (beans == null || beans.isEmpty()) {
                                mAdapter.loadMoreEnd(false)
                            } else {
                                if (beans!!.size < PAGE_SIZE) {
                                    mAdapter.addData(beans);
                                    mAdapter.loadMoreEnd(false)
                                } else {
                                    mAdapter.addData(beans);
                                    // totalPage from the response stops paging even when the last
                                    // page is exactly full: with totalPage 3, a full page 3 ends
                                    // load-more instead of asking for page 4.
                                    if (currentPage == t.data.totalPage) {
                                        mAdapter.loadMoreEnd(false)
                                    } else {
                                        currentPage++
                                        mAdapter.loadMoreComplete()
                                    }
                                }
                            }
                        }
                    } else {
                        findViewById<SwipeRefreshLayout>(R.id.doctor_swipe_refresh_layout).isRefreshing =
                            false
                        // loadMoreFail lets the footer retry the same page; the empty view keeps
                        // whatever text it last had.
                        mAdapter.loadMoreFail()
                        mAdapter.setEmptyView(mEmptyView)
                    }
                },
                {
                    findViewById<SwipeRefreshLayout>(R.id.doctor_swipe_refresh_layout).isRefreshing = false
                    mAdapter.loadMoreFail()
                    // Errors from the request or its parsing switch the empty view to the
                    // network-error text and make the reload control visible.
                    mEmptyView.findViewById<TextView>(R.id.net_error).text = "网络异常，请稍后再试"
                    mEmptyView.findViewById<TextView>(R.id.reLoad).visibility = View.VISIBLE
                    mAdapter.setEmptyView(mEmptyView)
                }
            )
    }

    override fun onResume() {
        super.onResume()
        // True until the user leaves for an archive or the add screen, so the first resume right
        // after initDataAndEvent doesn't issue a second request.
        if (resumeLoadSuppressed) {
            return
        }
        loadArchives()
    }
}
