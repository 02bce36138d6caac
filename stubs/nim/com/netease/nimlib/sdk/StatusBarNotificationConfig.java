// Stand-in for the NIM IM SDK's StatusBarNotificationConfig (com.netease.nimlib.sdk): how new messages are announced.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** The screen that a tap on the notification opens. */
    public Class<? extends Activity> notificationEntrance;
    public boolean ring = true;
    public boolean vibrate = true;
}
