// Stand-in for the NIM SDK's mix-push VivoPushMessageReceiver: NIM's own handling of vendor push is for messages from NIM's push server,
// which does not exist here; a click on vivo's notification opens the app's launcher screen, as the other vendors' receivers do.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class VivoPushMessageReceiver extends com.vivo.push.sdk.OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
