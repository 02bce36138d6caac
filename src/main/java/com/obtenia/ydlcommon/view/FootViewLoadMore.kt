/*
 * Acts as a list footer with three states (loading with a spinner, no more items, and load error),
 * each shown by toggling a progress bar and a text label that are found once the layout is
 * inflated. The state texts live in fields, so callers can replace the loading and finished texts,
 * and each replacement is written to the label straight away. A lazily built map caches child
 * lookups by id.
 */
package com.obtenia.ydlcommon.view

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.obtenia.ydlcommon.R
import java.util.HashMap

class FootViewLoadMore(context: Context) : RelativeLayout(context) {

    private var progress: ProgressBar? = null
    private var content: TextView? = null
    private var loadingText = "加载中..."
    private var loadFinished = "没有更多了"
    private var loadError = "加载错误，请重试"

    init {
        // Inflating first is required, because initViews looks up children that this call attaches
        // and would find nothing before it.
        View.inflate(context, R.layout.platform_view_footview_loadmore, this)
        initViews()
    }

    private fun initViews() {
        progress = findViewById<View>(R.id.circle_progress) as ProgressBar
        content = findViewById<View>(R.id.tv_content) as TextView
    }

    fun showLoadError() {
        progress?.visibility = View.GONE
        content?.visibility = View.VISIBLE
        content?.text = loadError
    }

    fun showNoMore() {
        progress?.visibility = View.GONE
        content?.visibility = View.VISIBLE
        content?.text = loadFinished

    }

    fun showLoading() {
        progress?.visibility = View.VISIBLE
        content?.visibility = View.VISIBLE
        content?.text = loadingText
    }

    /**
     * Writes the new text to the label at once, whatever state is showing; showNoMore reuses it
     * later.
     */
    fun setLoadFinished(str: String) {
        this.loadFinished = str
        content?.text = loadFinished
    }

    fun setLoadingText(str: String) {
        this.loadingText = str
        content?.text = loadingText
    }

    //---------------------------viewCache-----------------------------
    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
