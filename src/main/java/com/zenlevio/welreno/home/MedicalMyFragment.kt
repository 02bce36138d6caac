/*
 * Shows the medical "me" page. The header reflects the login state held in UserInfoStore, and each
 * menu entry opens a web page or a native screen, or starts one-key login. refreshUserView is the
 * single place the header is redrawn. It runs from initView, onResume and onEvent, so the header
 * follows login changes made elsewhere. Every menu click first passes the ClickGuard check, then
 * opens its destination when logged in or starts login otherwise, and most clicks record an
 * analytics event under one page key.
 */
package com.zenlevio.welreno.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.zenlevio.welreno.R
import com.welreno.user.mine.AccountSettingActivity as SettingActivity
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.obtenia.ydlcommon.base.BaseFragment
import com.welreno.medical.archives.MedicalArchivesListActivity
import app.user2.UserInfoStore
import app.config2.HttpConfig
import app.onekeylogin.OneKeyLoginManager
import app.util.ClickGuard as ClickUtils
import analytics.Analytics
import account.LoginStateEvent

class MedicalMyFragment : BaseFragment() {

    /**
     * Switches between two header states. Logged in hides the un-login group, shows the nickname
     * and loads the avatar URL; logged out does the reverse and loads the bundled empty avatar.
     * Every view is found through requireView, so this must run only while the fragment has a
     * view.
     */
    private fun refreshUserView() {
        if (UserInfoStore.instance.isLogin()) {
            // A true isLogin is taken to mean getUserInfo is non-null, but the nested userInfo is
            // read with safe calls, so when it is null the name text is set to null.
            val user = UserInfoStore.instance.getUserInfo()!!.userInfo
            requireView().findViewById<Group>(R.id.group_un_login).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_doctor_name).apply {
                visibility = View.VISIBLE
                text = user?.nick_name
            }
            // Glide needs a context, and context is null once the fragment is detached, so the
            // avatar load is then skipped.
            context?.let { ctx ->
                Glide.with(ctx)
                    .load(user?.head)
                    .into(requireView().findViewById<ImageView>(R.id.iv_header_pic))
            }
        } else {
            requireView().findViewById<Group>(R.id.group_un_login).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_doctor_name).visibility = View.GONE
            context?.let { ctx ->
                Glide.with(ctx)
                    .load(R.mipmap.medical_header_empty)
                    .into(requireView().findViewById<ImageView>(R.id.iv_header_pic))
            }
        }
    }

    /**
     * The event's contents are ignored, so any login or logout event leads to the same full header
     * refresh.
     */
    fun onEvent(loginStateEvent: LoginStateEvent?) {
        refreshUserView()
    }

    /**
     * Refreshing on resume picks up login changes made while another activity was in front.
     */
    override fun onResume() {
        super.onResume()
        refreshUserView()
    }

    /**
     * Opens the inquiry order list in the in-app web page, using the API base URL plus a fixed
     * path and a fixed title string; when logged out it starts login instead.
     */
    private fun openInquiryList() {
        if (UserInfoStore.instance.isLogin()) {
            // activity is null when the fragment is detached, and then nothing is launched.
            activity?.let {
                NewH5Activity.launch(
                    it,
                    H5Params(
                        HttpConfig.javaApiUrl + "ct/inquiry/order/list",
                        "\u6211\u7684\u95ee\u8bca"
                    )
                )
            }
        } else {
            activity?.let { OneKeyLoginManager.instance.tryLogin(it, true) }
        }
    }

    override fun lazyLoad() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_medical_my
    }

    /**
     * Draws the header once and binds every click listener; the views are looked up via
     * requireView, so this must run after the layout from getLayoutResId is inflated.
     */
    override fun initView() {
        // 刷新用户视图
        refreshUserView()

        // 设置点击事件监听器
        requireView().findViewById<TextView>(R.id.tv_my_doctor).setOnClickListener {
            // A tap that ClickGuard reports as fast is dropped whole, so it opens no page and
            // tracks no event.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (UserInfoStore.instance.isLogin()) {
                NewH5Activity.launch(
                    requireActivity(),
                    H5Params(HttpConfig.javaApiUrl + "ct/doctor/list", "\u6211\u7684\u533b\u751f")
                )
            } else {
                OneKeyLoginManager.instance.tryLogin(requireActivity(), true)
            }
            // 点击事件埋点
            Analytics.tracker.trackEvent("ydl_medical_me_page", "my_doctor_click", "")
        }

        // 问诊点击事件
        requireView().findViewById<TextView>(R.id.tv_inquiry).setOnClickListener {
            // The inquiry branch repeats openInquiryList's own login check; the tracking call
            // after the branch runs whether or not the user is logged in.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            if (UserInfoStore.instance.isLogin()) {
                openInquiryList()
            } else {
                OneKeyLoginManager.instance.tryLogin(requireActivity(), true)
            }
            // 点击事件埋点
            Analytics.tracker.trackEvent("ydl_medical_me_page", "my_consultation_click", "")
        }

        // 医疗点击事件
        requireView().findViewById<TextView>(R.id.tv_my_medical).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (UserInfoStore.instance.isLogin()) {
                NewH5Activity.launch(
                    requireActivity(),
                    H5Params(
                        HttpConfig.javaApiUrl + "ct/drug/order/list",
                        "\u6211\u7684\u836f\u54c1"
                    )
                )
            } else {
                OneKeyLoginManager.instance.tryLogin(requireActivity(), true)
            }
            // 点击事件埋点
            Analytics.tracker.trackEvent("ydl_medical_me_page", "my_medicine_click", "")
        }

        // 地址管理点击事件
        requireView().findViewById<LinearLayout>(R.id.ll_address_manager).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (UserInfoStore.instance.isLogin()) {
                NewH5Activity.launch(
                    requireActivity(),
                    H5Params(HttpConfig.javaApiUrl + "ct/address/list", "\u5730\u5740\u7ba1\u7406")
                )
            } else {
                OneKeyLoginManager.instance.tryLogin(requireActivity(), true)
            }
            // 点击事件埋点
            Analytics.tracker.trackEvent("ydl_medical_me_page", "my_shipping_address_click", "")
        }

        // 就诊人信息点击事件
        requireView().findViewById<LinearLayout>(R.id.ll_medical_patient).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (UserInfoStore.instance.isLogin()) {
                MedicalArchivesListActivity.start(requireActivity())
            } else {
                OneKeyLoginManager.instance.tryLogin(requireActivity(), true)
            }
            // 点击事件埋点
            Analytics.tracker.trackEvent("ydl_medical_me_page", "my_family_file_click", "")
        }

        // 设置点击事件
        requireView().findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // 点击事件埋点
            Analytics.tracker.trackEvent("ydl_medical_me_page", "setting_click", "")
            // Unlike the other menu entries, this one tracks its event before the login check.
            if (UserInfoStore.instance.isLogin()) {
                // Settings starts through its launcher object rather than through the web page.
                SettingActivity.launcher.launch(requireActivity())
            } else {
                OneKeyLoginManager.instance.tryLogin(requireActivity(), true)
            }
        }

        // 登录按钮点击事件
        requireView().findViewById<TextView>(R.id.click_login).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The login button, the un-login text and the avatar card start login without checking
            // the login state and send no analytics event.
            OneKeyLoginManager.instance.tryLogin(requireActivity(), true)
        }

        // 未登录状态文本点击事件
        requireView().findViewById<TextView>(R.id.un_login).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            OneKeyLoginManager.instance.tryLogin(requireActivity(), true)
        }

        // 头像卡片点击事件
        requireView().findViewById<CardView>(R.id.card_header).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            OneKeyLoginManager.instance.tryLogin(requireActivity(), true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A page visit is tracked each time the host marks this fragment visible; turning it
        // invisible sends nothing.
        if (isVisibleToUser) {
            // 页面访问埋点
            Analytics.tracker.trackEvent("ydl_medical_me_page", "page_visit", "")
        }
    }
}
