/*
 * Opens in-app links: an address whose host is h5 is unpacked and sent to the H5 page route
 * through ARouter, and every other address goes to Router. Both open methods stop silently on a
 * null or empty link. In the h5 branch they always return after trying, so a decode failure is
 * logged and never falls through to Router. isProviderAvailable separately checks whether ARouter
 * can supply a provider.
 */
package app.link

import android.net.Uri
import android.text.TextUtils
import app.router2.RouteParams
import app.router2.Router
import app.router3.RouterUrls
import app.util.Logger
import app.util.Logger as UiLogger
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object LinkRouter {
    /**
     * Any exception from the lookup is logged and counted as unavailable, and so is a null result.
     */
    fun <T : IProvider> isProviderAvailable(clz: Class<T>): Boolean {
        return try {
            null != ARouter.getInstance().navigation(clz)
        } catch (e: Exception) {
            Logger.log(e.toString())
            false
        }

    }

    fun openLink(linkUrl: String?) {
        if (TextUtils.isEmpty(linkUrl)) {
            return
        }
        val uri = Uri.parse(linkUrl)
        if (uri != null) {
            val host = uri.host
            if (!TextUtils.isEmpty(host)) {
                if (host == "h5") {
                    try {
                        val encodeParam = uri.getQueryParameter("params")
                        // A malformed percent escape makes decode throw IllegalArgumentException,
                        // and then the raw query value is sent unchanged.
                        val params = try { URLDecoder.decode(encodeParam, "UTF-8") } catch (e: IllegalArgumentException) { encodeParam }
                        ARouter.getInstance().build("/new_h5/h5").withSerializable("routerParam", params).navigation()
                    }catch (npe:NullPointerException){
                        UiLogger.log("params参数为空")
                    }catch (use:UnsupportedEncodingException){
                        UiLogger.log("解码错误")
                    }catch (uos:UnsupportedOperationException){
                        UiLogger.log("这不是一个uri格式的地址")
                    }
                    return
                }
            }
        }
        Router.router(linkUrl)
    }

    fun openLinkWithParams(linkUrl: String?, params: RouteParams?, callBack: String?) {
        if (TextUtils.isEmpty(linkUrl)) {
            return
        }
        // The query is appended only so the h5 branch can read it, and the Router call below gets
        // the bare linkUrl and params. A null callBack is concatenated as the text null, e.g.
        // ...&callback=null.
        val uri = Uri.parse(linkUrl + RouterUrls.ergodic(params) + "&callback=" + callBack)
        if (uri != null) {
            val host = uri.host
            if (!TextUtils.isEmpty(host)) {
                if (host == "h5") {
                    try {
                        val encodeParam = uri.getQueryParameter("params")
                        // This local params shadows the RouteParams argument inside the try. The
                        // h5 route receives only this decoded string, and callBack is not passed
                        // to it separately.
                        val params = try { URLDecoder.decode(encodeParam, "UTF-8") } catch (e: IllegalArgumentException) { encodeParam }
                        ARouter.getInstance().build("/new_h5/h5").withSerializable("routerParam", params).navigation()
                    }catch (npe:NullPointerException){
                        UiLogger.log("params参数为空")
                    }catch (use: UnsupportedEncodingException){
                        UiLogger.log("解码错误")
                    }catch (uos:UnsupportedOperationException){
                        UiLogger.log("这不是一个uri格式的地址")
                    }
                    return
                }
            }
        }
       Router.router(linkUrl, params)
    }
}
