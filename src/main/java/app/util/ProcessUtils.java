/*
 * Tells whether the app runs in its main process. It reads the process name by reflection through
 * the context's loaded-apk and activity-thread objects, then compares that name with the package
 * name. Any failure to read the name counts as the main process.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util.Logger;

public class ProcessUtils {
    /**
     * 通过反射获取当前进程名
     */
    private static String getProcessName(Context context) {
        String processName = null;

        try {
            // getField finds public fields only, including inherited ones. If the context's class
            // lacks a public mLoadedApk, this throws and the method returns null.
            Field mLoadedApk = context.getClass().getField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            Object apk = mLoadedApk.get(context);
            Field mActivityThread = apk.getClass().getDeclaredField("mActivityThread");
            mActivityThread.setAccessible(true);
            Object activityThread = mActivityThread.get(apk);
            Method getProcessName = activityThread.getClass().getDeclaredMethod("getProcessName");
            processName = (String) getProcessName.invoke(activityThread);
        } catch (Exception e) {
            // Every reflection failure ends here and leaves processName null.
            Logger.e("AppProgressUtils " + e.getMessage());
        }

        return processName;
    }

    /**
     * 判断是否为主进程
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);

        // A null or empty name counts as main, so reflection failures never report a secondary
        // process.
        if (TextUtils.isEmpty(processName))
            return true;

        // Secondary processes are usually named "package:suffix", so only an exact match, ignoring
        // case, counts as main.
        if (processName.equalsIgnoreCase(context
                .getApplicationContext().getPackageName())) {
            return true;
        }

        return false;
    }
}
