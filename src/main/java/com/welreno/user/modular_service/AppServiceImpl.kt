/*
 * Implements the app-service interface that ARouter registers under /user/AppService, so other
 * modules can open screens in this module without depending on it directly. Each request either
 * builds an ARouter route and navigates to it, or launches NewH5Activity with H5Params for web
 * pages. The only call that keeps a reference for later use is the coupon page's right-text
 * callback, which holds on to the launching activity.
 */
package com.welreno.user.modular_service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import link.RightTextClickListener as RightTextCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.welreno.user.api.service.IAppService
import app.config2.HttpConfig

@Route(path = "/user/AppService")
class AppServiceImpl : IAppService {
    override fun myRedPockIntent(activity: Activity) {
        // The page address is built by plain string concatenation, so whatever HttpConfig returns
        // must already end in a path separator for "coupon/my-coupon" to form a valid address.
        val dynamicAppKey = HttpConfig.getDynamicAppKey()
        NewH5Activity.launchWithRightText(activity, H5Params(dynamicAppKey + "coupon/my-coupon", "红包卡券"), "使用说明", object : RightTextCallback {
            // Tapping the right-hand text opens a second H5 page with a fixed help address,
            // launched from the same activity that opened the coupon page.
            override fun onRightClick(view: View) {
                val params = H5Params("https://h2.help-center.example/ex-help/98", "使用说明")
                NewH5Activity.launch(activity, params)
            }
        })
    }

    override fun mainIntent(context: Context, selectTab: Int, animation: Boolean) {
        // Both values travel inside one nested Bundle stored under the key "bundle", so the main
        // screen must read selectTab and animation from that bundle rather than from top-level
        // extras.
        val bundle = Bundle()
        bundle.putInt("selectTab", selectTab)
        bundle.putBoolean("animation", animation)
        ARouter.getInstance().build("/main/main").withBundle("bundle", bundle).navigation()
    }

    override fun sendRedPacketIntent(activity: Activity, toUid: String) {
        ARouter.getInstance().build("/user/sendRedPacket").withString("to_uid", toUid).navigation()
    }

    override fun receiverRedPacketIntent(activity: Activity, param: String) {
        ARouter.getInstance().build("/user/receiveRedPacket").withString("paramStr", param).navigation()
    }

    override fun splashIntent(activity: Activity) {
        ARouter.getInstance().build("/main/splash").navigation()
    }

    /**
     * Navigates to the same route as rechargeIntent.
     */
    override fun rechargeActivityIntent(activity: Activity) {
        ARouter.getInstance().build("/user/recharge").navigation()
    }

    override fun init(context: Context?) {}

    override fun feedBackIntent(activity: Activity) {
        ARouter.getInstance().build("/mine/FeedBackActivity").navigation()
    }

    override fun privacyIntent(activity: Activity) {
        ARouter.getInstance().build("/user/privacy").navigation()

    }

    override fun accountHistoryIntent(activity: Activity) {
        ARouter.getInstance().build("/mine/AccountHistoryActivity").navigation()
    }


    override fun notificationSettingIntent(activity: Activity) {
        ARouter.getInstance().build("/user/notifysetting").navigation()
    }

    override fun personalInfoIntent(activity: Activity) {
        ARouter.getInstance().build("/user/personInfo").navigation()
    }

    override fun rechargeIntent(activity: Activity) {
        ARouter.getInstance().build("/user/recharge").navigation()
    }

    /**
     * Unlike the overload above, this navigation carries no bundle, so the main screen receives
     * neither selectTab nor animation.
     */
    override fun mainIntent(activity: Activity) {
        ARouter.getInstance().build("/main/main").navigation()
    }
}
