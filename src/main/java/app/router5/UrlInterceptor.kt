/*
 * Claims a URL for the JS bridge when UrlConfig supports it, then parses and dispatches it; true
 * means claimed, even if the dispatched call fails.
 */
package app.router5

import app.urlparse.UrlConfig
import app.urlparse.UrlParser

/**
 * URL拦截器。
 *
 * 匹配的URL会被解析并交给JsBridgeRouter分发。
 */
class UrlInterceptor {

    /**
     * 处理URL
     *
     * @param url 待处理的URL字符串
     * @return true 表示URL已被拦截处理，false 表示未处理
     */
    fun handleUrl(url: String): Boolean {
        if (UrlConfig.isSupportedUrl(url)) {
            val parser = UrlParser(url)
            JsBridgeRouter.instance.dispatch(parser)
            return true
        }
        return false
    }
}
