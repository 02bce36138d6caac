/*
 * Keeps a red pocket time and an update flag in the private "app" SharedPreferences file behind
 * LocalStore, through one instance held in a holder object.
 */
package app.store

import android.content.Context
import android.content.SharedPreferences
import com.obtenia.ydlcommon.base.BaseApp

class SharedPrefStore private constructor() : LocalStore {

    companion object {
        private val APP = "app"
        private val RED_POCKET_TIME = "red_pocket_time"
        private val UPDATE = "update"

        val instance: SharedPrefStore
            get() = InstanceHolder.INSTANCE
    }

    object InstanceHolder {
        internal val INSTANCE = SharedPrefStore()
    }

    /**
     * Looked up again through the application on each access, not cached.
     */
    private val appSP: SharedPreferences
        get() = BaseApp.getApp().getSharedPreferences(APP, Context.MODE_PRIVATE)

    override fun getRedPocketTime(): Long {
        // Defaults to 0 until a time is first stored.
        return appSP.getLong(RED_POCKET_TIME, 0)
    }

    override fun hasUpdate(): Boolean {
        return appSP.getBoolean(UPDATE, false)
    }

    override fun putRedPocketTime(time: Long) {
        // apply() saves to disk in the background and reports no failure.
        appSP.edit().putLong(RED_POCKET_TIME, time).apply()
    }

    override fun putUpdate(update: Boolean) {
        appSP.edit().putBoolean(UPDATE, update).apply()
    }
}
