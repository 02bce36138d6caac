/*
 * Stores the shake and voice flags as booleans in one private SharedPreferences file, which is
 * fetched anew on each access. Both flags read as true until a put call stores a value.
 */
package datasource

import android.content.Context
import android.content.SharedPreferences
import com.obtenia.ydlcommon.base.BaseApp

class LocalDataSourceImpl private constructor() : LocalDataSource {
    companion object {

        fun getInstance(): LocalDataSourceImpl {
            return LocalDataSourceImpl.InstanceHolder.INSTANCE
        }

        private val YDL_COMMON = "ydl_common"
        private val VOICE = "voice"
        private val SHAKE = "shake"
    }

    object InstanceHolder {
        val INSTANCE = LocalDataSourceImpl()
    }

    override fun isShake(): Boolean {
        return ydlSP.getBoolean(SHAKE, true)
    }

    override fun isVoice(): Boolean {
        return ydlSP.getBoolean(VOICE, true)
    }

    override fun putShake(shake: Boolean) {
        // apply writes to disk in the background, so a read right after still sees the new value
        // from memory.
        ydlSP.edit().putBoolean(SHAKE, shake).apply()
    }

    override fun putVoice(voice: Boolean) {
        ydlSP.edit().putBoolean(VOICE, voice).apply()
    }


    private val ydlSP: SharedPreferences
        get() = BaseApp.getApp().getSharedPreferences(YDL_COMMON, Context.MODE_PRIVATE)
}
