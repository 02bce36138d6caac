/*
 * Holds status bar settings: whether to add a status view, dark icon mode, and bottom and top
 * colors.
 */
package app.config5

import android.graphics.Color
import android.os.Build
import com.obtenia.ydlcommon.R
import com.obtenia.ydlcommon.base.BaseApp

class StatusBarConfig(
    var isAddStatusView: Boolean = false,//是否添加状态栏view
    var statusBarDarkMode: Boolean = false//状态栏 状态栏图标和文字颜色是否是深色
) {

    /**
     * Zero alpha in this ARGB hex, so the default is fully transparent.
     */
    var bottomStatusColor: Int = Color.parseColor("#00000000")//下面状态栏颜色

    var statusColor: String? = null//状态栏颜色，默认为白色，6.0以下为主题色

        get() {
            // When unset, this yields white on API 23 and above, otherwise the platform_main_theme
            // resource read through getString.
            if (field == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return "#FFFFFF"
                } else {
                    return BaseApp.instance.resources.getString(R.color.platform_main_theme)
                }

            } else {
                return field
            }
        }


}
