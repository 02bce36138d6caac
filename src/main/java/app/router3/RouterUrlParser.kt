package app.router3

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * 解析路由url：host 为 h5、rn、app 时分别处理，其余按原生路由解析
 */

class RouterUrlParser(url: String) {
    private val TAG = RouterUrlParser::class.java.name
    /**
     * 实际跳转的uri
     */
    var otherAppUri:Uri? = null
        private set
    /**
     * 当前路由uri
     */
    private var uri: Uri? = null

    /**
     * 路由方法
     */
    var method: String? = null
        private set
    /**
     * 其他APP的路由url
     */
    var isOtherApp: Boolean = false
        private set
    /**
     * 路由参数
     */
    var params: String? = null
        private set
    /**
     * 路由回调
     */
    private var callback = ""

    init {
        initParam(url)
    }

    /**
     * h5的path
     */
    private fun h5Analysis() {
        isOtherApp = false
        normalAnalysis()

        // This overwrites the host-plus-path method that normalAnalysis built, so an h5 route's
        // method is just its host.
        method = uri!!.host
    }

    /**
     * 初始化参数（分割schema之类的）
     *
     * @param param
     */
    private fun initParam(param: String) {
        // Uri.parse never returns null for a non-null string, so the check after it never returns;
        // parsing is lazy and malformed input fails only on later access.
        uri = Uri.parse(param)
        if (uri == null) return

        // The host picks the strategy. Each branch sets isOtherApp, and any host not listed is
        // treated as a native route.
        when (uri!!.host) {
            "h5" -> h5Analysis()
            "rn" -> rnAnalysis()
            "app" -> otherAppAnalysis()
            else -> normalAnalysis()//native
        }
    }

    /**
     * android原生
     */
    private fun normalAnalysis() {
        isOtherApp = false

        try {
            // getQueryParameter throws UnsupportedOperationException on opaque URIs. It returns
            // null when "params" is absent, and decode then throws NullPointerException, so params
            // stays null.
            callback = uri!!.getQueryParameter("callback") ?: ""
            params = URLDecoder.decode(uri!!.getQueryParameter("params"), "UTF-8")
        } catch (e: NullPointerException) {
            Log.d(TAG, "params参数为空")
        } catch (e: UnsupportedEncodingException) {
            Log.d(TAG, "解码错误")
        }catch (e:UnsupportedOperationException){
            Log.d(TAG, "这不是一个uri格式的地址")
        } catch (e: IllegalArgumentException) {
            // A value that is no longer decodable, such as a lone percent sign, is kept as the
            // query lookup decoded it.
            params = uri!!.getQueryParameter("params")
        }

        // Slashes in the path become underscores, so host "user" with path "/detail/info" gives
        // "user_detail_info". A null path adds nothing.
        method = uri!!.host.toString() + (uri!!.path?.replace("/", "_") ?: "")
        if (!TextUtils.isEmpty(method)) {
            // A route quoted in a string can leave a trailing double quote, which is stripped only
            // when it is the last character.
            if (method!!.indexOf("\"") == method!!.length - 1) {
                method = method!!.substring(0, method!!.length - 1)
            }
        }
        val mess = "------method=${method}------params=${params}"
        Log.d("http", mess)
    }

    /**
     * 其他APP的android路由
     */
    private fun otherAppAnalysis() {
        isOtherApp = true
        var path:String? = null
        try {
            // Here "params" holds a whole encoded URI for another app, not route arguments.
            path = uri!!.getQueryParameter("params")
        }catch (e:UnsupportedOperationException){
            Log.d(TAG, "otherAppAnalysis 这不是一个uri格式的地址")
        }catch (e:NullPointerException){
            Log.d(TAG, "不存在params参数")
        }

        // With no target URI, otherAppUri stays null while isOtherApp is already true.
        if (TextUtils.isEmpty(path)) return
        try {
            otherAppUri = Uri.parse(URLDecoder.decode(path, "UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            Log.d(TAG, "otherAppAnalysis 解码错误")
        } catch (e: IllegalArgumentException) {
            // A value that is no longer decodable, such as a lone percent sign, is kept as the
            // query lookup decoded it.
            otherAppUri = Uri.parse(path)
        }
    }

    /**
     * RN的path
     */
    private fun rnAnalysis() {
        isOtherApp = false
    }

    val callBack: String?
        get() = callback
}
