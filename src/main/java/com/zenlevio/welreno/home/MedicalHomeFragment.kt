/*
 * Builds the medical home screen: a vertical doctor list whose adapter carries one inflated header
 * and a footer. The header holds the banner, three entry cards, a five-column department grid and
 * a horizontal test strip. initView must run first, because it creates the header, adapters and
 * banner that the four loaders write into. It then starts loadHomeEntries, loadBanner,
 * loadDoctorList and loadTests, and onRefresh starts the same four again. Loaded data is kept in
 * homeEntryList, testMoreUrl and doctorList, which the click handlers read later, so a tap that
 * arrives before its data does nothing.
 */
package com.zenlevio.welreno.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlevio.welreno.R
import com.zenlevio.welreno.home.adapter.HomeDiseaseAdapter
import com.zenlevio.welreno.home.adapter.HomeDoctorListAdapter
import com.zenlevio.welreno.home.adapter.HomeTestAdapter
import com.zenlevio.welreno.http.bean.DepartmentEntry
import com.zenlevio.welreno.http.bean.DoctorBean
import com.zenlevio.welreno.http.bean.DoctorListBean
import com.zenlevio.welreno.http.bean.HomeBannerBean
import com.zenlevio.welreno.http.bean.HomeTestBean
import com.zenlevio.welreno.http.bean.KingKongLocation
import com.zenlevio.welreno.http.bean.TestInfoBean
import com.zenlevio.welreno.search.DoctorSearchDetailActivity
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.obtenia.ydlcommon.base.BaseFragment
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import app.account.AccountFacade
import analytics.Analytics
import app.config2.HttpConfig
import app.doctor.DoctorRepository
import jump.JumpHelper
import app.net.common.ApiResponse
import app.net.common.RxHelper
import app.onekeylogin.OneKeyLoginManager
import app.user2.UserInfoStore
import app.util.ClickGuard

class MedicalHomeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Inflated once in initHeaderView and later handed to the doctor adapter; the loaders and
     * click handlers unwrap it with !!, so it must be set before any of them runs.
     */
    private var headerView: View? = null
    private lateinit var doctorAdapter: HomeDoctorListAdapter
    /**
     * This exact list instance is shared with doctorAdapter, so loadDoctorList changes its
     * contents in place and never swaps the reference.
     */
    private lateinit var doctorList: ArrayList<DoctorBean>
    /**
     * Replaced on each successful entry load; index 0, 1 and 2 drive the find-doctor, inquiry and
     * consultant cards, and it stays null until the first response.
     */
    private var homeEntryList: ArrayList<DepartmentEntry>? = null
    /**
     * Stays null until loadTests succeeds, so until then the "more tests" click does nothing for a
     * logged-in user.
     */
    private var testMoreUrl: String? = null
    private lateinit var diseaseAdapter: HomeDiseaseAdapter
    private lateinit var diseaseRecycler: RecyclerView
    private lateinit var bannerHome: Banner<HomeBannerBean, BannerImageAdapter<HomeBannerBean>>
    private lateinit var testRecycler: RecyclerView
    private lateinit var testAdapter: HomeTestAdapter

    @SuppressLint("CheckResult")
    private fun loadBanner() {
        // The response decides between three paths: null data hides the banner, existing data just
        // swaps items, and anything else builds the adapter from scratch.
        DoctorRepository.getInstance().fetchBannerList()
            .compose(RxHelper.applySchedulers(this))
            .subscribe(object : Consumer<ApiResponse<List<HomeBannerBean>>> {
                override fun accept(listApiResponse: ApiResponse<List<HomeBannerBean>>) {
                    // Only null data hides the banner; an empty list leaves it visible and takes
                    // the setup path, because realCount is then 0.
                    if (listApiResponse.data == null) {
                        bannerHome.visibility = View.GONE
                    } else {
                        bannerHome.visibility = View.VISIBLE
                        // On a refresh where the banner already holds items, only the data is
                        // replaced, so the round corners, listener, lifecycle observer and
                        // indicator are not added twice.
                        if (bannerHome.adapter != null && bannerHome.realCount > 0) {
                            bannerHome.adapter.setDatas(listApiResponse.data)
                        } else {
                            // First setup, or setup after an empty result: the adapter, the
                            // rounding, the click routing, the lifecycle observer and the
                            // indicator are all applied together here.
                            bannerHome.setAdapter(object : BannerImageAdapter<HomeBannerBean>(listApiResponse.data) {
                                override fun onBindView(
                                    holder: BannerImageHolder,
                                    homeBannerBean: HomeBannerBean,
                                    position: Int,
                                    size: Int
                                ) {
                                    Glide.with(holder.itemView)
                                        .load(homeBannerBean.btnImg)
                                        .into(holder.imageView)
                                }
                            })
                                .setBannerRound2(32f)
                                .setOnBannerListener(object : OnBannerListener<Any> {
                                    override fun OnBannerClick(data: Any, position: Int) {
                                        // The banner passes back the item bound at that position,
                                        // which is always a HomeBannerBean from this adapter's
                                        // data.
                                        val bean = data as HomeBannerBean
                                        JumpHelper.jump(requireActivity(), bean.jumpFlag, bean.btnJumpUrl)
                                        Analytics.trackEventWithExtra(
                                            "ydl_medical_home_page",
                                            "banner_click",
                                            bean.btnImg,
                                            bean.btnJumpUrl
                                        )
                                    }
                                })
                                .addBannerLifecycleObserver(this@MedicalHomeFragment)
                            bannerHome.setIndicator(CircleIndicator(requireActivity()))
                        }
                    }
                }
            }, BannerLoadErrorConsumer)
    }

    @SuppressLint("CheckResult")
    private fun loadDoctorList() {
        // The same fixed arguments are sent on every call, so each response replaces the list
        // instead of adding a page to it.
        DoctorRepository.getInstance().fetchDoctorList(1, 6, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Ends with the view, not at a pause: only this response stops the refresh spinner.
            .compose(RxLifecycle.bindUntilEvent<ApiResponse<DoctorListBean>, FragmentEvent>(provideLifecycleSubject(), FragmentEvent.DESTROY_VIEW))
            .subscribe(object : Consumer<ApiResponse<DoctorListBean>> {
                override fun accept(doctorBeanApiResponse: ApiResponse<DoctorListBean>) {
                    // The spinner is cleared before the code is checked, so a non-"200" response
                    // still stops it while leaving the old list and the "more" link untouched.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh_layout).isRefreshing = false
                    // The code is compared as the string "200"; any other value skips the update
                    // entirely.
                    if ("200" == doctorBeanApiResponse.code) {
                        val rows = doctorBeanApiResponse.data.rows
                        if (!rows.isEmpty()) {
                            val llMoreDoctor = headerView!!.findViewById<LinearLayout>(R.id.ll_more_doctor)
                            llMoreDoctor.visibility = View.VISIBLE
                            // Only the last row gets its index stamped on it: with six rows,
                            // rows[5].position becomes 5, and earlier rows keep whatever position
                            // they arrived with.
                            rows[rows.size - 1].position = rows.size - 1
                            // Clearing and refilling the shared list, then calling
                            // notifyDataSetChanged, is what makes the adapter show the new rows.
                            doctorList.clear()
                            doctorList.addAll(rows)
                            doctorAdapter.notifyDataSetChanged()
                        } else {
                            val llMoreDoctor = headerView!!.findViewById<LinearLayout>(R.id.ll_more_doctor)
                            // An empty result hides the "more doctors" link, but it leaves the
                            // rows from the previous load in the list.
                            llMoreDoctor.visibility = View.GONE
                        }
                    }
                }
            }, DoctorListErrorConsumer)
    }

    @SuppressLint("CheckResult")
    private fun loadTests() {
        // The same fixed query map is sent with every test request.
        val urlMap = HashMap<String, String>()
        urlMap["cpsChannel"] = "cps-xlys"
        urlMap["source"] = "cps-xlys"
        DoctorRepository.getInstance().fetchHomeTest(urlMap)
            .compose(RxHelper.applySchedulers(this))
            .compose(RxHelper.resultJavaData())
            .subscribe(object : Consumer<HomeTestBean> {
                override fun accept(homeTestBean: HomeTestBean) {
                    testMoreUrl = homeTestBean.testMoreUrl
                    // setNewData replaces the strip's items wholesale rather than appending to
                    // them.
                    testAdapter.setNewData(homeTestBean.cpsTestItemInfos)
                }
            }, TestErrorConsumer)
    }

    @SuppressLint("CheckResult")
    private fun loadHomeEntries() {
        DoctorRepository.getInstance().fetchKingKongLocation()
            .compose(RxHelper.applySchedulers(this))
            .compose(RxHelper.resultJavaData())
            .subscribe(object : Consumer<KingKongLocation> {
                override fun accept(kingKongLocation: KingKongLocation) {
                    homeEntryList = kingKongLocation.home_entry
                    // Each header card is filled only when the server sent its home entry.
                    if (homeEntryList!!.size > 0) {
                        Glide.with(requireActivity()).load(homeEntryList!![0].bannerUrl).into(
                            headerView!!.findViewById<ImageView>(R.id.iv_find_doctor)
                        )
                        (headerView!!.findViewById<View>(R.id.tv_find_doctor_title) as TextView).text = homeEntryList!![0].title
                        (headerView!!.findViewById<View>(R.id.tv_find_doctor_sub_title) as TextView).text = homeEntryList!![0].subTitle
                        // Second home entry fills the inquiry-and-prescription card.
                        if (homeEntryList!!.size > 1) {
                            // With two entries, the first two cards are filled and the consultant
                            // card keeps whatever its layout shows by default.
                            Glide.with(requireActivity()).load(homeEntryList!![1].bannerUrl).into(
                                headerView!!.findViewById<ImageView>(R.id.iv_home_inquiry_and_prescription)
                            )
                            (headerView!!.findViewById<View>(R.id.tv_home_inquiry_and_prescription_title) as TextView)
                                .text = homeEntryList!![1].title
                            (headerView!!.findViewById<View>(R.id.tv_home_inquiry_and_prescription_sub_title) as TextView)
                                .text = homeEntryList!![1].subTitle
                        }
                        if (homeEntryList!!.size > 2) {
                            Glide.with(requireActivity()).load(homeEntryList!![2].bannerUrl).into(
                                headerView!!.findViewById<ImageView>(R.id.iv_home_consultant)
                            )
                            (headerView!!.findViewById<View>(R.id.tv_home_consultant_title) as TextView).text = homeEntryList!![2].title
                            (headerView!!.findViewById<View>(R.id.tv_home_consultant_sub_title) as TextView).text =
                                homeEntryList!![2].subTitle
                        }
                    }
                    // The department grid is filled whatever the number of home entries was.
                    diseaseAdapter.setNewData(kingKongLocation.department_entry)
                }
            }, EntryErrorConsumer)
    }

    private fun initHeaderView() {
        // The header is inflated with no parent; it gets attached only when initView adds it to
        // doctorAdapter.
        headerView = LayoutInflater.from(requireActivity()).inflate(R.layout.view_home_head, null)
        headerView!!.findViewById<LinearLayout>(R.id.ll_doctor_qualification)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The page URL is HttpConfig.javaApiUrl with a fixed path appended.
                    NewH5Activity.launch(
                        activity,
                        H5Params(
                            HttpConfig.javaApiUrl + "ct/doctor/qualifications", ""
                        )
                    )
                    Analytics.trackEvent("ydl_medical_home_page", "qualification_click", "")
                }
            })
        headerView!!.findViewById<LinearLayout>(R.id.ll_find_doctor).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The size guard ignores taps made before the entry load has delivered at least
                // one entry.
                if (homeEntryList != null && homeEntryList!!.size > 0) {
                    val entry = homeEntryList!![0]
                    JumpHelper.jump(requireActivity(), entry.jumpType, entry.jumpUrl)
                    Analytics.trackEventWithEntry(
                        "ydl_medical_home_page",
                        "primarybutton_click",
                        "0",
                        entry.bannerUrl,
                        entry.title,
                        if (entry.jumpUrl == null) "" else entry.jumpUrl
                    )
                }
            }
        })
        headerView!!.findViewById<LinearLayout>(R.id.ll_home_inquiry_and_prescription)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (homeEntryList != null && homeEntryList!!.size > 1) {
                        val entry = homeEntryList!![1]
                        JumpHelper.jump(requireActivity(), homeEntryList!![1].jumpType, homeEntryList!![1].jumpUrl)
                        Analytics.trackEventWithEntry(
                            "ydl_medical_home_page",
                            "primarybutton_click",
                            "1",
                            entry.bannerUrl,
                            entry.title,
                            if (entry.jumpUrl == null) "" else entry.jumpUrl
                        )
                    }
                }
            })
        headerView!!.findViewById<LinearLayout>(R.id.ll_home_consultant).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This card never uses the entry's jump URL; the entry is only reported to
                // analytics before the login check.
                if (homeEntryList != null && homeEntryList!!.size > 2) {
                    val entry = homeEntryList!![2]
                    Analytics.trackEventWithEntry(
                        "ydl_medical_home_page",
                        "primarybutton_click",
                        "2",
                        entry.bannerUrl,
                        entry.title,
                        if (entry.jumpUrl == null) "" else entry.jumpUrl
                    )
                    // A logged-out user is sent to one-key login; a logged-in user opens a P2P
                    // session with the same fixed arguments the floating button uses, apart from
                    // the source tag.
                    if (!UserInfoStore.isLogin()) {
                        OneKeyLoginManager.tryLogin(requireActivity(), true)
                    } else {
                        AccountFacade.imService.startP2PSession(requireActivity(), 18, "home_yiliao")
                    }
                }
            }
        })
        diseaseRecycler = headerView!!.findViewById<RecyclerView>(R.id.rv_home_disease)
        diseaseAdapter = HomeDiseaseAdapter()
        // The grid has five columns, so ten department entries fill two rows.
        diseaseRecycler.layoutManager = GridLayoutManager(requireActivity(), 5)
        diseaseRecycler.adapter = diseaseAdapter
        diseaseAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The position is used directly as an index into this adapter's own data, and no
                // header is added to this adapter.
                val entry = diseaseAdapter.getData()[position]
                JumpHelper.jump(requireActivity(), entry.jumpType, entry.jumpUrl)
                Analytics.trackEventWithEntry(
                    "ydl_medical_home_page",
                    "secondarybutton_click",
                    position.toString(),
                    entry.bannerUrl,
                    entry.title,
                    if (entry.jumpUrl == null) "" else entry.jumpUrl
                )
            }
        })
        headerView!!.findViewById<LinearLayout>(R.id.ll_more_test).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Analytics.trackEvent("ydl_medical_home_page", "psych_test_more_button_click", "")
                // Login comes first; the H5 page opens only for a logged-in user and only once
                // loadTests has stored a URL.
                if (!UserInfoStore.isLogin()) {
                    OneKeyLoginManager.tryLogin(requireActivity(), true)
                } else if (testMoreUrl != null) {
                    NewH5Activity.launch(activity, H5Params(testMoreUrl!!, ""))
                }
            }
        })
        testRecycler = headerView!!.findViewById<RecyclerView>(R.id.rv_test)
        testAdapter = HomeTestAdapter()
        testRecycler.adapter = testAdapter
        val testLayoutManager = LinearLayoutManager(requireActivity())
        // The test strip scrolls horizontally, inside the vertically scrolling doctor list.
        testLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        testRecycler.layoutManager = testLayoutManager
        testAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast assumes every item HomeTestAdapter holds is a TestInfoBean.
                val bean = testAdapter.getData()[position] as TestInfoBean
                NewH5Activity.launch(activity, H5Params(bean.fullUrl, ""))
                Analytics.trackEventWithParams(
                    "ydl_medical_home_page",
                    "psych_test_list_item_click",
                    position.toString(),
                    if (bean.subtitle == null) "" else bean.subtitle,
                    if (bean.visitNumStr == null) "" else bean.visitNumStr
                )
            }
        })
        // bannerHome is lateinit and is only assigned here, so loadBanner must not run before
        // initHeaderView.
        bannerHome = headerView!!.findViewById<Banner<HomeBannerBean, BannerImageAdapter<HomeBannerBean>>>(R.id.banner_home)
        // The tab switch casts the host activity to MainActivity, so hosting this fragment
        // anywhere else throws a ClassCastException when it is tapped.
        headerView!!.findViewById<LinearLayout>(R.id.ll_more_doctor).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (activity as MainActivity).switchTab(1)
                Analytics.trackEvent("ydl_medical_home_page", "doctor_more_button_click", "")
            }
        })
    }

    /**
     * Nothing is loaded lazily; initView and onRefresh start every request.
     */
    override fun lazyLoad() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_medical_home
    }

    override fun onRefresh() {
        // The spinner is switched on explicitly so it also shows when onRefresh is called from
        // code rather than by a pull gesture.
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh_layout).isRefreshing = true
        // The four requests run independently, so this call order does not fix the order in which
        // their responses arrive.
        loadHomeEntries()
        loadBanner()
        loadDoctorList()
        loadTests()
    }

    override fun initView() {
        // The header must exist before the adapters below are used, and before the loads at the
        // end of this method write into it.
        initHeaderView()
        val footerView = LayoutInflater.from(requireActivity()).inflate(R.layout.view_home_footer, null)
        doctorList = ArrayList<DoctorBean>()
        // The adapter is given doctorList itself, which is why loadDoctorList can refresh it by
        // mutating that list in place.
        doctorAdapter = HomeDoctorListAdapter(doctorList)
        doctorAdapter.addHeaderView(headerView)
        doctorAdapter.addFooterView(footerView)
        val doctorRecycler = requireView().findViewById<RecyclerView>(R.id.rv_doctor_list)
        doctorRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        doctorRecycler.adapter = doctorAdapter
        doctorAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Rapid repeated taps are dropped here, so a double tap opens only one detail
                // screen.
                if (ClickGuard.isFastClick()) {
                    return
                }
                val doctorBean = doctorAdapter.getData()[position] as DoctorBean
                DoctorDetailActivity.start(requireActivity(), doctorBean.doctorId)
                // Navigation to the detail screen always happens; the analytics event is sent only
                // when the doctor has a titleName.
                if (doctorBean.titleName != null) {
                    Analytics.trackEventWithDoctor(
                        "ydl_medical_home_page",
                        "doctor_list_item_click",
                        position.toString(),
                        doctorBean.doctorId.toString(),
                        doctorBean.name,
                        doctorBean.titleName,
                        doctorBean.gender.toString()
                    )
                }
            }
        })
        // This fires for whichever child views HomeDoctorListAdapter registers, and the position
        // is ignored, so every one of them switches to tab 1.
        doctorAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                (activity as MainActivity).switchTab(1)
                Analytics.trackEvent("ydl_medical_home_page", "doctor_bottom_more_button_click", "")
            }
        })
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh_layout).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh_layout).setColorSchemeColors(
            ContextCompat.getColor(requireActivity(), R.color.platform_main_theme)
        )
        // The spinner is drawn between offsets 0 and 200 from the top, and it does not scale.
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh_layout).setProgressViewOffset(false, 0, 200)
        requireView().findViewById<LinearLayout>(R.id.ll_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DoctorSearchDetailActivity.start(requireActivity())
                Analytics.trackEvent("ydl_medical_home_page", "searchbar_click", "")
            }
        })
        requireView().findViewById<ImageView>(R.id.to_doctor).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Analytics.trackEvent("ydl_medical_home_page", "float_consultant_button_click", "")
                if (!UserInfoStore.isLogin()) {
                    OneKeyLoginManager.tryLogin(requireActivity(), true)
                } else {
                    // This uses the same session call as the consultant card, differing only in
                    // its source tag.
                    AccountFacade.imService.startP2PSession(requireActivity(), 18, "main_xinliyisheng")
                }
            }
        })
        // The initial load is the same as a refresh, except that the spinner is not turned on
        // first.
        loadHomeEntries()
        loadBanner()
        loadDoctorList()
        loadTests()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // In a pager, a visit is counted each time the page becomes visible to the user, not only
        // the first time.
        if (isVisibleToUser) {
            Analytics.trackEvent("ydl_medical_home_page", "page_visit", "")
        }
    }

    /**
     * Only the base cleanup runs here; the doctor-list subscription ends on its own through its
     * DESTROY_VIEW binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
