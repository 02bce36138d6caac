/*
 * All colours go through one GradientDrawable set as the background: setBg, enable and disable
 * change its fill, and initStyle its corners and stroke. Loading only toggles isEnabled and leaves
 * the fill as it is.
 */
package com.obtenia.ydlcommon.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.obtenia.ydlcommon.R

/**
 * A text button on a rounded fill of one colour (the theme colour unless setBg changes it). While loading
 * (startLoading, e.g. during a login request) it does not take clicks; stopLoading makes it clickable again.
 */
class RoundCornerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val fill = GradientDrawable()

    init {
        gravity = Gravity.CENTER
        fill.cornerRadius = 4 * resources.displayMetrics.density
        fill.setColor(resources.getColor(R.color.platform_main_theme))
        background = fill
        // Only a textColor written on the tag itself counts here; without one the text is white.
        if (attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
            setTextColor(resources.getColor(R.color.platform_white))
        }
        // A text view does not take clicks by default.
        isClickable = true
    }

    /** Fills the button with color (an ARGB value). */
    fun setBg(color: Int) {
        fill.setColor(color)
        background = fill
    }

    /** Corner radius and stroke width in dp. */
    fun initStyle(cornerRadius: Int, strokeWidth: Int) {
        fill.cornerRadius = cornerRadius * resources.displayMetrics.density
        // The stroke takes the text colour at call time and does not follow later changes.
        fill.setStroke((strokeWidth * resources.displayMetrics.density).toInt(), currentTextColor)
        background = fill
    }

    private var enabledColor = resources.getColor(R.color.platform_main_theme)
    /**
     * Until setDisableColor is called, disable() keeps the theme fill and only stops clicks.
     */
    private var disableColor = enabledColor

    /** The fill while disabled. */
    fun setDisableColor(color: Int) {
        // Applied at the next disable().
        disableColor = color
    }

    fun enable() {
        isEnabled = true
        fill.setColor(enabledColor)
    }

    fun disable() {
        isEnabled = false
        fill.setColor(disableColor)
    }

    fun startLoading() {
        isEnabled = false
    }

    fun stopLoading() {
        isEnabled = true
    }
}
