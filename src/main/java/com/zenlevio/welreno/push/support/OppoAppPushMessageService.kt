/*
 * Sends each OPPO data message to a PluginOppoPushService, built on first use and reused
 * afterwards, instead of the base processMessage. onBind returns null, so the service offers no
 * binding.
 */
package com.zenlevio.welreno.push.support

import android.content.Context
import android.content.Intent
import android.os.IBinder

import cn.jpush.android.service.PluginOppoPushService

import com.heytap.msp.push.mode.DataMessage

/**
 * desc   :  OPPO 推送
 */
class OppoAppPushMessageService : com.netease.nimlib.sdk.mixpush.OppoAppPushMessageService() {

    var oppoAppPlugin : PluginOppoPushService? = null

    override fun processMessage(context: Context, appMessage: DataMessage) {

        if (oppoAppPlugin == null){
            oppoAppPlugin = PluginOppoPushService();
        }
        oppoAppPlugin?.processMessage(context,appMessage)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
