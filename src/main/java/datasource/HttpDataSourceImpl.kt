/*
 * Uploads a log file, together with device, app and user details, as a multipart request.
 * uploadLog turns a LogParam into a map of text parts plus one file part on an IO thread, then
 * passes the map to YdlCommonApi. The API object is created on first use and kept in the single
 * instance; clearYdlCommonApi drops it so that the next upload builds a new one.
 */
package datasource

import app.net.common.ApiResponse2
import app.net.common.LogParam
import app.net.common.RxHelper
import com.obtenia.ydlcommon.base.BaseApp
import com.obtenia.ydlcommon.data.http.YdlCommonApi
import com.obtenia.ydlcommon.modular.IPlatformUserModuleService
import common.api.CommonUtils
import app.link.ServiceLocator
import tools.AppUtils
import tools.DeviceUtils as ScreenUtils
import http.HttpUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class HttpDataSourceImpl private constructor() : HttpDataSource {

    companion object {
        val instance: HttpDataSourceImpl
            get() = InstanceHolder.INSTANCE

        /**
         * 清除了这个 api 之后，下次请求需要重新走 创建 的过程.
         */
        fun clearYdlCommonApi() {
            // Only clears the field, so an upload that has already fetched the API keeps using the
            // old object.
            InstanceHolder.INSTANCE.api = null
        }
    }

    object InstanceHolder {
        internal val INSTANCE = HttpDataSourceImpl()
    }

    private var api: YdlCommonApi? = null

    override fun uploadLog(param: LogParam): Observable<ApiResponse2<Any?>> {
        return Observable.just(param)
                .compose(RxHelper.netCheck())
                .subscribeOn(Schedulers.io())
                .map {
                    // 处理并组装相应的参数
                    val rBody = HashMap<String, RequestBody>()
                    // Every text field is sent as text/plain; the map key is the part name.
                    val mediaType = MediaType.parse("text/plain")

                    rBody["apiurl"] = RequestBody.create(mediaType, it.apiurl)
                    rBody["os_type"] = RequestBody.create(mediaType, it.os_type.toString())
                    rBody["errorCode"] = RequestBody.create(mediaType, it.errorCode.toString())
                    rBody["errorMsg"] = RequestBody.create(mediaType, it.errorMsg)
                    rBody["ffrom"] = RequestBody.create(mediaType, CommonUtils.getChannelName())
                    rBody["isFromApp"] = RequestBody.create(mediaType, "1")
                    val deviceModel = ScreenUtils.getDeviceModel()
                    val osVersion = ScreenUtils.getOsVersion()
                    val versionName = AppUtils.getVersionName(BaseApp.getApp())
                    rBody["osBuild"] = RequestBody.create(mediaType,
                            "$deviceModel,$osVersion,$versionName")
                    // Timestamp in whole seconds, truncated, e.g. 12345 ms gives "12".
                    rBody["ts"] = RequestBody.create(mediaType, (System.currentTimeMillis() / 1000).toString())
                    rBody["version"] = RequestBody.create(mediaType, AppUtils.getVersionName(BaseApp.getApp()))
                    val userModuleService: IPlatformUserModuleService? = ServiceLocator.getUserModuleService()
                    val userInfo = userModuleService?.getUser()

                    // When there is no user service or no logged-in user, no uid or accessToken
                    // parts are sent.
                    if (null != userInfo) {
                        rBody["uid"] = RequestBody.create(mediaType, userInfo.userId)
                        rBody["accessToken"] = RequestBody.create(mediaType, userInfo.token)
                    }
                    val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), it.file)
                    // The key closes the quoted part name and adds a filename attribute, so the
                    // file goes out as uploadlog carrying the file's own name.
                    rBody["uploadlog\"; filename=\"" + it.file.name] = fileBody
                    rBody
                }
                .flatMap { getYdlCommonApi().uploadLog(it) }
    }

    /**
     * Creates the API through HttpUtils on the first call, or on the first call after
     * clearYdlCommonApi, and then reuses it.
     */
    private fun getYdlCommonApi(): YdlCommonApi {
        if (null == api) {
            api = HttpUtils.createApi(YdlCommonApi::class.java)
        }
        return api!!
    }
}
