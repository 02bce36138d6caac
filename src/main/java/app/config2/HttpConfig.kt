/*
 * One shared instance per process. buildClient uses the context that loadConfig stores, and the
 * companion's address fields stay empty strings until loadConfig runs. Each address is the chosen
 * root plus a fixed path segment, so they all move together. fetchDynamicToken and fetchBaseUrls
 * run on RxJava's io scheduler and change shared state only on a successful answer; failures are
 * only logged.
 */
package app.config2

import android.annotation.SuppressLint
import android.content.Context
import app.api.NetworkApi
import app.cookie.PersistentCookieStore
import app.config5.GatewayRequestDTO
import app.domain.DomainRewriter
import app.net.cookie.PersistentCookieJar
import app.util.Logger
import com.obtenia.ydlcommon.base.config.YDLConstants
import http.HttpUtils
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The server addresses of the app's environment, and the app key that the server hands out.
 * loadConfig picks the addresses of an environment; the system property [SERVER_PROPERTY], when
 * set, points every address at that one server instead.
 */
class HttpConfig private constructor() {

    private var context: Context? = null

    /**
     * Chooses the addresses for appEnv; an unknown environment gets the production ones.
     */
    fun loadConfig(context: Context, appEnv: String) {
        // The application context is kept so that a passed-in activity is not held; the context
        // itself is the fallback when that is null.
        this.context = context.applicationContext ?: context
        // A non-blank property wins over appEnv and gets a trailing slash when it lacks one: a
        // value ending in "host" becomes "host/", so serverUrl ends in "host/api/".
        val root = System.getProperty(SERVER_PROPERTY)?.takeIf { it.isNotBlank() }?.let { if (it.endsWith("/")) it else "$it/" }
            ?: when (appEnv) {
                YDLConstants.test -> "https://test-api.medical.example/"
                YDLConstants.autoTest -> "https://autotest-api.medical.example/"
                YDLConstants.newTest -> "https://newtest-api.medical.example/"
                else -> "https://api.medical.example/"
            }
        // env keeps appEnv as given, even an unknown one that got the production root.
        env = appEnv
        serverUrl = root + "api/"
        javaApiUrl = root + "java/"
        baseUrl = root + "gateway/"
        javaUrl = root + "javadomain/"
        apiRoot = root + "login/"
        h5Url = root + "h5/"
        mH5Url = root + "m/"
    }

    /**
     * The client every service uses: routes requests by their Domain-Name header and keeps the
     * server's cookies across starts.
     */
    fun buildClient(): OkHttpClient {
        // Each call builds a new client, with 15 s to connect and 20 s to read and to write. The
        // !! throws if DomainRewriter.getInstance() returns null.
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(DomainRewriter.getInstance()!!.getInterceptor())
            .cookieJar(PersistentCookieJar(PersistentCookieStore(context)))
            .build()
    }

    /**
     * Asks the server for the app key that signs requests; until it answers the key is empty.
     */
    @SuppressLint("CheckResult")
    fun fetchDynamicToken() {
        // The returned Disposable is not kept, so nothing here cancels the request. An answer
        // without data or appKey leaves the previous key in place.
        NetworkApi.getDynamicToken()
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                response.data?.appKey?.let { dynamicAppKey = it }
            }, { Logger.log("fetchDynamicToken: $it") })
    }

    /**
     * Asks the gateway which base url serves each of the given domains, and sends the domains the
     * gateway takes over to it.
     */
    @SuppressLint("CheckResult")
    fun fetchBaseUrls(multipleUrl: HashMap<String, String>) {
        // An empty map sends no request at all.
        if (multipleUrl.isEmpty()) return
        val params = HashMap<String, Any>()
        // Only the map's keys go out, one GatewayRequestDTO each; the map's values are never read.
        params["baseUrlGatewayDTOList"] = multipleUrl.keys.map { GatewayRequestDTO(it) }
        NetworkApi.getBaseUrl(params)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                response.data?.baseUrlGatewayDTOList?.forEach {
                    val bizType = it.bizType
                    // Entries not routed through the gateway, or that have no bizType, register
                    // nothing with HttpUtils.
                    if (it.goGateway && bizType != null) {
                        HttpUtils.getInstance().config().addDomain(bizType, it.baseUrl)
                    }
                }
            }, { Logger.log("fetchBaseUrls: $it") })
    }

    companion object {
        /** System property with the one server that every address points at. */
        const val SERVER_PROPERTY = "medical.server.url"

        /**
         * Created together with the class, so getInstance always returns this one object.
         */
        private val instance = HttpConfig()

        @JvmStatic
        fun getInstance(): HttpConfig = instance

        /**
         * Holds the prod constant until loadConfig runs.
         */
        @JvmStatic
        var env: String = YDLConstants.prod
            private set

        @JvmStatic
        var serverUrl: String = ""
            private set

        @JvmStatic
        var javaApiUrl: String = ""
            private set

        @JvmStatic
        var baseUrl: String = ""
            private set

        @JvmStatic
        var javaUrl: String = ""
            private set

        /**
         * JvmName gives Java a getter name that does not clash with the explicit getApiRoot,
         * getH5Url and getMH5Url declared below.
         */
        @get:JvmName("apiRootValue")
        var apiRoot: String = ""
            private set

        @get:JvmName("h5UrlValue")
        var h5Url: String = ""
            private set

        @get:JvmName("mH5UrlValue")
        var mH5Url: String = ""
            private set

        /**
         * Written only by fetchDynamicToken's success handler, on an io thread.
         */
        private var dynamicAppKey: String = ""

        @JvmStatic
        fun getApiRoot(): String = apiRoot

        @JvmStatic
        fun getH5Url(): String = h5Url

        @JvmStatic
        fun getMH5Url(): String = mH5Url

        @JvmStatic
        fun getH5Root(): String = h5Url

        /** The root of the H5 pages: every caller appends a page path to it (e.g. "mine/black-list/"). */
        @JvmStatic
        fun getDynamicAppKey(): String = h5Url

        /** The secret that SignUtil signs with: the app key the server handed out. */
        @JvmStatic
        fun getSECRET(): String = dynamicAppKey
    }
}

/** The same configuration under the name that SdkConfig uses. */
typealias Config = HttpConfig
