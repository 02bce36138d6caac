/*
 * Keeps one fragment per tab in fragments, indexed by the TAB_ constants and tagged
 * "main_tab_<n>", so after a re-creation the restored fragments are picked up again instead of
 * added twice. initDataAndEvent wires the tab bar, shows the saved tab or home, then applies the
 * launch intent; onNewIntent applies later intents the same way. switchTab is the only place that
 * changes what is shown, and it keeps currentTab, the fragments' visibility hints and the tab
 * views' selected state in step. A cold start from the splash also runs the privacy-policy check
 * once.
 */
package com.zenlevio.welreno.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import api.url.UrlPaths
import app.config2.HttpConfig
import app.user3.UserResponse
import app.link.ServiceLocator
import app.util.Logger
import app.util.MainIntentKeys
import app.util.ScreenUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.obtenia.ydlcommon.base.BaseActivity
import com.zenlevio.welreno.R
import listener.UserInfoListener

/**
 * The main screen: a bottom bar of four tabs (home, doctors, messages, my) over one container that
 * shows the selected tab's fragment; the other tabs' fragments are hidden, not destroyed, so each
 * keeps its state. Other screens open it through "/main/main" with the extras read in handleIntent.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity() {

    companion object {
        const val TAB_HOME = 0
        const val TAB_DOCTOR = 1
        const val TAB_MESSAGE = 2
        const val TAB_MY = 3
        /**
         * Sizes fragments and sets the upper bound of switchTab's clamp.
         */
        private const val TAB_COUNT = 4

        /** Extras that the app's services put on "/main/main" (see AppServiceImpl, AppServiceFacade). */
        private const val EXTRA_BUNDLE = "bundle"
        private const val EXTRA_SELECT_TAB = "selectTab"
        private const val EXTRA_ANIMATION = "animation"
        /**
         * Senders must use this exact spelling, or the chat is never opened.
         */
        private const val EXTRA_DOCTOR_UID = "docotrUid"
        private const val EXTRA_WEB_VIEW = "webView"
        private const val EXTRA_WEB_DATA = "data"

        /** Page keys of the "webView" extra, sent after a drug payment (MedicalPayActivity, MedicalPaySuccessActivity). */
        private const val WEB_ORDER_LIST = "medical_order_list"
        private const val WEB_DRUG_ORDER_DETAIL = "medical_drug_order_detail"

        /**
         * Written in onSaveInstanceState and read back in onCreate.
         */
        private const val STATE_TAB = "main_current_tab"

        /** True when the splash screen opened this screen (the first screen of a cold start). */
        private var fromSplash = false

        @JvmStatic
        fun setFromSplash(fromSplash: Boolean) {
            // Kept in the companion, so it outlives a single activity instance until
            // initDataAndEvent clears it.
            this.fromSplash = fromSplash
        }

        /** Opens the main screen on the tab it shows (home when it is not running yet). */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // Starting an activity from a context that is not an activity needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Opens the main screen on the given tab. trendTab names a sub-tab of the old app's trend
         * tab; the medical main screen has no sub-tabs, so it is not used.
         */
        @JvmStatic
        fun start(activity: Activity, tab: Int, trendTab: String?) {
            val bundle = Bundle()
            bundle.putInt(EXTRA_SELECT_TAB, tab)
            // The tab goes in the same bundle handleIntent reads, so switchTab clamps it there.
            activity.startActivity(Intent(activity, MainActivity::class.java).putExtra(EXTRA_BUNDLE, bundle))
        }

        private fun fragmentTag(tab: Int) = "main_tab_$tab"
    }

    private val fragments = arrayOfNulls<Fragment>(TAB_COUNT)
    private lateinit var tabViews: Array<View>
    /**
     * -1 means nothing is shown yet, so the first switchTab never takes the early return.
     */
    private var currentTab = -1
    /**
     * The tab from the saved state, or -1 on a fresh start.
     */
    private var savedTab = -1

    override fun layoutResId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which runs initDataAndEvent.
        savedTab = savedInstanceState?.getInt(STATE_TAB, -1) ?: -1
        super.onCreate(savedInstanceState)
    }

    override fun initDataAndEvent() {
        // The list adapters size their rounded corners through ScreenUtils, which needs the metrics.
        ScreenUtils.initMetrics(this)
        tabViews = arrayOf(
            findViewById(R.id.ll_tab_home),
            findViewById(R.id.ll_tab_doctor),
            findViewById(R.id.ll_tab_message),
            findViewById(R.id.ll_tab_my)
        )
        // The index is the tab constant, so tabViews must list the bars in TAB_ order.
        tabViews.forEachIndexed { index, view -> view.setOnClickListener { switchTab(index) } }
        // After a re-creation the fragment manager has restored the tab fragments already.
        for (tab in 0 until TAB_COUNT) {
            // Null on a fresh start; switchTab then creates the fragment.
            fragments[tab] = supportFragmentManager.findFragmentByTag(fragmentTag(tab))
        }
        switchTab(if (savedTab >= 0) savedTab else TAB_HOME)
        // Runs after the default tab is shown, so an intent can switch away from it.
        handleIntent(intent)
        ServiceLocator.getUserService().shouldShowFingerPageFromKill(this, fromSplash)
        if (fromSplash) {
            // Cleared before the check, so later creations in this process skip it.
            fromSplash = false
            checkPrivacyUpdate()
        }
    }

    /**
     * On a start of a logged-in app: when the user has not agreed to the server's current privacy
     * policy, the user service makes the updated-policy dialog from the policy's text and date, and
     * it is shown.
     */
    private fun checkPrivacyUpdate() {
        val userService = ServiceLocator.getUserService()
        if (!userService.isLogin()) return
        userService.getUserInfoFromApi(object : UserInfoListener {
            override fun apiResponse(response: UserResponse) {
                // No user info or no policy data means no dialog.
                val privacy = response.userInfo?.privacyArr ?: return
                // isFinishing guards against showing a dialog on a closing activity.
                if (response.userInfo?.privacyAgreementStatus == 0 && !isFinishing) {
                    userService.initPrivacyDialog(this@MainActivity, privacy.content.orEmpty(), privacy.time.orEmpty())
                    userService.showPrivacyDialog()
                }
            }

            override fun onFailure(msg: String) {
                // Only logged; the check is not retried.
                Logger.e("MainActivity", "no privacy policy check: $msg")
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes getIntent return this intent, whose handled extras handleIntent then removes.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_TAB, currentTab)
    }

    /**
     * Reads what the opener asked for: a tab (the "bundle" extra, or the IMainNewIntent int extras),
     * a chat with a doctor (after a consultation is paid), or an order page (after a drug payment).
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // handleIntent runs after the first switchTab, so the default currentTab is a real tab and
        // a bundle without selectTab keeps it.
        intent.getBundleExtra(EXTRA_BUNDLE)?.let { bundle ->
            switchTab(bundle.getInt(EXTRA_SELECT_TAB, currentTab))
            if (bundle.getBoolean(EXTRA_ANIMATION, false)) {
                overridePendingTransition(R.anim.activity_enter_alpha_anim, R.anim.activity_exit_alpha_anim)
            }
            // A doctor uid wins over the selected tab: the message tab is shown and the chat
            // opened.
            val doctorUid = bundle.getString(EXTRA_DOCTOR_UID)
            if (!doctorUid.isNullOrEmpty()) {
                switchTab(TAB_MESSAGE)
                openChat(doctorUid)
            }
        }
        // This bundle repeats the "webView" key inside it for the page name, beside "data".
        intent.getBundleExtra(EXTRA_WEB_VIEW)?.let { bundle ->
            openOrderPage(bundle.getString(EXTRA_WEB_VIEW), bundle.getString(EXTRA_WEB_DATA))
        }
        // The intentTag extra set to 1 selects mainTabIndexKey's tab, defaulting to
        // MainIntentKeys.mainTabIndex.
        if (intent.getIntExtra(MainIntentKeys.intentTag, 0) == 1) {
            switchTab(intent.getIntExtra(MainIntentKeys.mainTabIndexKey, MainIntentKeys.mainTabIndex))
        }
        // Handled once: a re-creation must not open the chat or the page again.
        intent.removeExtra(EXTRA_BUNDLE)
        intent.removeExtra(EXTRA_WEB_VIEW)
        intent.removeExtra(MainIntentKeys.intentTag)
    }

    private fun openChat(doctorUid: String) {
        try {
            ServiceLocator.getImService().startP2PSession(this, doctorUid)
        } catch (e: RuntimeException) {
            Logger.e("MainActivity", "no chat for $doctorUid: $e")
        }
    }

    private fun openOrderPage(page: String?, data: String?) {
        // Example: page "medical_drug_order_detail" with data "88" gives javaApiUrl +
        // DRUG_ORDER_DETAILS_URL + "?drugOrderId=88&hideNavBar=1"; a null or unknown page opens
        // nothing.
        val url = when (page) {
            WEB_ORDER_LIST -> HttpConfig.javaApiUrl + UrlPaths.DRUG_ORDER_LIST_URL
            WEB_DRUG_ORDER_DETAIL -> HttpConfig.javaApiUrl + UrlPaths.DRUG_ORDER_DETAILS_URL +
                "?drugOrderId=" + data + "&hideNavBar=1"
            else -> return
        }
        NewH5Activity.launch(this, H5Params(url, null))
    }

    /**
     * Shows the tab's fragment (created on its first use) and hides the others. Indexes outside the
     * four tabs are brought into range, so the old five-tab "mine" index 4 opens the my tab.
     */
    fun switchTab(index: Int) {
        // coerceIn clamps both ends, e.g. -1 becomes TAB_HOME.
        val tab = index.coerceIn(0, TAB_COUNT - 1)
        // Nothing to do when the tab is already shown.
        if (tab == currentTab && fragments[tab] != null) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (fragment != null && i != tab) transaction.hide(fragment)
        }
        val target = fragments[tab]
        if (target == null) {
            val created = createFragment(tab)
            fragments[tab] = created
            // Added under its tag so a re-creation can find it.
            transaction.add(R.id.fl_main_container, created, fragmentTag(tab))
        } else {
            transaction.show(target)
        }
        // Does not throw when the state is already saved; a change made then can be lost on
        // restore.
        transaction.commitAllowingStateLoss()
        // The tab fragments count their page visits from the visibility hint.
        fragments.forEachIndexed { i, fragment ->
            if (fragment != null && fragment.userVisibleHint != (i == tab)) fragment.userVisibleHint = i == tab
        }
        currentTab = tab
        tabViews.forEachIndexed { i, view -> view.isSelected = i == tab }
    }

    private fun createFragment(tab: Int): Fragment = when (tab) {
        TAB_HOME -> MedicalHomeFragment()
        TAB_DOCTOR -> MedicalDoctorFragment()
        TAB_MESSAGE -> messageFragment()
        else -> MedicalMyFragment()
    }

    /** The IM module's message list; an empty page while the app has no IM module. */
    private fun messageFragment(): Fragment = try {
        ServiceLocator.getImService().getMultiMessageFragment()
    } catch (e: RuntimeException) {
        Logger.e("MainActivity", "no message list: $e")
        Fragment()
    }
}
