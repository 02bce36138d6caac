/*
 * Reads the active network's capabilities from ConnectivityManager and answers true when that
 * network runs over Wi-Fi or cellular transport.
 */
package com.welreno.avchatkit.common.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Network checks of the audio/video call kit.
 */
object NetworkUtil {
    /** Whether the active network is Wi-Fi or mobile data, the two a call can run on. */
    @JvmStatic
    fun isWifiOr3G(activity: Activity): Boolean {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or capabilities that can't be read, give false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
}
