/*
 * Rewrites the URL of each outgoing OkHttp request that carries a Domain-Name header, by looking
 * the header's value up in a map of base URLs shared by the whole process. Callers fill the map
 * through the chained add, set and remove methods on the single instance and install the
 * interceptor from getInterceptor on their client. Each request then passes through rewriteUrl,
 * which resolves the header, strips it, and swaps in the mapped base through replaceHost. The map
 * is a plain HashMap with no locking, shared by configuration calls and by every intercepted
 * request.
 */
package app.domain

import app.network.ClientConfig
import http.HttpUtils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import java.util.HashMap

class DomainRewriter private constructor() {

    /**
     * Keyed by Domain-Name header value; the entry under defaultUrlKey holds the default base. If
     * this is set to null, the methods that use !! throw, while findUrl returns null.
     */
    var urlMap: MutableMap<String, String>? = HashMap()

    val domainHeader = "Domain-Name"

    private val domainInterceptor = Interceptor { chain ->
        chain.proceed(rewriteUrl(chain.request()))
    }

    fun getInterceptor(): Interceptor {
        return domainInterceptor
    }

    companion object {

        @Volatile
        private var instance: DomainRewriter? = null

        /**
         * Mutable; changing it does not move an entry already stored under the old key.
         */
        var defaultUrlKey = "http_default_url_key"

        /**
         * Uses double-checked locking on the volatile field; the result is typed nullable but is
         * always assigned before return.
         */
        fun getInstance(): DomainRewriter? {
            if (instance == null) {
                synchronized(DomainRewriter::class.java) {
                    if (instance == null) {
                        instance = DomainRewriter()
                    }
                }
            }
            return instance
        }

    }

    fun addUrl(urlKey: String, urlValue: String): DomainRewriter {
        urlMap!![urlKey] = urlValue
        return this
    }

    fun setDefaultUrl(urlValue: String): DomainRewriter {
        urlMap!![DomainRewriter.defaultUrlKey] = urlValue
        return this
    }

    fun addUrls(urlMap: Map<String, String>): DomainRewriter {
        if (!urlMap.isEmpty()) {
            this.urlMap?.putAll(urlMap)
        }
        return this
    }

    fun removeUrl(urlKey: String): DomainRewriter {
        urlMap!!.remove(urlKey)
        return this
    }

    /**
     * Empties the map first, then clears the ClientConfig cache and resets HttpUtils.
     */
    fun clearUrls(): DomainRewriter {
        urlMap!!.clear()
        ClientConfig.getInstance().clearCache()
        HttpUtils.reset()
        return this
    }

    fun findUrl(domainName: String): String? {
        return urlMap?.get(domainName)
    }

    fun getUrl(urlKey: String): String? {
        return urlMap!![urlKey]
    }

    fun getDefaultUrl(): String? {
        return getUrl(defaultUrlKey)
    }

    /**
     * Throws NullPointerException when HttpUrl.parse rejects the string.
     */
    fun parseUrl(url: String): HttpUrl {
        val newUrl = HttpUrl.parse(url)
        return newUrl!!
    }

    /**
     * Returns "" when the header is absent, the single value when there is one, and throws
     * IllegalArgumentException for two or more.
     */
    private fun resolveDomainHeader(request: Request): String {
        val allDomainNameList = request.headers(domainHeader)
        if (allDomainNameList == null || allDomainNameList.size == 0) {
            return ""
        }

        if (allDomainNameList.size > 1) {
            throw IllegalArgumentException("Only one Domain-Name in the headers")
        }
        return request.header(domainHeader)!!
    }

    /**
     * The header is removed whenever it is present, even if its value has no mapping; in that case
     * the URL is left as it was.
     */
    private fun rewriteUrl(originalRequest: Request): Request {
        val requestBuilder = originalRequest.newBuilder()
        val domainName = resolveDomainHeader(originalRequest)
        val hasDomainName = domainName.isNotEmpty()

        var newUrl: HttpUrl? = null
        if (hasDomainName) {
            val domainUrl = findUrl(domainName)
            if (domainUrl != null) {
                newUrl = parseUrl(domainUrl)
            }
            requestBuilder.removeHeader(domainHeader)
        }

        if (newUrl != null) {
                newUrl = replaceHost(newUrl, originalRequest.url())
                val newRequest = requestBuilder
                        .url(newUrl)
                        .build()
                return newRequest
        }

        return requestBuilder.build()
    }

    /**
     * With no default stored, only scheme, host and port come from domainUrl, so its path is
     * dropped. Otherwise every occurrence of the default's text in the full original URL is
     * replaced, case-sensitively, by domainUrl's text, so a mapped path is kept. If the default
     * text does not occur, the URL comes back unchanged.
     */
    fun replaceHost(domainUrl: HttpUrl, originalUrl: HttpUrl): HttpUrl {
        val url = originalUrl.toString()
        val host = getDefaultUrl() ?: return originalUrl.newBuilder()
                .scheme(domainUrl.scheme()).host(domainUrl.host()).port(domainUrl.port()).build()
        return parseUrl(url.replace(host, domainUrl.toString(), false))
    }
}
