/*
 * Built with one child, the bar, sized in init to the full width and 3dp high. setTitle only
 * stores text and changes nothing on screen.
 */
package com.obtenia.webview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ProgressBar
import com.tencent.smtt.sdk.WebView

/**
 * The H5 screen's web view, with a thin progress bar along its top edge that the screen shows and
 * advances while a page loads.
 */
class ProgressWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    val progressbar: ProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    /** The title the page reported last (WebView.getTitle gives the current page's own title). */
    var receivedTitle: String? = null
        private set

    init {
        // With max 100, progress values are percentages.
        progressbar.max = 100
        // 3dp in pixels, cut to whole pixels: density 2.75 gives 8.25, so 8px.
        val height = (3 * context.resources.displayMetrics.density).toInt()
        progressbar.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        addView(progressbar)
    }

    fun setTitle(title: String?) {
        receivedTitle = title
    }
}
