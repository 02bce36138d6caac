package http

import android.annotation.SuppressLint
import android.content.Context
import app.cookie.CookieStore
import app.net.cookie.PersistentCookieJar
import app.network.ClientConfig
import com.google.gson.reflect.TypeToken
import i6.RxFactory
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import j6.HttpResult
import l6.RequestConfig
import o6.DownloadHelper
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import r6.UploadHelper

class HttpUtils {

    companion object {
        @JvmField
        var instance: HttpUtils? = HttpUtils()

        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        /**
         * Throws ExceptionInInitializerError rather than returning null when init has not run, so
         * the null result only appears if init was given no context.
         */
        fun getAppContextOrNull(): Context? {
            checkInitialized()
            return appContext
        }

        private val cookieJarImpl: PersistentCookieJar
            get(){
                val instance = ClientConfig.getInstance()
                // The cast throws ClassCastException if the shared OkHttp client was built with
                // any cookie jar other than PersistentCookieJar.
                return instance.okHttpClient.cookieJar() as PersistentCookieJar
            }

        /**
         * Read through the getter on every access, so it always follows the client's current
         * cookie jar.
         */
        private val cookieStore: CookieStore
            get() = cookieJarImpl.cookieStore

        /**
         * Double-checked locking; instance is not volatile, so the outer null check relies on the
         * synchronized block for the first creation.
         */
        fun getInstance(): HttpUtils {
            if (instance == null) {
                synchronized(HttpUtils::class.java) {
                    if (instance == null) {
                        instance = HttpUtils()
                    }
                }
            }
            return instance!!
        }

        /**
         * Only appContext is checked; init must run before getAppContextOrNull or getApiService,
         * or both throw.
         */
        private fun checkInitialized() {
            if (appContext == null){
                throw ExceptionInInitializerError("请先在全局Application中调用 YDLHttpUtils.getInstance().init(this) 初始化！")
            }
        }

        /**
         * 带key的请求转换，取出结果中的数据
         */
        private inline fun <reified T> createKeyedTransformer(key: String): ObservableTransformer<T, T> {
            // The key is passed to the shared transformer so frequent requests of the same type
            // stay apart; each HttpResult is then unwrapped to its data field.
            return ObservableTransformer<T, T> { upstream -> //这个是频繁请求，加key，有不同
                upstream
                    .compose(
                        RxFactory.getInstance()
                            .transformer(key, object : TypeToken<T>() {}.type, RequestConfig.getDefault())
                    )
                    .map { response: HttpResult<T> -> response.data }
            }
        }

        /**
         * 从默认配置创建一个网络接口代理对象
         *
         * @param cls 网络接口代理的class
         */
        fun <S> createService(cls: Class<S>): S {
            return ClientConfig.getInstance().createApi(cls)
        }

        fun <S> create(cls: Class<S>): S = createService(cls)

        fun <S> createApi(cls: Class<S>): S = createService(cls)

        /** Same as createService, under the name the consult repository calls. */
        fun <S> getRetrofitApi(cls: Class<S>): S = createService(cls)

        /**
         * Drops the services made so far, so the next create builds them against the current urls.
         */
        fun reset() {
            ClientConfig.getInstance().clearCache()
        }

        /**
         * 取得url对应的cookie
         */
        fun getCookies(url: String): List<Cookie> {
            // The URL is parsed with HttpUrl.parse, which returns null for a malformed URL; that
            // null then goes to the cookie store.
            return cookieStore.getCookies(HttpUrl.parse(url))
        }

        /**
         * 取得所有的cookie
         */
        fun getAllCookies(): List<Cookie> {
            return cookieStore.allCookies
        }

        /**
         * 清除所有的cookie
         */
        fun clearCookies() {
            cookieStore.clearAll()
        }

        /**
         * 删除某个url对应的cookie
         */
        fun removeCookies(url: String) {
            cookieStore.removeHost(HttpUrl.parse(url))
        }

        fun downloadFile(
            fileUrl: String
        ): Observable<ResponseBody> {
            return DownloadHelper.downloadFile(fileUrl)
        }

        /**
         * 异步上传图片文件
         *
         * @param uploadUrl 上传图片接口地址
         * @param filePaths 图片文件路径列表
         */
        fun uploadImages(
            uploadUrl: String,
            filePaths: List<String>
        ): Observable<ResponseBody> {
            return UploadHelper.uploadImages(uploadUrl, filePaths)
        }

        /**
         * 异步上传图片文件
         *
         * @param uploadUrl 上传图片接口地址
         * @param filePath  图片文件路径
         */
        fun uploadImage(
            uploadUrl: String,
            filePath: String
        ): Observable<ResponseBody> {
            return UploadHelper.uploadImage(uploadUrl, filePath)
        }

        /**
         * 异步上传文件
         *
         * @param uploadUrl 上传图片接口地址
         * @param fileName  文件名称，通过form表单提交文件时，用于规定文件名参数的名称
         * @param paramsMap 参数集合
         * @param filePaths 文件路径列表
         */
        fun uploadFiles(
            uploadUrl: String,
            fileName: String,
            paramsMap: Map<String, Any>,
            filePaths: List<String>
        ): Observable<ResponseBody> {
            return UploadHelper.uploadFiles(uploadUrl, fileName, paramsMap, filePaths)
        }

    }

    /**
     * Stores the context in the companion, so it is shared by every caller and returns this for
     * chaining.
     */
    fun init(app: Context):HttpUtils{
        appContext = app
        return this
    }

    /**
     * 获取请求处理对象
     */
    fun getApiService():ClientConfig {
        checkInitialized()
        return ClientConfig.getInstance()
    }

    /**
     * The shared client settings: base url, domains and OkHttp client.
     */
    fun config(): ClientConfig = ClientConfig.getInstance()

    fun <S> create(cls: Class<S>): S = createService(cls)

}
