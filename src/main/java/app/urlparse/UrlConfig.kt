/*
 * Decides whether a link should be followed: it must contain one of three schemes and one of four
 * known paths. The schemes and paths are mutable static fields, so changing them at runtime
 * changes every later check.
 */
package app.urlparse

import android.text.TextUtils

class UrlConfig {

    companion object UrlMatcher {
        @JvmStatic
        var userScheme = "ydl-user://"
        @JvmStatic
        var zixunScheme = "ydl-zixun://"
        @JvmStatic
        var testScheme = "ydl-test://"
        @JvmStatic
        var detailPath = "test/detail"
        @JvmStatic
        var resultPath = "test/result"
        @JvmStatic
        var payPath = "test/pay"
        @JvmStatic
        var listPath = "test/list"

        private fun matchesKnownPrefix(url: String):Boolean {

            // These are plain substring checks, so the path can appear anywhere in the URL,
            // including in a query value.
            return url.contains(detailPath) || //当前path是对的
                    url.contains(resultPath) ||
                    url.contains(payPath) ||
                    url.contains(listPath)
        }

        /**
         * @return 是否建议跳转
         */
        fun isSupportedUrl(url: String): Boolean {
            // Empty input is rejected before any substring check.
            if (TextUtils.isEmpty(url)) {
                return false
            }

            if (url.contains(userScheme) && matchesKnownPrefix(url)) {//uscheme是对的
                return true
            }
            if (url.contains(zixunScheme) && matchesKnownPrefix(url)) {
                    return true
            }
            if (url.contains(testScheme) && matchesKnownPrefix(url)) {
                return true
            }
            return false
        }
    }
}
