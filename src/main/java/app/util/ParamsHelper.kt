/*
 * Builds the common request parameters sent with calls and checks whether a named service is
 * running. buildParams reads the environment from the app config, the device and app version from
 * helpers, the current user through ServiceLocator and the channel from AppEnvironment. It puts
 * them all into a new mutable map.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import com.obtenia.ydlcommon.base.BaseApp
import com.obtenia.ydlcommon.modular.IPlatformUserModuleService
import common.api.UserInfo2
import datasource.AppEnvironment
import app.link.ServiceLocator
import tools.AppUtils as RxAppTool
import tools.DeviceUtils as ScreenUtils

object ParamsHelper {

    /**
     * 构建公共参数
     */
    fun buildParams(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        val apkDebug = BaseApp.instance.config
        val rType = when (apkDebug.getAppEnv()) {
            "test" -> 1
            "new_test" -> 2
            else -> 0
        }
        // Joins the device model, system version and app version name with commas.
        val osBuild = ScreenUtils.getDeviceModel().toString() + "," +
            ScreenUtils.getSystemVersion().toString() + "," +
            RxAppTool.getAppVersionName(BaseApp.getApp())
        var user: UserInfo2? = null
        val moduleService: IPlatformUserModuleService? = ServiceLocator.getUserModuleService()
        if (moduleService != null) {
            user = moduleService.getUser()
        }
        //0=正式环境 1=测试环境 2=新测试环境
        map["isDevelopment"] = rType
        // With no user service, no user or a null field, uid and accessToken fall back to empty
        // strings.
        if (user != null) {
            map["uid"] = user.userId ?: ""
        } else {
            map["uid"] = ""
        }
        if (user != null) {
            map["accessToken"] = user.token ?: ""
        } else {
            map["accessToken"] = ""
        }
        map["isFromApp"] = "1"
        map["version"] = RxAppTool.getAppVersionName(BaseApp.getApp())
        map["osBuild"] = osBuild
        map["ffrom"] = AppEnvironment.ram.channelName
        map["osType"] = "android"
        return map
    }

    /**
     * 判断服务是否开启
     *
     * @return true 运行中 false 停止运行
     */
    fun isServiceRunning(context: Context, className: String): Boolean {
        if (className.isEmpty()) {
            return false
        }
        val myManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only up to 30 running services are examined, so a service beyond that is reported as not
        // running.
        val runningService = myManager.getRunningServices(30)
        if (runningService.isEmpty()) {
            return false
        }
        var isRunning = false
        // The loop does not stop at a match, and the flag only ever turns true.
        for (service in runningService) {
            if (service.service.className == className) {
                isRunning = true
            }
        }
        return isRunning
    }

}
