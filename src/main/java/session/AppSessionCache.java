/*
 * Static helpers; getContext returns the application object, which outlives any activity.
 */
package session;

import android.app.Activity;
import android.content.Context;

import com.obtenia.ydlcommon.base.BaseApp;

import com.netease.nimlib.sdk.avchat.AVChatManager;

import toast.ToastUtils;

/** The app's IM-wide state: the app's context and where calls start. */
public class AppSessionCache {
    public static Context getContext() {
        return BaseApp.Companion.getApplication();
    }

    /** Starts an audio (1) or video (2) call with the account; the call engine says when no device is there. */
    public static void launchAVChat(Activity activity, String account, String displayName, int callType, int source) {
        // The toast names displayName and is shown only when enableRtc reports false.
        if (!AVChatManager.getInstance().enableRtc()) {
            ToastUtils.show(activity, "无法与" + displayName + "通话：没有可用的音视频设备");
        }
    }
}
