/*
 * Declares, as an ARouter IProvider, the calls other code resolves through the router to open app
 * screens; each takes the Activity or Context to start from and returns nothing.
 */
package com.welreno.user.api.service

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface IAppService : IProvider{

    fun mainIntent(activity: Activity)

    /**
     * Context overload of mainIntent, for callers without an Activity; how selectTab and animation
     * are used is up to the implementation.
     */
    fun mainIntent(context: Context, selectTab: Int, animation: Boolean)

    fun accountHistoryIntent(activity: Activity)

    fun feedBackIntent(activity: Activity)

    fun notificationSettingIntent(activity: Activity)

    fun rechargeIntent(activity: Activity)

    fun rechargeActivityIntent(activity: Activity)

    fun myRedPockIntent(activity: Activity)

    fun sendRedPacketIntent(activity: Activity, toUid : String)

    fun receiverRedPacketIntent(activity: Activity, param: String)

    fun personalInfoIntent(activity: Activity)

    fun privacyIntent(activity: Activity)

    fun splashIntent(activity: Activity)
}
