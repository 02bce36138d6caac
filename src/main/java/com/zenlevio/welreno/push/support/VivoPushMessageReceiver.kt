/*
 * Overrides the click, raw receive and registration-id callbacks of the mixpush vivo receiver.
 * Each one is forwarded unchanged to one separately constructed instance of that same base class,
 * built on first use and shared by all three.
 */
package com.zenlevio.welreno.push.support

import android.content.Context
import android.content.Intent

import com.vivo.push.model.UPSNotificationMessage

/**
 * desc   : vivo 推送
 */
class VivoPushMessageReceiver : com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver() {

    var  vivoDelegate  : com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver?=null

    override fun onNotificationMessageClicked(context: Context,  upsNotificationMessage: UPSNotificationMessage)
    {
        if(vivoDelegate == null){
            vivoDelegate = com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver()
        }
        vivoDelegate?.onNotificationMessageClicked(context,upsNotificationMessage)

    }

    /**
     * Every broadcast intent goes to the delegate rather than super, so this object's own base
     * handling of it does not run.
     */
    override fun onReceive(context: Context, intent: Intent) {


        if(vivoDelegate == null){
            vivoDelegate = com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver()
        }
        vivoDelegate?.onReceive(context,intent)
    }

    override fun onReceiveRegId(context: Context, s: String) {


        if(vivoDelegate == null){
            vivoDelegate = com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver()
        }
        vivoDelegate?.onReceiveRegId(context,s)
    }



}
