package app.router

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * 路由url解析工具类，对路由url进行分析后提取出方法名路径与参数，并提供get方法
 * 参数通过名为params的查询参数传递，需经过uri组件编码
 */
class RouterParams @Throws(UnsupportedEncodingException::class) constructor(url: String) {
	private val TAG = RouterParams::class.java.name

	/**
	 * 方法名路径
	 */
	var method: String? = null
		private set

	/**
	 * 方法参数
	 */
	var params: String? = null
		private set

	/**
	 * 原始路由地址取得的uri
	 */
	private var uri: Uri? = null

	/**
	 * 跳转其他app使用的uri
	 */
	var otherAppUri: Uri? = null
		private set

	var isOtherApp: Boolean = false
		private set


	init {
		initParam(url)
	}

	@Throws(UnsupportedEncodingException::class)
	private fun initParam(url: String) {
		uri = Uri.parse(url)
		if (uri == null) return
		// The host picks the parser: "h5" wraps a url parameter, "app" targets another app, any
		// other host is a normal in-app route.
		when (uri!!.host) {
			"h5"  -> h5Analysis()
			"app" -> otherAppAnalysis()
			else  -> normalAnalysis()
		}
	}

	@Throws(UnsupportedEncodingException::class)
	private fun h5Analysis() {
		isOtherApp = false
		method = uri!!.host
		try {
			val url = uri!!.getQueryParameter("url")!!
			params = StringBuffer().append("{'url':'").append(url).append("'}").toString()
		} catch (e: UnsupportedOperationException) {
			Log.e(TAG, "h5Analysis 这不是一个uri格式的地址")
		} catch (e: NullPointerException) {
			// A NullPointerException is thrown when the query parameter is absent,
			// leaving params null.
			Log.e(TAG, "不存在callback参数")
		}

	}

	/**
	 * 正常访问
	 */
	private fun normalAnalysis() {
		isOtherApp = false
		try {
			params = URLDecoder.decode(uri!!.getQueryParameter("params"), "UTF-8")
		} catch (e: NullPointerException) {
			Log.e(TAG, "params参数为空")
		} catch (e: UnsupportedEncodingException) {
			Log.e(TAG, "解码错误")
		} catch (e: UnsupportedOperationException) {
			Log.e(TAG, "这不是一个uri格式的地址")
		} catch (e: IllegalArgumentException) {
			// A value that is no longer decodable, such as a lone percent sign, is kept as the
			// query lookup decoded it.
			params = uri!!.getQueryParameter("params")
		}

		method = uri!!.host + (uri!!.path?.replace("/", "_") ?: "")
		if (!TextUtils.isEmpty(method)) {
			// Drops one trailing double quote, which is only removed when it is the last
			// character.
			if (method!!.indexOf("\"") == method!!.length - 1) {
				method = method!!.substring(0, method!!.length - 1)
			}
		}
		Log.e("http", "------method=$method------params=$params")
	}

	/**
	 * 跳转到其他app 使用uri 跳至相关app
	 */
	private fun otherAppAnalysis() {
		isOtherApp = true
		var params: String? = null
		try {
			params = uri!!.getQueryParameter("params")
		} catch (e: UnsupportedOperationException) {
			Log.e(TAG, "otherAppAnalysis 这不是一个uri格式的地址")
		} catch (e: NullPointerException) {
			Log.e(TAG, "不存在params参数")
		}

		// Without params otherAppUri stays null while isOtherApp is already true.
		if (TextUtils.isEmpty(params)) {
			return
		}
		try {
			// The params value is decoded once more before parsing, so it is expected to be
			// URI-component encoded.
			otherAppUri = Uri.parse(URLDecoder.decode(params, "UTF-8"))
		} catch (e: UnsupportedEncodingException) {
			Log.e(TAG, "otherAppAnalysis 解码错误")
		} catch (e: IllegalArgumentException) {
			// A value that is no longer decodable, such as a lone percent sign, is kept as the
			// query lookup decoded it.
			otherAppUri = Uri.parse(params)
		}

	}


	private fun rnAnalysis() {
		isOtherApp = false
	}
}
