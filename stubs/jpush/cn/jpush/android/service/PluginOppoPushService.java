// Stand-in for JPush's OPPO plugin: a data message from OPPO's channel shows a notification.
package cn.jpush.android.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

public class PluginOppoPushService {

    public void processMessage(Context context, DataMessage message) {
        PushNotifications.show(context, message.getTitle(), message.getContent());
    }
}
