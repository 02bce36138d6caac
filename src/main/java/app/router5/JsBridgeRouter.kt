/*
 * A process-wide singleton turns a parsed bridge URL into a reflective call on a single
 * JSInterfaceImpl, created on first use and reused for every dispatch.
 */
package app.router5

import app.urlparse.UrlParser
import com.obtenia.js_module.listener.JSInterfaceImpl

/**
 * JS Bridge路由调度器。
 *
 * 将H5发来的方法调用分发给对应的JSInterfaceImpl方法。
 * 使用反射动态调用，方法名即为JS调用的方法名，参数为一个String。
 */
class JsBridgeRouter private constructor() {

    private var jsInterface: JSInterfaceImpl? = null

    private fun getJsInterface(): JSInterfaceImpl {
        if (jsInterface == null) {
            jsInterface = JSInterfaceImpl()
        }
        return jsInterface!!
    }

    /**
     * 分发JS调用
     *
     * @param paramsUrls 解析后的方法调用URL
     */
    fun dispatch(paramsUrls: UrlParser) {
        try {
            // getMethod finds only a public method whose name equals the parsed method name and
            // that takes exactly one String. For example, method "close" with params "x" invokes
            // close("x"). Any lookup or invocation exception is caught, and the dispatch then ends
            // with no effect.
            val method = getJsInterface().javaClass
                .getMethod(paramsUrls.method, String::class.java)
            method.invoke(getJsInterface(), paramsUrls.params)
        } catch (e: Exception) {
        }
    }

    companion object {
        val instance: JsBridgeRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { JsBridgeRouter() }
    }
}
