/*
 * Each getter reads the Build constants or app-wide objects directly, and a null Build field
 * becomes an empty string. The repeated names return exactly what the getter they call returns.
 */
package tools

import android.content.Context
import android.os.Build
import com.obtenia.ydlcommon.base.BaseApp

/**
 * Device details sent with requests (the osBuild field): model, Android release, maker.
 */
object DeviceUtils {

    /**
     * The end-user name of the device, e.g. "Pixel 5".
     */
    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL ?: ""

    /**
     * Same value as getDeviceModel, as is getSystemModel.
     */
    @JvmStatic
    fun getModel(): String = getDeviceModel()

    @JvmStatic
    fun getSystemModel(): String = getDeviceModel()

    /**
     * The Android release, e.g. "13".
     */
    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getOsVersion(): String = getSystemVersion()

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""

    /**
     * Goes through AppUtils, so it is an empty string when the package can't be read.
     */
    @JvmStatic
    fun getAppVersionName(context: Context): String = AppUtils.getVersionName(context)

    @JvmStatic
    fun getAppVersion(context: Context): String = getAppVersionName(context)

    /** The application context, for callers that have none of their own. */
    @JvmStatic
    fun getContext(): Context = BaseApp.getApp()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
