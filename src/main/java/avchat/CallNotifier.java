/*
 * Shows and hides an ongoing call notification that opens the team call screen when tapped.
 * setUserInfo must be called first: it stores the nickname and gets the NotificationManager, and
 * setVisible does nothing until that manager is set. When shown, the notification is built once
 * and reused by later calls. It is posted under a fixed id and recorded in the session
 * notification cache. Hiding cancels that id and removes the cache entry. createNotification
 * builds it with the app's launcher bitmap as the large icon and the configured small icon.
 */
package avchat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.welreno.avchatkit.teamavchat.activity.TeamAVChatActivity;
import com.welreno.im.R;

import session.AppSessionCache;

/**
 * 音视频通话的通知栏提示
 */
public class CallNotifier {
    /**
     * This one id is used for notify, cancel, the cache key and the PendingIntent request code, so
     * showing again replaces the same entry instead of adding a second one.
     */
    private static final int CALL_NOTIFICATION_ID = 111;

    private Context context;

    private String accountId;

    private String nickname;

    private Notification notification;

    private NotificationManager notificationManager;
    public CallNotifier(Context context){
        this.context = context;
    }

    /**
     * Builds only while no notification exists yet, so the text uses the nickname set at that
     * moment, and later setVisible(true) calls post the same object again.
     */
    private void buildNotification() {
        if (notification == null) {
            Intent notifyIntent = new Intent();
            notifyIntent.setClass(context, TeamAVChatActivity.class);
            // With SINGLE_TOP, an activity instance already at the top of the task receives the
            // intent instead of a new instance being stacked.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            String avchatTip = context.getString(R.string.im_avchat_notification);
            // The string resource is a format pattern that is filled with the nickname.
            String formatTip = String.format(avchatTip,nickname);
            int icon = AppSessionCache.getOptions().notificationIconId;//获取加载本地的icon图标
            // FLAG_UPDATE_CURRENT keeps a matching existing PendingIntent but replaces its extras
            // with those of this intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, CALL_NOTIFICATION_ID, notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification = createNotification(pendingIntent, context.getString(R.string.im_avchat_call), formatTip, formatTip, icon, false, false);
            // FLAG_NO_CLEAR keeps the entry from being removed by the user's clear-all action, so
            // only the cancel in setVisible(false) removes it.
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
    }

    /**
     * Returns the launcher icon as a Bitmap only when it loads as a BitmapDrawable; any other
     * drawable type, or no icon, gives null, which is then passed to setLargeIcon.
     */
    private Bitmap getAppIconBitmap(){
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        Drawable icon = info.loadIcon(packageManager);
        if (icon == null) {
            return null;
        } else {
            Bitmap res = null;
            if (icon instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) icon;
                res = bd.getBitmap();
            }

            return res;
        }

    }

    /**
     * setTicker is called twice, and the later call with ticker wins; the single caller passes the
     * same string for both.
     */
    private Notification createNotification(PendingIntent contentIntent, String contentTitle, String contentText, String ticker, int iconResId, boolean sound, boolean vibrate) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(contentText)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setTicker(ticker)
                .setLargeIcon(getAppIconBitmap())
                .setSmallIcon(iconResId);
        // Lights are always requested; vibrate and sound are ORed in only on request, and
        // buildNotification passes false for both, so its notification uses default lights only.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        builder.setDefaults(defaults);
        return builder.build();
    }


    /**
     * 设置通知是否可见
     */
    public void setVisible(boolean visible) {
        // This is a silent no-op until setUserInfo has fetched the manager.
        if (notificationManager == null) {
            return;
        }
        if (visible) {
            buildNotification();
            notificationManager.notify(CALL_NOTIFICATION_ID, notification);
            // The cache entry under the same id lets session code find the posted call
            // notification; it is removed again on hide.
            AppSessionCache.getNotificationCache().put(CALL_NOTIFICATION_ID,notification);
        } else {
            notificationManager.cancel(CALL_NOTIFICATION_ID);
            AppSessionCache.getNotificationCache().remove(CALL_NOTIFICATION_ID);
        }
    }

    /**
     * Must run before setVisible, because it supplies the nickname used in the text and the
     * manager that setVisible checks for.
     */
    public void setUserInfo(String account, String nick) {
        accountId = account;
        nickname = nick;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
