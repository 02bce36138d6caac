/*
 * Gathers the common request fields when an instance is built. The init block fills device and app
 * details, the channel name, and the user id and token, but only when a user module service and a
 * user both exist. It also stamps the time in seconds. The fields are JVM fields, so Java code
 * reads and writes them directly.
 */
package app.net.common

import app.link.ServiceLocator
import com.obtenia.ydlcommon.base.BaseApp
import com.obtenia.ydlcommon.modular.IPlatformUserModuleService
import common.api.UserInfo2
import datasource.AppEnvironment
import tools.DeviceUtils as ScreenUtils

open class CommonParams {
    @JvmField
    var uid: String
    @JvmField
    var accessToken: String

    @JvmField
    var osBuild: String
    @JvmField
    var isFromApp: String
    @JvmField
    var ffrom: String
    @JvmField
    var ts: String
    @JvmField
    var version: String

    init {
        // These defaults stay when no user service or no user is found.
        uid = "0"
        accessToken = ""
        val model = ScreenUtils.getModel()
        val systemVersion = ScreenUtils.getSystemVersion()
        val manufacturer = ScreenUtils.getManufacturer()
        val appVersionName = ScreenUtils.getAppVersionName(
                BaseApp.getApplication())
        // Comma-joined in the order model, system version, manufacturer, app version name.
        osBuild = model + "," + systemVersion + "," + manufacturer + "," + appVersionName
        isFromApp = "1"
        ffrom = AppEnvironment.ram.channelName


        val moduleService: IPlatformUserModuleService? = ServiceLocator
                .getUserModuleService()

        var userInfo: UserInfo2? = moduleService?.getUser()
        if (userInfo != null) {
            uid = userInfo.userId
            accessToken = userInfo.token
        }
        // Epoch seconds taken at construction, so a reused instance keeps its first timestamp.
        ts = (System.currentTimeMillis() / 1000).toString() + ""
        version = ScreenUtils.getAppVersionName(
                BaseApp.getApplication())
    }
}
