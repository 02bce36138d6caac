/*
 * Relays callbacks from the Meizu push receiver to a PluginMeizuPlatformsReceiver, while the
 * mixpush base class it extends also handles some of them. Arrival, deletion and registration run
 * the base override first and then the plugin. Click, status, subscription, unregistration and
 * notification-builder callbacks go to the plugin alone. Every override builds the plugin if the
 * field is still null, so whichever callback comes first creates the single instance that the rest
 * then share.
 */
package com.zenlevio.welreno.push.support

import android.content.Context

import cn.jpush.android.service.PluginMeizuPlatformsReceiver

import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus

/**
 * desc   :  魅族 推送
 */

class MeiZuPushReceiver : com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver() {

    /**
     * Shared by all overrides. It is public and mutable, so setting it to null just makes the next
     * callback build a fresh plugin.
     */
    var meizuPlugin : PluginMeizuPlatformsReceiver? = null

    override fun onNotificationArrived(context: Context?, mzPushMessage: MzPushMessage?) {
        // The base class sees the arrival before the plugin, so any handling it does happens
        // first.
        super.onNotificationArrived(context, mzPushMessage)
        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        this.meizuPlugin?.onNotificationArrived(context,mzPushMessage)
    }

    /**
     * Unlike arrival and deletion, a click skips the base override and is passed to the plugin
     * only, with the same possibly null context and message.
     */
    override fun onNotificationClicked(context: Context?, mzPushMessage: MzPushMessage?) {

        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        this.meizuPlugin?.onNotificationClicked(context,mzPushMessage)
    }

    override fun onNotificationDeleted(context: Context?, mzPushMessage: MzPushMessage?) {
        // Same order as arrival: base class first, then plugin.
        super.onNotificationDeleted(context, mzPushMessage)
        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        this.meizuPlugin?.onNotificationDeleted(context,mzPushMessage)
    }

    /**
     * From here on, each status and registration callback except onRegister reaches only the plugin;
     * the base class overrides are not called.
     */
    override fun onPushStatus(context: Context, pushSwitchStatus: PushSwitchStatus) {

        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        this.meizuPlugin?.onPushStatus(context,pushSwitchStatus)
    }

    /**
     * The push id from registration is passed to the base class and then to the plugin, and not kept here.
     */
    override fun onRegister(context: Context, pushId: String) {
        super.onRegister(context, pushId)
        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        this.meizuPlugin?.onRegister(context,pushId)
    }

    override fun onRegisterStatus(context: Context, registerStatus: RegisterStatus) {

        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        this.meizuPlugin?.onRegisterStatus(context,registerStatus)
    }

    override fun onSubAliasStatus(context: Context, subAliasStatus: SubAliasStatus) {

        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        this.meizuPlugin?.onSubAliasStatus(context,subAliasStatus)
    }

    override fun onSubTagsStatus(context: Context, subTagsStatus: SubTagsStatus) {

        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        this.meizuPlugin?.onSubTagsStatus(context,subTagsStatus)
    }

    override fun onUnRegister(context: Context, success: Boolean) {

        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        // The success flag is forwarded unchanged, and nothing here reacts to a failed
        // unregistration.
        this.meizuPlugin?.onUnRegister(context,success)
    }

    override fun onUnRegisterStatus(context: Context, unRegisterStatus: UnRegisterStatus) {

        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        this.meizuPlugin?.onUnRegisterStatus(context,unRegisterStatus)
    }

    /**
     * The builder object itself is handed to the plugin, so any changes the plugin makes are made
     * on the caller's instance.
     */
    override fun onUpdateNotificationBuilder(pushNotificationBuilder: PushNotificationBuilder) {

        if(meizuPlugin == null){
            meizuPlugin = PluginMeizuPlatformsReceiver()
        }
        this.meizuPlugin?.onUpdateNotificationBuilder(pushNotificationBuilder)
    }

}
