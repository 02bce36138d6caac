/*
 * Lets both the mixpush base service and a PluginHuaweiPlatformsService handle incoming Huawei
 * messages, calling the base override first and then the plugin. The sent, send-error and deleted
 * callbacks do nothing, and onBind returns null.
 */
package com.zenlevio.welreno.push.support

import android.content.Intent
import android.os.IBinder

import cn.jpush.android.service.PluginHuaweiPlatformsService

import com.huawei.hms.push.RemoteMessage

/**
 * desc   :  华为 推送
 */
class HWPushMessageService:  com.netease.nimlib.sdk.mixpush.HWPushMessageService(){

    /**
     * Built by whichever of the two callbacks runs first, then reused by later ones.
     */
    var huaweiPlugin : PluginHuaweiPlatformsService? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        if (huaweiPlugin  == null){
            huaweiPlugin = PluginHuaweiPlatformsService()
        }
        this.huaweiPlugin?.onMessageReceived(remoteMessage)
    }

    override fun onMessageSent(s: String) {

    }

    override fun onSendError(msgId: String, exception: Exception) {

    }

    override fun onDeletedMessages() {
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * The new token goes to the base class first and is then passed to the plugin.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        if (huaweiPlugin  == null){
            huaweiPlugin = PluginHuaweiPlatformsService()
        }
        this.huaweiPlugin?.onNewToken(token)
    }
}
