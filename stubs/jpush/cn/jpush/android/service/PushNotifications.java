// Stand-in for JPush's notification handling behind its vendor plugins: a message shows a notification in the style of
// the default builder (JPushInterface.setDefaultPushNotificationBuilder); opening one starts the app's launcher screen.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

final class PushNotifications {
    private static final String CHANNEL = "jpush_default";
    private static int nextId = 1;

    private PushNotifications() {
    }

    static void show(Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        BasicPushNotificationBuilder style = JPushInterface.getDefaultPushNotificationBuilder();
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(style != null && style.statusBarDrawable != 0 ? style.statusBarDrawable : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(style != null ? style.notificationDefaults : Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .build();
        if (style != null) {
            notification.flags |= style.notificationFlags;
        }
        manager.notify(nextId++, notification);
    }

    static void open(Context context) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
