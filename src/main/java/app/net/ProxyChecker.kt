/*
 * Reports whether an HTTP proxy is set, from JVM proxy properties on API 14 and up and from the
 * older Proxy calls below that.
 */
package app.net

import android.annotation.SuppressLint
import android.content.Context
import android.net.Proxy
import android.os.Build
import android.text.TextUtils

object ProxyChecker {

    @SuppressLint("ObsoleteSdkInt")
    fun isProxyEnabled(context: Context): Boolean {
        val proxyHost: String
        val proxyPort: Int
        if (Build.VERSION.SDK_INT >= 14) {
            proxyHost = System.getProperty("http.proxyHost") ?: ""
            // A missing port becomes -1 and counts as no proxy; a non-numeric value makes parseInt
            // throw.
            proxyPort = Integer.parseInt(System.getProperty("http.proxyPort") ?: "-1")
        } else {
            proxyHost = Proxy.getHost(context) ?: ""
            proxyPort = Proxy.getPort(context)
        }

        return !TextUtils.isEmpty(proxyHost) && proxyPort != -1
    }
}
