package com.zenlevio.welreno.home

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.doctor.DoctorRepository
import app.net.common.ApiResponse
import app.net.common.RxHelper
import app.util.ClickGuard
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtenia.ydlcommon.base.BaseFragment
import com.zenlevio.welreno.R
import com.zenlevio.welreno.home.adapter.DoctorListAdapter
import com.zenlevio.welreno.http.bean.DoctorListBean
import com.zenlevio.welreno.search.DoctorSearchDetailActivity
import io.reactivex.functions.Consumer
import toast.ToastUtils

/**
 * The doctors tab (the home tab's "more doctors" leads here): every doctor, a page at a time, with
 * pull-to-refresh and load-more; the search bar opens the doctor search and a row the doctor's page.
 */
class MedicalDoctorFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        private const val PAGE_SIZE = 20
    }

    private lateinit var adapter: DoctorListAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout

    /** The last page loaded. */
    private var pageNum = 1

    override fun getLayoutResId(): Int = R.layout.fragment_medical_doctor

    override fun lazyLoad() {
    }

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_doctor_all)
        list.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        adapter = DoctorListAdapter()
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (!ClickGuard.isFastClick()) {
                DoctorDetailActivity.start(requireActivity(), adapter.data[position].doctorId)
            }
        }
        adapter.setOnLoadMoreListener(this, list)
        refreshLayout = requireView().findViewById(R.id.doctor_swipe_refresh_layout)
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.platform_main_theme))
        refreshLayout.setOnRefreshListener(this)
        requireView().findViewById<View>(R.id.ll_doctor_search).setOnClickListener {
            DoctorSearchDetailActivity.start(requireActivity())
        }
        loadPage(1)
    }

    override fun onRefresh() {
        loadPage(1)
    }

    override fun onLoadMoreRequested() {
        loadPage(pageNum + 1)
    }

    /** Page 1 replaces the list, later pages are added to it; a short or last page ends load-more. */
    @SuppressLint("CheckResult")
    private fun loadPage(page: Int) {
        DoctorRepository.getInstance().fetchDoctorList(page, PAGE_SIZE, "")
            .compose(RxHelper.applySchedulers(this))
            .subscribe(Consumer<ApiResponse<DoctorListBean>> { response ->
                refreshLayout.isRefreshing = false
                val data = response.data
                if ("200" != response.code || data == null) {
                    adapter.loadMoreFail()
                    ToastUtils.show(response.msg)
                    return@Consumer
                }
                pageNum = page
                if (page == 1) adapter.setNewData(ArrayList(data.rows)) else adapter.addData(data.rows)
                if (data.rows.size < PAGE_SIZE || page >= data.totalPage) adapter.loadMoreEnd(false)
                else adapter.loadMoreComplete()
            }, Consumer<Throwable> { throwable ->
                refreshLayout.isRefreshing = false
                adapter.loadMoreFail()
                ToastUtils.show(throwable.message)
            })
    }
}
