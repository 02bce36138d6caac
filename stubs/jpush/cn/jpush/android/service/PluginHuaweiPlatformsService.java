// Stand-in for JPush's Huawei plugin: a data message from Huawei's channel shows a notification; the token has no
// push server to go to.
package cn.jpush.android.service;

import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.push.RemoteMessage;

public class PluginHuaweiPlatformsService {

    public void onMessageReceived(RemoteMessage message) {
        if (message != null && JPushInterface.getContext() != null) {
            PushNotifications.show(JPushInterface.getContext(), message.getDataOfMap().get("title"), message.getDataOfMap().get("content"));
        }
    }

    public void onNewToken(String token) {
    }
}
