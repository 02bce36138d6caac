/*
 * Turns a thrown exception into user feedback. Socket timeouts, unknown hosts and HTTP errors show
 * the network-error toast, and JSON parse failures show the parse-error toast. Any other exception
 * is only logged. Callers use the companion's handle, which forwards to the one shared instance
 * kept in InstanceHolder.
 */
package app.feedback

import android.content.Context
import androidx.annotation.StringRes
import app.util.Logger as LogUtils
import toast.ToastUtils
import com.google.gson.JsonParseException
import com.obtenia.ydlcommon.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * 全局错误处理类,用于处理请求异常等
 */
class ErrorHandler private constructor() {

    /**
     * 处理异常情况,对异常提示进行通用处理
     */
    fun handleError(context: Context?, throwable: Throwable) {
        // The stack trace is printed for every throwable before it is sorted by type, even when
        // context is null.
        throwable.printStackTrace()
        when (throwable) {
            is SocketTimeoutException -> context?.let {
                showToast(it, R.string.platform_network_error)
            }
            is UnknownHostException -> context?.let {
                showToast(it, R.string.platform_network_error)
            }
            is JsonParseException -> context?.let {
                showToast(it, R.string.platform_gson_parse_error)
            }
            is HttpException -> context?.let {
                showToast(it, R.string.platform_network_error)
            }
            else -> LogUtils.log(throwable.toString())
        }
    }

    private fun showToast(context: Context, @StringRes resId: Int) {
        ToastUtils.show(context.getString(resId))
    }

    companion object {
        private val handler: ErrorHandler
            get() = InstanceHolder.instance

        fun handle(context: Context?, t: Throwable) = handler.handleError(context, t)
    }

    object InstanceHolder {
        val instance = ErrorHandler()
    }
}
