/*
 * Wraps page content in a vertical LinearLayout. On top sits a coloured view as tall as the status
 * bar, and the content fills the rest by weight. An activity whose window reaches under a
 * translucent navigation bar also gets a strip as tall as that bar at the bottom. Before it builds
 * the layout, it switches the window to a transparent status bar laid out full screen. That is why
 * the top view is needed: it keeps the content below the bar. Callers get back the root to install
 * and the status view so they can recolour it later.
 */
package app.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import app.config5.StatusBarConfig
import com.obtenia.ydlcommon.R

/**
 * Puts a page under a view of the status bar's height, so the page can draw its own status bar
 * colour, and fits a strip above the navigation bar when the window reaches under it.
 */
object ActivityHelper {

    /** True when the window is laid out under the navigation bar, so content needs a bottom strip. */
    fun needsBottomFit(activity: Activity): Boolean {
        val flags = activity.window.attributes.flags
        // The infix and binds tighter than !=, so this tests the masked flag against zero.
        return flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION != 0
    }

    fun getStatusBarHeight(activity: Activity): Int = ScreenUtils.getStatusBarHeight(activity)

    /**
     * Inflates the layout under a status view; returns the root to install and the status view.
     */
    fun inflateWithStatusView(activity: Activity, layoutResID: Int, options: StatusBarConfig): Array<View> {
        // Inflated with no parent, because wrapWithStatusView adds it to the wrapper afterwards.
        val content = activity.layoutInflater.inflate(layoutResID, null, false)
        return wrapWithStatusView(activity, content, options, false)
    }

    /**
     * Wraps a view under a status view; a page (not a fragment) also gets the bottom strip when
     * needed. Returns the root and the status view.
     */
    fun wrapWithStatusView(activity: Activity, content: View, options: StatusBarConfig, isFragment: Boolean): Array<View> {
        // The window flags are set before the views are built, so the status view and the
        // full-screen layout take effect together.
        applyStatusBar(activity, options)
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        val statusView = View(activity)
        // statusColor is a colour string such as "#FFFFFF", and a malformed one makes parseColor
        // throw. bottomStatusColor, by contrast, is already an int colour.
        statusView.setBackgroundColor(Color.parseColor(options.statusColor))
        root.addView(statusView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)))
        // Height 0 with weight 1 lets the content take whatever the status view and the bottom
        // strip leave.
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        if (!isFragment && needsBottomFit(activity)) {
            val bottom = View(activity)
            // The fixed id lets the page find the strip again later.
            bottom.id = R.id.ll_bottom_v
            bottom.setBackgroundColor(options.bottomStatusColor)
            root.addView(bottom, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getNavigationBarHeight(activity)))
        }
        return arrayOf(root, statusView)
    }

    /** Lets the page draw under a transparent status bar, with dark icons when asked for. */
    private fun applyStatusBar(activity: Activity, options: StatusBarConfig) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The light-status-bar flag exists from API 23 (M) on; on older versions the icons stay as
        // the system draws them.
        if (options.statusBarDarkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // This assignment replaces any system UI flags set before it.
        window.decorView.systemUiVisibility = flags
    }

    /** The status bar helper, for callers that reach it as ActivityHelper.StatusBarHelper. */
    @JvmField
    val StatusBarHelper = app.util.StatusBarHelper

    /** Sets a page up for a white background: dark status bar icons and text. */
    fun setup(activity: Activity) {
        // Only switches the status bar to dark content; unlike wrapWithStatusView, it adds no
        // views.
        app.util.StatusBarHelper.setLightMode(activity)
    }
}
