/*
 * One timestamp is shared by every guarded click in the app, so a click on any button can make a
 * click on another count as too fast. withIcon builds a label with a picture in front for text
 * views.
 */
package app.util

import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import com.obtenia.ydlcommon.base.BaseApp

/**
 * Drops a second click that comes too soon after the first, and puts an icon in front of a text.
 */
object ClickGuard {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClick = 0L

    /** True when the last click was less than half a second ago: the caller drops this click. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A click judged fast does not move lastClick, so the window runs from the last accepted
        // click. Clicks at 0, 300 and 600 ms are accepted, dropped and accepted.
        val fast = now - lastClick < MIN_INTERVAL_MS
        if (!fast) lastClick = now
        return fast
    }

    @JvmStatic
    fun isFastDoubleClick(): Boolean = isFastClick()

    /** The text with the drawable drawn in front of it, at the drawable's own size. */
    @JvmStatic
    fun withIcon(@DrawableRes icon: Int, text: CharSequence?): CharSequence {
        // Two spaces go in front. The image span covers only the first, and the second stays as a
        // gap before the text; null text gives just the icon.
        val spannable = SpannableString("  " + (text ?: ""))
        val drawable = BaseApp.application.resources.getDrawable(icon, null)
        // Without bounds the drawable would have zero size and show nothing.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        spannable.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
