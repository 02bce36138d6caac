/*
 * Builds route query strings from route parameters and classifies URL strings by their scheme
 * prefix. The only state is the set of prefix strings in the companion object, and each function
 * is a standalone check or conversion, so callers can use them in any order.
 */
package app.router3

import android.text.TextUtils
import app.router2.RouteParams
import java.net.URLDecoder
import java.net.URLEncoder

class RouterUrls{
    companion object {
        private var ydlRouterUrl = "ydl-user://"
        /**
         * This prefix differs from ydlRouterUrl only by a leading double quote, which lets
         * isRouterUrl accept a user-scheme URL that still carries an opening quote.
         */
        private var ydlRouterUrlStart: String= "\"ydl-user://"
        private var ydlRouterUrl2 = "ydl-zixun://"
        private var ydlRouterUrl3 = "ydl-test://"
        private var ydlHaoShiRouterUrl = "haoshi://"
        private var ydlHttp = "http"

        /**
         * 将params转为字符串
         */
        fun ergodic(params: RouteParams?): String {
            // A null params and an empty extra map both give the empty string, so the result can
            // be appended to a route without a check.
            if (params == null) {
                return ""
            }
            //添加路由参数
            var jsonString = StringBuffer()
            if(params.extra.isNotEmpty()) {
                // This builds a single-quoted, JSON-like object, for example
                // {'id':'5','url':'a%2Fb'}. Keys are appended unescaped, so a
                // quote or '&' in them changes the result.
                jsonString.append("?params={")
                var i = 0
                val size = params.extra.size
                for (entry: Map.Entry<String, String> in params.extra) {
                    jsonString.append("'")
                    jsonString.append(entry.key)
                    jsonString.append("'")
                    jsonString.append(":")
                    jsonString.append("'")
                    // The url value is decoded before it is encoded, so an already encoded value
                    // is not encoded twice: "a%2Fb" becomes "a/b" and then "a%2Fb" again, where
                    // the else branch would give "a%252Fb". A value that cannot be decoded, such
                    // as a lone percent sign, makes URLDecoder throw IllegalArgumentException out
                    // of this method.
                    if ("url" == entry.key && !TextUtils.isEmpty(entry.value)) {
                        jsonString.append(
                            URLEncoder.encode(
                                URLDecoder.decode(
                                    (entry.value),
                                    "UTF-8"
                                ), "UTF-8"
                            )
                        )
                    } else {
                        jsonString.append(URLEncoder.encode(entry.value, "UTF-8"))
                    }
                    // i counts the entries written so far, so each value is closed with a quote
                    // and only entries before the last one get a trailing comma.
                    if (i+1 < size) {
                        jsonString.append("'")
                        jsonString.append(",")
                    } else {
                        jsonString.append("'")
                    }
                    i++
                }
                jsonString.append("}")
            }
            return jsonString.toString()
        }

        /**
         * 判断是否为好时路由链接
         */
        fun isHaoShiRouterUrl(url: String): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            // The prefix may appear anywhere in the string, not only at its start.
            if (url.contains(ydlHaoShiRouterUrl)) {
                return true
            }
            return false
        }

        fun isRouterUrl(url:String):Boolean{
            if (TextUtils.isEmpty(url)) {
                return false
            }
            // The user scheme must begin the string, optionally after one double quote, while the
            // zixun and test schemes may appear anywhere; any string starting with "http" also
            // counts, which covers https.
            if (url.contains(ydlRouterUrl) && (url.startsWith(ydlRouterUrl) || url.startsWith(
                    ydlRouterUrlStart
                ))
            ) {
                return true
            } else if (url.contains(ydlRouterUrl2)) {
                return true
            } else if (url.contains(ydlRouterUrl3)) {
                return true
            } else {
                if (url.startsWith(ydlHttp)) {
                    return true
                }
            }
            return false
        }
    }
}
