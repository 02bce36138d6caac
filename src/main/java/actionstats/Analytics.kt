/*
 * Builds and sends app action reports to the server. reportAction fills a ReportParams builder
 * with the caller's part, position and sign tags, adds app, device and user fields, and hands the
 * result to postActionData. postActionData sends it through NetworkApi on an IO thread and logs
 * the reply on the main thread. init sets the shared companion fields, and reportAction reads
 * appId from them, so appId stays empty until init runs. Separate helpers look up the device IP
 * address.
 */
package actionstats

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import app.api.NetworkApi
import app.conversion.ReportParams
import com.umeng.commonsdk.UMConfigure
import com.obtenia.ydlcommon.base.BaseApp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import app.link.ServiceLocator
import app.util.Logger
import tools.DeviceUtils
import app.service.ServiceInitializer

/**
 * Describe:  app 操作上报
 */
class Analytics {

    companion object {

        /**
         * Scans every interface and returns the first address that is neither loopback nor
         * link-local, which can be IPv4 or IPv6. It returns an empty string when there is none or
         * a SocketException is thrown.
         */
        private fun getLocalIpAddress(): String {
            try {
                for (en in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (enumIpAddr in Collections.list(en.inetAddresses)) {
                        if (!enumIpAddr.isLoopbackAddress && !enumIpAddr.isLinkLocalAddress) {
                            return enumIpAddr.hostAddress
                        }
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }

            return ""
        }

        private fun intToIp(ipAddress: Int): String {
            return (ipAddress and 0xFF).toString() + "." +
                    (ipAddress shr 8 and 0xFF) + "." +
                    (ipAddress shr 16 and 0xFF) + "." +
                    (ipAddress shr 24 and 0xFF)
        }

        private fun isWifiConnected(): Boolean {
            // Any exception here yields false, for example when there is no active network to read
            // a type from.
            return try {
                val cm =
                    ServiceInitializer.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = cm.activeNetworkInfo
                networkInfo.type == ConnectivityManager.TYPE_WIFI
            } catch (e: Exception) {
                false
            }
        }

        fun reportAction(
            partId: String,
            position: String,
            sign1: String,
            sign2: String,
            sign3: String,
            sign4: String,
            sign5: String
        ) {
            val builder = ReportParams.ReportParamsBuilder().apply {
                this.partId = partId
                this.position = position
                this.sign1 = sign1
                this.sign2 = sign2
                this.sign3 = sign3
                this.sign4 = sign4
                this.sign5 = sign5
                appVersion(DeviceUtils.getAppVersionName(BaseApp.getApp()))
                time(System.currentTimeMillis())
                appId(Analytics.appId)
                // The brand is trimmed and upper-cased, so " samsung" is sent as "SAMSUNG".
                manufacturer(Build.BRAND.trim().uppercase())
                model(Build.MODEL)
                os(ActionConstants.OS_NAME)
                osVersion(Build.VERSION.RELEASE)
                // The encoding is inverted: 0 means Wi-Fi and 1 means any other network or a
                // failed check.
                wifi(if (isWifiConnected()) 0 else 1)
                val user =
                    ServiceLocator.getUserModuleService()!!.getUser()
                this.uid = user?.userId
            }
            // The send is asynchronous, so this returns before the server answers.
            postActionData(builder.build())
        }

        /**
         * This and the other reportWithSign helpers pass empty strings for every sign they do not
         * take.
         */
        fun reportWithSign1(partId: String, position: String, sign1: String) {
            reportAction(partId, position, sign1, "", "", "", "")
        }

        fun reportWithSign2(partId: String, position: String, sign1: String, sign2: String) {
            reportAction(partId, position, sign1, sign2, "", "", "")
        }

        fun reportWithSign3(
            partId: String,
            position: String,
            sign1: String,
            sign2: String,
            sign3: String
        ) {
            reportAction(partId, position, sign1, sign2, sign3, "", "")
        }

        fun reportWithSign4(
            partId: String,
            position: String,
            sign1: String,
            sign2: String,
            sign3: String,
            sign4: String
        ) {
            reportAction(partId, position, sign1, sign2, sign3, sign4, "")
        }

        fun getIpAddress(context: Context): String {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // 判断wifi是否开启
            return if (wifiManager.isWifiEnabled) {
                // The Wi-Fi address comes from connectionInfo as a packed int, which intToIp turns
                // into dotted form. When Wi-Fi is off, the code falls back to the interface scan.
                val wifiInfo = wifiManager.connectionInfo
                intToIp(wifiInfo.ipAddress)
            } else {
                getLocalIpAddress()
            }
        }

        /**
         * This returns the first non-loopback IPv4 address. Unlike getLocalIpAddress, it lets
         * SocketException reach the caller, and it returns the literal text "null" when nothing
         * matches.
         */
        @Throws(SocketException::class)
        fun getIpv4Address(): String {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                val enumIpAddr = intf.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress() && inetAddress is Inet4Address) {
                        return inetAddress.getHostAddress().toString()
                    }
                }
            }
            return "null"
        }

        fun init(id: String, name: String) {
            packageName = BaseApp.instance.packageName
            appId = id
            appName = name

            // oaid is filled later by this callback, so it stays empty until the callback runs. A
            // null deviceId leaves it unchanged.
            UMConfigure.getOaid(
                BaseApp.instance
            ) { deviceId ->
                deviceId?.let {
                    oaid = it
                }
            }
        }

        /**
         * The subscription is not stored, so the request cannot be cancelled. Stream errors go to
         * the second consumer and are logged, while the try only catches exceptions thrown while
         * the call is being set up.
         */
        @SuppressLint("CheckResult")
        fun postActionData(actionDataBean: ReportParams) {
            try {

                NetworkApi.actionDataCount(actionDataBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            Logger.log(TAG, it.data)
                        },
                        {
                            Logger.log(TAG, it.toString())
                        }
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        const val TAG = "ActionCountUtils"
        /**
         * Every report reads this field, and it is empty until init sets it.
         */
        var appId: String = ""
        var appName: String = ""
        var packageName: String = ""
        var oaid: String = ""
    }
}
