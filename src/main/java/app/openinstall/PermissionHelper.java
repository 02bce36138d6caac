/*
 * Wraps Android runtime-permission calls. On devices below API 23, where permissions are granted
 * at install time, requests are skipped and checks answer granted.
 */
package app.openinstall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionHelper {

    private static LogTag permissionTag = LogTag.of("PermissionUtil");

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 no request is made, so no permission result callback follows from this
        // call.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }


    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null permission is reported as granted.
        if (permission == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checks against this process's pid and uid, so the answer is about this app.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
