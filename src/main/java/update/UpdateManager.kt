package update

import android.app.Activity
import account.AppUpdateParam
import app.net.common.RxHelper
import app.store.DataProvider
import com.obtenia.ydlcommon.bean.VersionData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tools.AppUtils

/**
 * Asks the server ("site/cmd") for the newest app version and tells whether it is later than the
 * installed one.
 */
class UpdateManager private constructor() {

    /** Called on the main thread. */
    interface Callback {
        fun onFailed()

        fun onVersionChecked(version: VersionData)
    }

    fun checkUpdate(activity: Activity, callback: Callback) {
        DataProvider.http.appWillUp2(AppUpdateParam(OS_TYPE_ANDROID))
                .compose(RxHelper.resultData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onVersionChecked(it) }, { callback.onFailed() })
    }

    /** Whether [ver] is later than the installed version, comparing the dotted numbers one by one. */
    fun isNeedUpdate(activity: Activity, ver: String?): Boolean {
        val offered = numbers(ver)
        val installed = numbers(AppUtils.getVersionName(activity))
        for (i in 0 until maxOf(offered.size, installed.size)) {
            val a = offered.getOrElse(i) { 0 }
            val b = installed.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        return false
    }

    private fun numbers(version: String?): List<Int> =
            version.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }

    companion object {
        private const val OS_TYPE_ANDROID = 2
        private val instance = UpdateManager()

        @JvmStatic
        fun getInstance(): UpdateManager = instance
    }
}
