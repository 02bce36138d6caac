// Stand-in for JPush's Xiaomi plugin: a message from Xiaomi's channel shows a notification, a click opens the app.
package cn.jpush.android.service;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class PluginXiaomiPlatformsReceiver {

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushNotifications.show(context, message.getTitle(), message.getDescription());
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushNotifications.show(context, message.getTitle(), message.getDescription());
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushNotifications.open(context);
    }
}
