// Stand-in for the Xiaomi push SDK's PushMessageReceiver: turns the channel's broadcasts into the callbacks (arrival,
// click or pass-through by the message's passThrough flag, command results on errors).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Calls the callbacks at once on the receiving thread, where the SDK hands them to its own
     * service thread; onReceiveRegisterResult is never called here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) {
            onNotificationMessageArrived(context, MiPushMessage.fromBundle(extras));
        } else if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
            MiPushMessage message = MiPushMessage.fromBundle(extras);
            if (message.getPassThrough() == 1) {
                onReceivePassThroughMessage(context, message);
            } else {
                onNotificationMessageClicked(context, message);
            }
        } else if ("com.xiaomi.mipush.ERROR".equals(intent.getAction())) {
            onCommandResult(context, new MiPushCommandMessage());
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
