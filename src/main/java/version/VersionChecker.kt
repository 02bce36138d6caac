/*
 * checkUpdate sends the request on an io thread and delivers the answer on the main thread.
 * isNewVersion compares an offered name with the one AppUtils reads from the package. The shared
 * instance comes from getInstance, and neither method keeps state between calls.
 */
package version

import android.app.Activity
import android.content.Context
import account.AppUpdateParam
import app.net.common.RxHelper
import app.store.DataProvider
import com.obtenia.ydlcommon.bean.VersionData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tools.AppUtils

/**
 * Asks the server ("site/cmd") for the newest app version and compares version names.
 */
class VersionChecker private constructor() {

    /** onResult comes on the main thread; onFailed when the request or the answer failed. */
    interface Callback {
        fun onResult(versionData: VersionData?)

        fun onFailed()
    }

    fun checkUpdate(activity: Activity, callback: Callback) {
        DataProvider.http.appWillUp2(AppUpdateParam(OS_TYPE_ANDROID))
                .compose(RxHelper.resultData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onResult(it) }, { callback.onFailed() })
    }

    fun getVersionName(context: Context): String = AppUtils.getVersionName(context)

    /** Whether [version] is later than the installed one, comparing the dotted numbers one by one. */
    fun isNewVersion(context: Context, version: String?): Boolean {
        val offered = numbers(version)
        val installed = numbers(getVersionName(context))
        for (i in 0 until maxOf(offered.size, installed.size)) {
            // Missing parts count as 0, so "2.0" equals "2.0.0". "1.10.0" against an installed
            // "1.9" is newer because 10 > 9 at the second place.
            val a = offered.getOrElse(i) { 0 }
            val b = installed.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        // Equal versions are not counted as new.
        return false
    }

    private fun numbers(version: String?): List<Int> =
            version.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }

    companion object {
        private const val OS_TYPE_ANDROID = 2
        private val instance = VersionChecker()

        @JvmStatic
        fun getInstance(): VersionChecker = instance
    }
}
