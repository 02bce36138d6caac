package datasource

import android.app.Application
import app.util.Logger

/**
 * Each getter returns an existing singleton on every access; nothing is created here.
 */
object AppEnvironment {
    /**
     * 网络相关数据.
     */
    val http: HttpDataSource
        get() {
            return HttpDataSourceImpl.instance
        }

    /**
     * sp相关数据.
     */
    val local: LocalDataSource
        get() {
            return LocalDataSourceImpl.getInstance()
        }

    /**
     * 内存数据
     */
    val ram: RamDataSource
        get() {
            return GlobalConfig.instance
        }

    /**
     * The app's debug flag: in a debug build the app logs.
     */
    fun setDebug(app: Application, debug: Boolean) {
        Logger.isLog = debug
    }
}
