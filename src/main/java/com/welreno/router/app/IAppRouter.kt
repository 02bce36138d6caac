/*
 * Declares a RouterProvider that returns Intents for app screens. The methods take a Context or
 * Activity, plus a recipient id or a ReceiveRedPacketParam for the red-packet pages.
 */
package com.welreno.router.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import provider.RouterProvider

interface IAppRouter : RouterProvider{
    /**
     * There are two mainIntent overloads. This one also takes a tab index and an animation flag.
     */
    fun mainIntent(context: Context, selectTab: Int, animation: Boolean): Intent
    fun personalInfoIntent(activity: Activity): Intent
    fun rechargeIntent(activity: Activity): Intent
    fun feedBackIntent(activity: Activity): Intent
    fun splashIntent(activity: Activity): Intent
    fun sendRedPacketIntent(activity: Activity, toUid: String): Intent
    fun receiverRedPacketIntent(activity: Activity, param: ReceiveRedPacketParam): Intent
    fun myRedPockIntent(activity: Activity): Intent
    fun mainIntent(activity: Activity): Intent
    /**
     * This is the only member that returns nothing rather than an Intent.
     */
    fun cleanUnReadnum()
}
