/*
 * Answers each common route by delegating: user data to the user module service found through
 * ServiceLocator, screen starts to MainActivity, directly or through the "/main/main" route.
 */
package com.zenlevio.welreno.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.link.ServiceLocator
import com.alibaba.android.arouter.launcher.ARouter
import com.zenlevio.welreno.home.MainActivity
import common.api.CommonRoute
import common.api.UserInfo2

/**
 * The app's answers to the common routes that shared views (e.g. MoreClickView) use: the user
 * comes from the user module, the main screen is MainActivity.
 */
class MedicalCommonRoute : CommonRoute {

    /**
     * 0 when no user is logged in or the id is not a number.
     */
    override fun getUid(): Int {
        // Example: userId "1024" gives 1024; "abc", a value beyond Int range, or a missing user
        // gives 0.
        return getUserInfo()?.userId?.toIntOrNull() ?: 0
    }

    override fun getUserInfo(): UserInfo2? {
        return ServiceLocator.getUserModuleService()?.getUser()
    }

    override fun startMain(activity: Activity, isSplashActivity: Boolean) {
        // Set before the start so MainActivity can read the flag when it sets itself up.
        MainActivity.setFromSplash(isSplashActivity)
        MainActivity.start(activity)
    }

    /**
     * Opens the main screen on selectTab; the tab travels in the Bundle extra "bundle" that
     * MainActivity reads. The main screen has no sub-tabs, so trend_tap is not used.
     */
    override fun startMain(context: Context, selectTab: Int, trend_tap: String?) {
        val bundle = Bundle()
        bundle.putInt("selectTab", selectTab)
        // The path is the one MainActivity declares in its @Route.
        ARouter.getInstance().build("/main/main").withBundle("bundle", bundle).navigation(context)
    }

    /**
     * The services the app offers (consultations) are listed on the home tab, so it opens that tab.
     */
    override fun setMoreService(context: Context) {
        // Tab 0 is MainActivity's TAB_HOME.
        startMain(context, 0, null)
    }
}
