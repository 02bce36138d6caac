/*
 * Drives one activity's status bar through window flags and system UI bits. setTranslucent is the
 * core path, and four other names forward to it unchanged. setStatusBarColor paints the bar
 * instead. setLightMode and its aliases only flip the dark-icon bit, so they combine with either.
 */
package app.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The status bar of a page: transparent over the page (the given view moves down by the bar's
 * height), a colour of its own, or dark icons for light pages.
 */
object StatusBarHelper {

    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int = ScreenUtils.getStatusBarHeight(activity)

    /** Lets the page draw under a transparent status bar; view, when given, is padded down by the bar. */
    @JvmStatic
    fun setTranslucent(activity: Activity, view: View?) {
        val window = activity.window
        // While the translucent flag is set the window ignores statusBarColor, so it is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // OR-ing keeps bits set earlier, such as the dark-icon bit from setLightMode.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Each call adds the bar height to the current top padding: 10px plus a 72px bar gives
        // 82px, and a second call on the same view gives 154px.
        view?.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setTransparentForView(activity: Activity, view: View?) = setTranslucent(activity, view)

    @JvmStatic
    fun setStatusBar(activity: Activity, view: View?) = setTranslucent(activity, view)

    @JvmStatic
    fun applyStatusBar(activity: Activity, view: View?) = setTranslucent(activity, view)

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorRes color: Int) {
        // Without this flag statusBarColor is not drawn.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // color is a resource id, resolved to an ARGB value for the activity.
        activity.window.statusBarColor = ContextCompat.getColor(activity, color)
    }

    /** Dark status bar icons and text (for light pages) when dark is true, light ones otherwise. */
    @JvmStatic
    @JvmOverloads
    fun setLightMode(activity: Activity, dark: Boolean = true) {
        // The dark-icon bit exists from API 23, so older devices are left as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * Here too dark=true means dark icons, as in setLightMode.
     */
    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity, dark: Boolean) = setLightMode(activity, dark)

    /**
     * This and the next two always ask for dark icons.
     */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) = setLightMode(activity, true)

    @JvmStatic
    fun setStatusBarLight(activity: Activity) = setLightMode(activity, true)

    @JvmStatic
    fun setStatusBarMode(activity: Activity) = setLightMode(activity, true)

    /** Same as setTranslucent: the page draws under a transparent status bar. */
    @JvmStatic
    fun setTransparent(activity: Activity, view: View?) = setTranslucent(activity, view)
}
