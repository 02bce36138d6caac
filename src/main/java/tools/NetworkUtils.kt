/*
 * Both checks get the ConnectivityManager from the application context and read the deprecated
 * activeNetworkInfo. A null context or a missing service yields false or an empty string instead
 * of an exception.
 */
package tools

import android.content.Context
import android.net.ConnectivityManager
import com.obtenia.ydlcommon.base.BaseApp

/**
 * Connectivity checks against the system's active network.
 */
object NetworkUtils {

    /**
     * Checks with the application context.
     */
    @JvmStatic
    fun isConnected(): Boolean = isConnected(BaseApp.instance)

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context?): Boolean {
        val cm = context?.applicationContext
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // True only when an active network exists and reports itself connected; with no active
        // network the answer is false.
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * Same answer as isConnected(context).
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isConnected(context)

    /**
     * Type name of the active network as the system reports it ("WIFI", "MOBILE", ...); "" when there is none.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetWorkTypeName(context: Context?): String {
        val cm = context?.applicationContext
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return ""
        return cm.activeNetworkInfo?.typeName ?: ""
    }
}
