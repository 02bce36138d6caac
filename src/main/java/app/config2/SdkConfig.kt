/*
 * Collects app settings through a fluent Builder and then copies them into an SdkConfig, which
 * keeps a reference to that builder. Calling initEnv on the config passes BaseApp.config to the
 * builder's initEnv. That method loads Config for the builder's environment and points HttpUtils
 * at a base URL, four fixed domains and any added ones. It then attaches an OkHttp client and
 * calls Config's token and base-URL fetches. The network check reads the connectivity service of
 * the shared BaseApp application.
 */
package app.config2

import app.util.Preconditions
import com.obtenia.ydlcommon.base.BaseApp
import com.obtenia.ydlcommon.base.config.YDLConstants
import android.content.Context
import http.HttpUtils
import okhttp3.OkHttpClient

/**
 * Fields are copied from the builder once at construction; later setters change only this object,
 * not the builder that initEnv reads.
 */
class SdkConfig private constructor(var builder: Builder) {

    private var appFrom = builder.appFrom //项目名称
    private var appEnv = builder.appEnv// 环境
    private var appDebug = builder.appDebug//是否打印日志
    private var appName = builder.appName//应用名称
    private var appID = builder.appID//应用 ID
    private var appWxPayType = builder.appWxPayType//应用微信授权 type

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    fun isAppDebug(): Boolean {
        return appDebug
    }

    /** Logging follows the debug flag. */
    val isLog: Boolean
        get() = appDebug

    /** The build's channel: its prefix is the project channel (appFrom). */
    val buildInfo: BuildInfo
        get() = BuildInfo(appFrom)

    /**
     * A new BuildInfo is made on each read of buildInfo, so channelPrefix follows the latest
     * setAppFrom value.
     */
    class BuildInfo(val channelPrefix: String)

    fun getAppEnv(): String {
        return appEnv
    }

    fun getAppFrom(): String {
        return appFrom
    }

    fun getAppID(): String {
        return appID
    }

    fun getAppName(): String {
        return appName
    }

    fun getAppWxPayType(): String {
        return appWxPayType
    }

    /**
     * Changes what both isAppDebug and isLog return, since both read this one flag.
     */
    fun setAppDebug2(appDebug: Boolean) {
        this.appDebug = appDebug
    }

    fun setAppEnv(appEnv: String) {
        this.appEnv = appEnv
    }

    fun setAppFrom(appFrom: String) {
        this.appFrom = appFrom
    }

    fun setAppID(appID: String) {
        this.appID = appID
    }

    fun setAppName(appName: String) {
        this.appName = appName
    }

    fun setAppWxPayType(appWxPayType: String) {
        this.appWxPayType = appWxPayType
    }

    /**
     * Runs against the global BaseApp.config context rather than one passed in, and uses only the
     * builder's environment, URLs and client.
     */
    fun initEnv() {
        builder.initEnv(BaseApp.config)
    }

    /** True when the device is connected to a network. */
    fun isNetworkAvailable(): Boolean {
        // activeNetworkInfo is null when no network is active; the ?. call together with == true
        // turns that null into false.
        val manager = BaseApp.application.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }


    class Builder {
        var appFrom: String = "android_medical" //项目名称
        var appEnv: String = "prod" // 环境
        var appDebug: Boolean = false //是否打印日志
        /**
         * Extra domain name to URL pairs; addUrl and setMultipleUrlMap merge into it, a repeated
         * name keeps the last URL given, and initEnv adds these after the four fixed domains.
         */
        var multipleUrl: HashMap<String, String> = HashMap()
        var appName: String = "" //应用名称
        var appID: String = "" //应用 ID
        var appWxPayType: String = "" //应用微信授权 type
        /**
         * Stays null until setOkHttpClient is called; initEnv then fills it from
         * Config.buildClient and keeps it, so a second initEnv reuses that same client.
         */
        private var okHttpClient: OkHttpClient? = null
        /**
         * When left null, initEnv uses Config.serverUrl as the base URL instead.
         */
        var appBaseURL: String? = null

        fun setOkHttpClient(okHttpClient: OkHttpClient): Builder {
            this.okHttpClient = okHttpClient
            return this
        }

        fun addUrl(domainName: String, domainUrl: String): Builder {
            Preconditions.checkNotEmpty(domainName, "%s cannot be empty", "domainName")
            Preconditions.checkNotEmpty(domainUrl, "%s cannot be empty", "domainUrl")
            multipleUrl.put(domainName, domainUrl)
            return this
        }

        fun setBaseURL(baseURL: String): Builder {
            appBaseURL = baseURL
            return this
        }

        /**
         * 设置调试模式
         */
        fun setDebug(isDebug: Boolean): Builder {
            this.appDebug = isDebug
            return this
        }

        /**
         * 设置环境
         */
        fun setEnv(@YDLConstants.AppEnv appEnv: String): Builder {
            this.appEnv = appEnv
            return this
        }

        /**
         * 设置项目渠道
         */
        fun setFrom(appFrom: String): Builder {
            this.appFrom = appFrom
            return this
        }

        /**
         * 应用 ID
         */
        fun setId(appID: String): Builder {
            this.appID = appID
            return this
        }

        /**
         * Merges rather than replaces: existing entries stay unless the given map has the same
         * key, in which case the given URL wins.
         */
        fun setMultipleUrlMap(multipleUrl: HashMap<String, String>): Builder {
            this.multipleUrl.putAll(multipleUrl)
            return this
        }


        /**
         * 应用名称
         */
        fun setName(appName: String): Builder {
            this.appName = appName
            return this
        }

        /**
         * 应用集成微信类型
         */
        fun setWxPayType(wxPayType: String): Builder {
            this.appWxPayType = wxPayType
            return this
        }

        /**
         * The new config holds this same builder, so builder changes made after build still reach
         * the config's initEnv.
         */
        fun build(): SdkConfig {
            return SdkConfig(this)
        }

        fun initEnv(context: Context) {
            // Config is loaded for appEnv first, before any of its URL properties are read for the
            // domains below.
            Config.getInstance().loadConfig(context, appEnv)
            // The four fixed ConfigKeys domains are added before the custom multipleUrl entries.
            val builder = HttpUtils.getInstance().init(context).config()
                    .setBaseUrl(appBaseURL ?: Config.serverUrl)
                    .addDomain(ConfigKeys.JAVA_BASE_URL_KEY, Config.javaApiUrl)
                    .addDomain(ConfigKeys.GET_GATEWAY_BASE_URL_KEY, Config.baseUrl)
                    .addDomain(ConfigKeys.YDL_DOMAIN_JAVA_URL_KEY, Config.javaUrl)
                    .addDomain(ConfigKeys.JAVA_LOGIN_BASE_URL_KEY, Config.apiRoot)
                    .addDomains(multipleUrl)
            if (okHttpClient == null) {
                okHttpClient = Config.getInstance().buildClient()
            }
            builder.setOkHttpClient(okHttpClient)
            // Both fetches are called only after the client has been set on the HTTP builder.
            Config.getInstance().fetchDynamicToken()
            Config.getInstance().fetchBaseUrls(multipleUrl)
        }
    }

}
