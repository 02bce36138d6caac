/*
 * parseQuery undoes buildQuery. A map built into a query and parsed back comes out with the same
 * keys in the same order, except that null values return as empty strings.
 */
package util

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * The query part of a url as a map of its parameters, and back.
 */
object UrlQueryUtils {

    /** The parameters of the url's query (the part after "?", without any "#" fragment), decoded, in order. */
    @JvmStatic
    fun parseQuery(url: String?): MutableMap<String, String> {
        val params = LinkedHashMap<String, String>()
        if (url == null) return params
        val start = url.indexOf('?')
        if (start < 0) return params
        val end = url.indexOf('#', start).let { if (it < 0) url.length else it }
        url.substring(start + 1, end).split('&').filter { it.isNotEmpty() }.forEach {
            val i = it.indexOf('=')
            val key = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            // For example, "a?x=1&y=%20b&z#f" gives x="1", y=" b", z="". A repeated key keeps its
            // first position but takes its last value, and a bad escape such as "%zz" throws.
            params[key] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
        return params
    }

    /** "key=value&..." of the parameters, encoded. */
    @JvmStatic
    fun buildQuery(params: Map<String, String?>): String =
        params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
}
