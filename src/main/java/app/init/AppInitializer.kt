/*
 * Performs one-time app startup in order: async cleanup of old log files, the logger switch taken
 * from the app config, service initialization, event tracking, the ARouter router, and finally the
 * global RxJava error handler.
 */
package app.init

import android.annotation.SuppressLint
import android.app.Application
import app.log.LogFileManager
import app.service.ServiceInitializer
import app.util.EventTracker
import app.util.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.obtenia.ydlcommon.base.BaseApp
import io.reactivex.plugins.RxJavaPlugins

@SuppressLint("StaticFieldLeak")
object AppInitializer {

    private fun initRouter(app: Application, isDebug: Boolean) {
        if (isDebug) {
            // Log and debug modes are switched on only when isDebug is true, and before
            // ARouter.init so that they take effect.
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(app)
    }

    private fun setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(RxErrorHandler)
    }

    fun init(app: Application, isDebug: Boolean) {
        LogFileManager.getInstance().cleanupOldLogsAsync()

        // 初始化 Logger 的日志开关
        Logger.isLog = BaseApp.getInstance().config.isLog

        ServiceInitializer.init(app)

        // 事件追踪
        EventTracker.init()

        initRouter(app, isDebug)
        setupRxErrorHandler()
    }
}
