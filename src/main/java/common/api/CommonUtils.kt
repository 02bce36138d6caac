/*
 * Gives static access to the application, the channel name and toasts by delegating to BaseApp,
 * AppEnvironment and ToastHelper.
 */
package common.api

import android.app.Application
import androidx.annotation.StringRes
import datasource.AppEnvironment
import app.feedback.ToastHelper
import com.obtenia.ydlcommon.base.BaseApp

/**
 * 公共工具
 */
class CommonUtils private constructor(){

    companion object {
        /**
         * 获取全局的application
         */
        fun getApp(): Application {
            return BaseApp.getInstance()
        }

        /**
         * 获取当前的渠道信息
         */
        fun getChannelName(): String {
            return AppEnvironment.ram.channelName
        }

        fun showToast(content: String) {
            ToastHelper.showText(content)
        }

        /**
         * This overload is chosen for Int arguments and treats the value as a string resource id,
         * while the String overload shows the text itself.
         */
        fun showToast(@StringRes stringId: Int) {
            ToastHelper.showResource(stringId)
        }
    }
}
