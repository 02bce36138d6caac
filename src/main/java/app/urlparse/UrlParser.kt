/*
 * Turns a link into a method key built from its host and path, and keeps the raw link as params.
 * All the work happens in the constructor, so both properties are set once it returns.
 */
package app.urlparse

import android.net.Uri
import android.text.TextUtils
import android.util.Log

class UrlParser(url: String) {
    private var uri: Uri? = null


    var params: String? = null
        private set
    /**
     * url中的host+path
     *
     * @return ydl-user://test/detail --> test_detail
     */
    var method: String? = null
        private set

    init  {

        initParam(url)
    }

    private fun initParam(url: String) {
        uri = Uri.parse(url)

        if (uri == null) return

        this.params = url
        if (!TextUtils.isEmpty(this.params)) {
            val length = params!!.length
            val index = params!!.indexOf("\"")
            if (index == length - 1) {
                params = params!!.substring(0, params!!.length - 1)
            }
        }

        val sb = StringBuilder()
        // Every slash in the path becomes an underscore, so host test with path /pay/order gives
        // test_pay_order.
        sb.append(uri!!.host)
                .append(uri!!.path?.replace( "/", "_") ?: "")
        method = sb.toString()
        Log.e("http", "------$method")
    }
}
