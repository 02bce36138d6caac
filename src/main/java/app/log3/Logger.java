/*
 * Static log calls that forward each message to the LogSink held by AppSessionCache, or to Android
 * logcat when no sink is set. UI messages go to logcat at info level under the tag "ui".
 */
package app.log3;

import android.util.Log;

import app.session.AppSessionCache;

/*
 * 描述：logcat 日志收集类
 * */
public class Logger {
    public static void debug(String tag, String str) {
        // The sink is read again on every call, so installing or clearing it in AppSessionCache
        // takes effect from the next message.
        if (AppSessionCache.getLogSink() == null) {
            Log.d(tag, str);
        } else {
            AppSessionCache.getLogSink().debug(tag, str);
        }
    }

    public static void error(String tag, String str) {
        if (AppSessionCache.getLogSink() == null) {
            Log.e(tag, str);
        } else {
            AppSessionCache.getLogSink().error(tag, str);
        }
    }

    public static void info(String tag, String str) {
        if (AppSessionCache.getLogSink() == null) {
            Log.i(tag, str);
        } else {
            AppSessionCache.getLogSink().info(tag, str);
        }
    }

    public static void ui(String str) {
        if (AppSessionCache.getLogSink() == null) {
            Log.i("ui", str);
        } else {
            AppSessionCache.getLogSink().ui(str);
        }
    }
}
