/*
 * Turns any Throwable into a message string for the user. HTTP and JSON-parse failures share one
 * string resource, and network, timeout and other I/O failures each get their own resource, all
 * read through BaseApp.instance. API throwables pass their own text through, and anything else
 * falls back to its message or a generic load-failed resource.
 */
package app.net.common

import com.google.gson.JsonParseException
import com.obtenia.ydlcommon.R
import com.obtenia.ydlcommon.base.BaseApp
import com.obtenia.ydlcommon.data.http.ApiThrowable
import com.obtenia.ydlcommon.data.http.CustomThrowable
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

object ErrorMessages {

    @JvmStatic
    fun getMessage(t: Throwable?): String {
        var msg: String = ""
        // ConnectException and SocketTimeoutException are IOExceptions, so they are checked before IOException
        if (t is HttpException) {
            msg = BaseApp.instance.getString(R.string.platform_httperror)
        } else if (t is JsonParseException) {
            msg = BaseApp.instance.getString(R.string.platform_httperror)
        } else if (t is ConnectException) {
            msg = BaseApp.instance.getString(R.string.platform_network_error)
        } else if (t is SocketTimeoutException) {
            msg = BaseApp.instance.getString(R.string.platform_timeout)
        } else if (t is IOException) {
            msg = BaseApp.instance.getString(R.string.platform_data_error)
        } else if (t is ApiThrowable) {
            // If an ApiThrowable or CustomThrowable has a null message, the result is the empty
            // string, not the load-failed resource.
            msg = t.message ?: msg
        } else if (t is CustomThrowable) {
            msg = t.message ?: msg
        } else if (t == null || t.message == null) {
            msg = BaseApp.instance.getString(R.string.platform_loadfailed)
        } else {
            msg = t.message ?: msg
        }
        return msg
    }
}
