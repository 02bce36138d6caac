/*
 * Checks that a url is non-empty and accepted by RouterUrls, then parses it into RouterParams and
 * hands the result to RouterAnalysis. The Boolean tells the caller whether the url was taken as a
 * route.
 */
package app.router

import android.text.TextUtils
import app.router2.RouterAnalysis
import app.router3.RouterUrls
import java.io.UnsupportedEncodingException

/**
 * 路由跳转
 * 路由地址由方法名路径(method)与参数(params)两部分组成，解析见 RouterParams
 */
class HaoShiRouter {
	companion object {
		/**
		 * 路由执行
		 */
		@Throws(UnsupportedEncodingException::class)
		private operator fun invoke(url: String) {
			val params = RouterParams(url)
			RouterAnalysis.instance.routerHaoShiInvoke(params)
		}

		/**
		 * 地址为路由地址时执行跳转并返回true，否则返回false
		 */
		@Throws(UnsupportedEncodingException::class)
		fun router(url: String?): Boolean {
			if (TextUtils.isEmpty(url))
				return false
			if (!RouterUrls.isHaoShiRouterUrl(url!!))
				return false
			invoke(url)
			return true
		}
	}
}
