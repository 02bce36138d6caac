/*
 * Searches doctors by the text in a search bar and shows the results in a paged list; tapping a
 * row opens that doctor's detail screen. A search action and the adapter's load-more callback both
 * call searchDoctors. It fetches one page on an IO thread and, back on the main thread, either
 * replaces or appends rows and advances the shared page counter. initDataAndEvent must run first,
 * because it creates the adapter and empty view that every response handler writes to.
 */
package com.zenlevio.welreno.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.doctor.DoctorRepository
import app.net.common.ApiResponse
import app.util.ActivityHelper
import app.util.ClickGuard
import app.widget.LoadMoreView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenlevio.welreno.R
import com.zenlevio.welreno.home.DoctorDetailActivity
import com.zenlevio.welreno.home.adapter.DoctorListAdapter
import com.zenlevio.welreno.http.bean.DoctorListBean
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.SpaceItemDecorator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import app.util.ScreenUtils as DensityUtils

/**
 * As the load-more listener, the adapter calls onLoadMoreRequested when the list is scrolled to
 * its end.
 */
class DoctorSearchDetailActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mAdapter: DoctorListAdapter
    private lateinit var mEmptyView: View
    /**
     * Both this and emptyImg sit inside mEmptyView and are rewritten by both the no-results and
     * the network-error paths.
     */
    private lateinit var netError: TextView
    private lateinit var emptyImg: ImageView

    @SuppressLint("CheckResult")
    private fun searchDoctors(searchStr: String) {
        val progress = findViewById<ProgressBar>(R.id.progress)
        progress.visibility = View.VISIBLE
        // The page requested is pageNum as it stands when this call is made.
        DoctorRepository.getInstance().fetchDoctorList(pageNum, PAGE_SIZE, searchStr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ApiResponse<DoctorListBean>> {
                override fun accept(apiResponse: ApiResponse<DoctorListBean>) {
                    val data = apiResponse.data
                    val list = data.rows
                    // The first page replaces the list contents, while later pages are appended.
                    if (pageNum == 1) {
                        mAdapter.disableLoadMoreIfNotFullPage()
                        // An empty first page clears the list, ends paging and shows the empty
                        // view with the no-results image and message.
                        if (list == null || list.isEmpty()) {
                            mAdapter.setNewData(list)
                            mAdapter.loadMoreEnd(false)
                            emptyImg.setImageResource(R.mipmap.medical_search_empty)
                            netError.text = "未搜索到结果"
                            mAdapter.setEmptyView(mEmptyView)
                        } else if (list.size < PAGE_SIZE) {
                            mAdapter.setNewData(list)
                            mAdapter.disableLoadMoreIfNotFullPage()
                            // Passing true makes the adapter hide the end footer, since a short
                            // first page is the whole result.
                            mAdapter.loadMoreEnd(true)
                        } else {
                            // A full first page moves the counter on, for example 20 rows sets
                            // pageNum to 2 so the next load-more asks for page 2.
                            pageNum++
                            mAdapter.setNewData(list)
                            mAdapter.disableLoadMoreIfNotFullPage()
                            mAdapter.loadMoreComplete()
                        }
                    } else if (list == null || list.isEmpty()) {
                        mAdapter.loadMoreEnd(false)
                    } else if (list.size < PAGE_SIZE) {
                        // A short later page is appended and ends paging.
                        mAdapter.addData(list)
                        mAdapter.loadMoreEnd(false)
                    } else {
                        mAdapter.addData(list)
                        // With totalPage 3, full pages 1 and 2 raise pageNum to 3, and a full page
                        // 3 then ends paging here instead of asking for page 4.
                        if (pageNum == data.totalPage) {
                            mAdapter.loadMoreEnd(false)
                        } else {
                            pageNum++
                            mAdapter.loadMoreComplete()
                        }
                    }
                    val progress = findViewById<ProgressBar>(R.id.progress)
                    progress.visibility = View.GONE
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    throwable.printStackTrace()
                    val progress = findViewById<ProgressBar>(R.id.progress)
                    progress.visibility = View.GONE
                    // pageNum is left unchanged on failure, so a retry asks for the same page
                    // again.
                    mAdapter.loadMoreFail()
                    // The reload label is made visible and the network-error message replaces any
                    // earlier no-results text.
                    val reloadTv = mEmptyView.findViewById<TextView>(R.id.reLoad)
                    netError.text = "网络异常，请稍后再试"
                    reloadTv.visibility = View.VISIBLE
                    mAdapter.setEmptyView(mEmptyView)
                }
            })
    }

    private fun initStatusBar() {
        ActivityHelper.StatusBarHelper.setTranslucent(this, null)
        ActivityHelper.StatusBarHelper.setLightMode(this)
    }

    /**
     * true shows the keyboard and false hides it, and nothing happens if the field cannot take
     * focus.
     */
    private fun toggleSoftInput(type: Boolean) {
        val editText = findViewById<EditText>(R.id.search_bar_edit_text)
        if (editText.requestFocus()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (type) {
                imm.showSoftInput(findViewById(R.id.search_bar_edit_text), InputMethodManager.SHOW_IMPLICIT)
            } else {
                val view = findViewById<EditText>(R.id.search_bar_edit_text)
                // Hiding works through the field's window token rather than the view itself.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    override fun layoutResId(): Int = R.layout.activity_search_doctor_detail

    override fun initDataAndEvent() {
        initStatusBar()
        // The empty view is inflated once without a parent and handed to the adapter only when a
        // response needs it.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.list_empty_view, null, false)
        netError = mEmptyView.findViewById(R.id.net_error)
        emptyImg = mEmptyView.findViewById(R.id.empty_img)
        val doctorList = findViewById<RecyclerView>(R.id.doctor_list)
        doctorList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = DoctorListAdapter()
        doctorList.adapter = mAdapter
        doctorList.addItemDecoration(SpaceItemDecorator(DensityUtils.dp2px(16f), 1))
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Rapid repeat taps, as judged by ClickGuard, are ignored.
                if (ClickGuard.isFastClick()) return
                // The row is asserted non-null, so a null entry would throw here.
                DoctorDetailActivity.start(this@DoctorSearchDetailActivity, mAdapter.data[position]!!.doctorId)
            }
        })
        mAdapter.setLoadMoreView(LoadMoreView())
        // Load-more is bound to this RecyclerView, with this activity as the callback.
        mAdapter.setOnLoadMoreListener(this, doctorList)
        val backTv = findViewById<TextView>(R.id.tv_back)
        backTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val searchEt = findViewById<EditText>(R.id.search_bar_edit_text)
        searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // A new search always starts again from the first page
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1
                    searchDoctors(v.text.toString())
                    // The keyboard is hidden after the request starts so the results are not
                    // covered.
                    toggleSoftInput(false)
                }
                // Returning false leaves the action unconsumed, so default handling still applies.
                return false
            }
        })
        // The keyboard opens as soon as the screen is set up.
        toggleSoftInput(true)
        val cleanIv = findViewById<ImageView>(R.id.search_clean)
        cleanIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val editText = findViewById<EditText>(R.id.search_bar_edit_text)
                editText.setText("")
                // Clearing drops all rows but leaves pageNum as it is, and the next search action
                // resets it.
                mAdapter.setNewData(null)
            }
        })
    }

    /**
     * The next page uses the current search text and the pageNum advanced by the last full page.
     */
    override fun onLoadMoreRequested() {
        val query = findViewById<EditText>(R.id.search_bar_edit_text)
        searchDoctors(query.text.toString())
    }

    /**
     * pageNum lives in the companion object, so one counter is shared by every instance of this
     * activity and outlives each one.
     */
    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, DoctorSearchDetailActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * A page shorter than this is taken as the last one.
         */
        private const val PAGE_SIZE = 20

        // Page to request next
        private var pageNum: Int = 1
    }

}
