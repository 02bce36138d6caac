/*
 * Builds an analytics record of a user action from the given fields plus app version, device,
 * network and screen details, then uploads it through ActionRepository. reportAction fills a
 * PayRequest.Builder and passes the built request to uploadAction, which subscribes on the IO
 * scheduler and observes on the main thread. Any exception raised while building the request or
 * starting the upload is caught here, so callers never see a failure.
 */
package app.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.repository.ActionRepository
import tools.DeviceUtils as DeviceTool
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ActionCountUtils {
    companion object Reporter {
        const val TAG = "ActionCountUtils"

        /**
         * Recomputed on every read: true only when an active network exists and its type is Wi-Fi.
         * A missing network or any exception during the lookup yields false.
         */
        private val isWifiConnected: Boolean
            get() {
                try {
                    val cm = DeviceTool.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = cm.activeNetworkInfo
                    return activeNetwork != null
                            && activeNetwork.type == ConnectivityManager.TYPE_WIFI

                } catch (e: Exception) {
                    return false
                }

            }

        fun reportAction(uid: String?, partId: String, position: String, url: String, api: String, sign1: String) {
            try {
                val societyActionMAE1Request = PayRequest.Builder()
                societyActionMAE1Request.partId(partId)
                societyActionMAE1Request.position(position)
                societyActionMAE1Request.url(url)
                // A null uid is left out of the request rather than sent.
                if (uid != null) {
                    societyActionMAE1Request.uid(uid)
                }
                societyActionMAE1Request.time(System.currentTimeMillis())
                societyActionMAE1Request.appVersion(DeviceTool.getAppVersion(DeviceTool.getContext()))
                societyActionMAE1Request.appId("demo-app-android-user")
                societyActionMAE1Request.api(api)
                // The brand is trimmed and upper-cased, so " samsung " is sent as "SAMSUNG".
                societyActionMAE1Request.manufacturer(Build.BRAND.trim().uppercase())
                societyActionMAE1Request.model(Build.MODEL)
                societyActionMAE1Request.os("Android")
                societyActionMAE1Request.osVersion(Build.VERSION.RELEASE)
                // The network is encoded as 0 when on Wi-Fi and 1 otherwise.
                societyActionMAE1Request.wifi(if (isWifiConnected) 0 else 1)
                societyActionMAE1Request.sign1(sign1)
                societyActionMAE1Request.screenWidth(DeviceTool.getScreenWidth(DeviceTool.getContext()))
                societyActionMAE1Request.screenHeight(DeviceTool.getScreenHeight(DeviceTool.getContext()))
                // Because the catch below is empty, a failure in any builder call drops the action
                // with no upload and no log.
                uploadAction(societyActionMAE1Request.build())
            } catch (e: Exception) {
            }

        }

        fun uploadAction(actionDataBean: PayRequest) {
            try {
                // results and errors of the upload are ignored
                ActionRepository.upload(actionDataBean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
