// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api). There is no push server here: the device
// never registers, so the registration ID stays empty; tags and the notification builder are only kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static Context appContext;
    private static BasicPushNotificationBuilder defaultBuilder;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        appContext = context.getApplicationContext();
    }

    /** The context JPush was started with, for the vendor plugins that are handed no context. */
    public static Context getContext() {
        return appContext;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Empty: no registration with a push server takes place.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static BasicPushNotificationBuilder getDefaultPushNotificationBuilder() {
        return defaultBuilder;
    }

    /**
     * JPush sends the tags to its server and reports the result for this sequence to
     * JPushMessageReceiver, but this stub ignores the sequence and only replaces the in-memory
     * set.
     */
    public static void setTags(Context context, int sequence, Set<String> newTags) {
        synchronized (tags) {
            tags.clear();
            if (newTags != null) {
                tags.addAll(newTags);
            }
        }
    }

    public static void deleteTags(Context context, int sequence, Set<String> removed) {
        synchronized (tags) {
            if (removed != null) {
                tags.removeAll(removed);
            }
        }
    }
}
