/*
 * Turns route URLs into navigation. Each public router overload rejects null, empty or non-route
 * URLs with false. Otherwise it builds the final string from the URL, the output of
 * RouterUrls.ergodic and an optional callback, and returns true even if dispatch later fails.
 * invoke wraps web links into the h5 route, parses the result, and then either opens another app
 * through an intent or hands the parser to RouterAnalysis for reflective dispatch.
 */
package app.router2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import app.router3.RouterUrlParser
import app.router3.RouterUrls
import com.obtenia.ydlcommon.base.BaseApp
import common.api.RouterConstants

/**
 * 路由跳转
 */
class Router private constructor() {

    companion object {

        private fun invoke(url: String) {
            var routerUrlParser: RouterUrlParser
            // The check also matches "https", so any web link is sent to the ROUTER_H5_H5 route,
            // with the link stored under the EXTRA_URL key.
            if (url.startsWith("http")) {
                val routeParams = RouteParams().apply {
                    putExtra(RouterConstants.EXTRA_URL, url)
                }
                routerUrlParser = RouterUrls.ergodic(routeParams).let {
                    RouterUrlParser(RouterConstants.ROUTER_H5_H5 + it)
                }
            } else {
                routerUrlParser = RouterUrlParser(url)
            }
            if (routerUrlParser.isOtherApp) {
                // An "app" link opens the other app at the uri it carries.
                routerUrlParser.otherAppUri?.let {
                    try {
                        // Started from the application context rather than an Activity, so
                        // FLAG_ACTIVITY_NEW_TASK is needed. If no app handles the uri, the failure
                        // is only logged.
                        BaseApp.getApplication().startActivity(Intent(Intent.ACTION_VIEW, it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (e: ActivityNotFoundException) {
                        Log.e("Router", "no app opens $it")
                    }
                }
                // Returns even when otherAppUri is null, so a link to another app is never passed
                // to RouterAnalysis.
                return
            }
            RouterAnalysis.instance.routerInvoke(routerUrlParser)
        }

        /**
         * @param url 路由url
         */
        fun router(url: String?): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            if (!RouterUrls.isRouterUrl(url!!)) {
                return false
            }
            invoke(url)
            return true
        }

        /**
         * @param url 路由url
         * @param params 路由参数
         */
        fun router(url: String?, params: RouteParams?): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            if (!RouterUrls.isRouterUrl(url!!)) {
                return false
            }
            // The ergodic output is appended directly, with no separator added here.
            invoke(url + RouterUrls.ergodic(params))
            return true
        }

        /**
         * @param url 路由url
         * @param params 路由参数
         * @param callBack 回调Name
         */
        fun router(url: String?, params: RouteParams?, callBack: String?): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            if (!RouterUrls.isRouterUrl(url!!)) {
                return false
            }
            // String concatenation turns a null callBack into the literal text "null" after
            // "&callback=".
            invoke(url + RouterUrls.ergodic(params) + "&callback=" + callBack)
            return true
        }

    }

}
