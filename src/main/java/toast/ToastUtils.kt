/*
 * Every public form ends in showToast(context, msg), and the forms without a context use
 * BaseApp.application. The toast is built with the application context where there is one. A call
 * from a background thread is posted through one Handler bound to the main looper.
 */
package toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.obtenia.ydlcommon.base.BaseApp

/**
 * Short toasts for the whole app. Empty messages show nothing; calls from a background thread are
 * posted to the main thread.
 */
object ToastUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(msg: CharSequence?) {
        showToast(BaseApp.application, msg)
    }

    @JvmStatic
    fun show(context: Context?, msg: String?) {
        showToast(context, msg)
    }

    @JvmStatic
    fun showToast(msg: String?) {
        showToast(BaseApp.application, msg)
    }

    @JvmStatic
    fun toast(msg: String?) {
        showToast(BaseApp.application, msg)
    }

    @JvmStatic
    fun showMessage(msg: String?) {
        showToast(BaseApp.application, msg)
    }

    @JvmStatic
    fun showToast(context: Context?, msg: CharSequence?) {
        // A null context, or a null or empty message, returns before any toast is made.
        if (context == null || TextUtils.isEmpty(msg)) return
        val appContext = context.applicationContext ?: context
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
