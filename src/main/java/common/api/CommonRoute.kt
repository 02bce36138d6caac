/*
 * Declares the user and navigation operations other modules call without depending on their
 * implementation; an implementation is registered in and read from CommonRouteHolder.
 */
package common.api

import android.app.Activity
import android.content.Context

/**
 * 公共路由
 */
interface CommonRoute {

    /**
     * 获取用户id
     */
    fun getUid() : Int

    /**
     * 获取用户信息
     */
    fun getUserInfo(): UserInfo2?

    /**
     * 跳转主页
     */
    fun startMain(activity: Activity, isSplashActivity:Boolean)

    /**
     * 跳转主页
     * 第一个参数是Context
     * 第二个参数是要跳转的tab
     */
    fun startMain(context: Context, selectTab: Int, trend_tap: String?)

    fun setMoreService(context: Context)
}
