/*
 * Each call asks the package manager again for the app's own PackageInfo, and nothing is cached
 * between calls.
 */
package tools

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * The app's own version as the package manager reports it; "" and 0 when the package can't be read.
 */
object AppUtils {

    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            // versionName may be null in the package info, and that case also yields an empty
            // string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Same value as getVersionName.
     */
    @JvmStatic
    fun getAppVersionName(context: Context): String = getVersionName(context)

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // From Android P on, longVersionCode is read and cut to its low 32 bits, so a code of
            // 0x1_0000_0005 yields 5. Older systems give the int versionCode directly.
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }
}
