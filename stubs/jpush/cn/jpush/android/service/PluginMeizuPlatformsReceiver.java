// Stand-in for JPush's Meizu plugin: Meizu's system shows the notification itself, a click opens the app; the
// registration and status results have no push server to go to, so the Meizu receiver's other callbacks do nothing.
package cn.jpush.android.service;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

public class PluginMeizuPlatformsReceiver extends MzPushMessageReceiver {

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        PushNotifications.open(context);
    }
}
