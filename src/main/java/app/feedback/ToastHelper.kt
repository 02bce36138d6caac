/*
 * Shows toasts through companion calls, so no instance is needed. A string resource is looked up
 * in the application's resources, while text is shown as given. Every entry point forwards to the
 * one instance kept in InstanceHolder.
 */
package app.feedback

import androidx.annotation.StringRes
import toast.ToastUtils
import app.util.Logger
import com.obtenia.ydlcommon.base.BaseApp

/**
 * Toast工具类
 */
class ToastHelper private constructor() {

    private fun showResourceToast(@StringRes resId: Int) {
        // Looking up the string can throw, for example for an unknown id. In that case the
        // exception message is logged and no toast appears.
        try {
            ToastUtils.show(BaseApp.instance.resources.getString(resId))
        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }

    private fun showTextToast(text: CharSequence) {
        ToastUtils.show(text.toString())
    }

    companion object {
        private val helper: ToastHelper
            get() = InstanceHolder.instance

        fun showResource(@StringRes resId: Int) = helper.showResourceToast(resId)
        fun showText(text: String) = helper.showTextToast(text)

        /** Same as showText, under the names that Java callers use (ToastHelper.Companion.showTextToast / show). */
        fun showTextToast(text: String) = helper.showTextToast(text)
        fun show(text: String) = helper.showTextToast(text)
        fun showToast(text: String) = helper.showTextToast(text)
        fun showError(text: String) = helper.showTextToast(text)
    }

    object InstanceHolder {
        val instance = ToastHelper()
    }
}
