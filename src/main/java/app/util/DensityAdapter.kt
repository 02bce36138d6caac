/*
 * Rescales the display metrics of the application, and of an activity when one is given, so that
 * screenWidth dp spans the full pixel width. The first call captures the original density and
 * scaled density. It also registers a listener that refreshes the scaled base when the font scale
 * changes.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration

/**
 * 屏幕适配
 */
@Suppress("CanBeParameter")
object DensityAdapter {

    private var baseDensity: Float? = null

    private var baseScaledDensity: Float? = null
    /**
     * 设置以screenWidth为标准的缩放比
     */
    fun adaptScreen(
        activity: Activity?,
        application: Application,
        screenWidth: Int
    ) {
        val appDisplayMetrics = application.resources.displayMetrics
        // The elvis result equals Int 0 only while baseDensity is null, so the bases are captured
        // once.
        if (0 == baseDensity ?: 0) {
            baseDensity = appDisplayMetrics.density
            baseScaledDensity = appDisplayMetrics.scaledDensity
            // 添加字体变化的监听
            application.registerComponentCallbacks(FontScaleListener(application))
        }

        //通过像素点和px和dp的比值获取 字体缩放比 px * targetDensity 计算像素点
        val targetDensity: Float = appDisplayMetrics.widthPixels / screenWidth.toFloat()
        val targetDpi = 160f * targetDensity
        // Keeps the user's font scale. For example, 1080 px wide with screenWidth 360 gives
        // density 3.0 and dpi 480, and a base ratio of 2.75/2.5 = 1.1 makes scaledDensity 3.3.
        val letXX = baseScaledDensity!! / baseDensity!! * targetDensity

        appDisplayMetrics.density = targetDensity
        appDisplayMetrics.densityDpi = targetDpi.toInt()
        appDisplayMetrics.scaledDensity = letXX

        activity?.resources?.displayMetrics?.density = targetDensity
        activity?.resources?.displayMetrics?.densityDpi = targetDpi.toInt()
        activity?.resources?.displayMetrics?.scaledDensity = letXX
    }


    class FontScaleListener(private val application: Application) : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration?) {
            if (newConfig?.fontScale ?: 0f > 0) {
                baseScaledDensity = application.resources.displayMetrics.scaledDensity
            }
        }

        override fun onLowMemory() {}

    }

}
