/*
 * Extends the mixpush Xiaomi receiver and forwards arrivals, clicks and registration results to a
 * PluginXiaomiPlatformsReceiver created on first use. Only registration results also go to the
 * base override, and command results do nothing.
 */
package com.zenlevio.welreno.push.support

import android.content.Context

import cn.jpush.android.service.PluginXiaomiPlatformsReceiver

import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage

/**
 * desc   :  小米 推送
 */
class MiPushMessageReceiver : com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver() {

    /**
     * Assigned by the null check in each handler right before the !! call, so that call finds it
     * set.
     */
    var xiaomiPlugin : PluginXiaomiPlatformsReceiver? = null

    override fun onNotificationMessageArrived(context: Context,  message: MiPushMessage){

        if(xiaomiPlugin == null){
            xiaomiPlugin = PluginXiaomiPlatformsReceiver()
        }

        // An arrival is passed to the plugin's arrival handler.
        this.xiaomiPlugin!!.onNotificationMessageArrived(context,message)
    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {

    }

    /**
     * Pass-through messages are dropped here.
     */
    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {

    }

    override fun onNotificationMessageClicked(context: Context,  message: MiPushMessage)
    {

        if(xiaomiPlugin == null){
            xiaomiPlugin = PluginXiaomiPlatformsReceiver()
        }

        // A click reaches the plugin but not the base override.
        this.xiaomiPlugin!!.onNotificationMessageClicked(context,message)
    }

    /**
     * Registration results reach both the base class and the plugin.
     */
    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        // Base handling runs first, so it sees the result before the plugin.
        super.onReceiveRegisterResult(context, message)

        if(xiaomiPlugin == null){
            xiaomiPlugin = PluginXiaomiPlatformsReceiver()
        }

        this.xiaomiPlugin!!.onReceiveRegisterResult(context,message)
    }
}
