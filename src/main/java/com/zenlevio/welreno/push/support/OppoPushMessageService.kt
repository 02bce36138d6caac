/*
 * Hands each data message to a separately created instance of the mixpush OPPO service rather than
 * calling super, creating it on first use. onBind returns null.
 */
package com.zenlevio.welreno.push.support

import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.heytap.msp.push.mode.DataMessage

/**
 * desc   :  OPPO 推送
 */
class OppoPushMessageService: com.netease.nimlib.sdk.mixpush.OppoPushMessageService() {

    /**
     * A distinct object of the base type, not this service itself.
     */
    var oppoPushDelegate  : com.netease.nimlib.sdk.mixpush.OppoPushMessageService? = null

    override fun processMessage(context: Context, appMessage: DataMessage) {

        if(oppoPushDelegate == null){
            oppoPushDelegate = com.netease.nimlib.sdk.mixpush.OppoPushMessageService()
        }
        oppoPushDelegate?.processMessage(context,appMessage)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
