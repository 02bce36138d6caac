/*
 * Shows a footer body holding an empty-state label and a clickable "more" label, and setnullLayout
 * makes exactly one of the two visible. The views are bound once, right after inflation. hideBody
 * hides the whole body until setnullLayout shows it again. Child lookups can also go through a
 * lazily built id-to-view cache.
 */
package com.obtenia.ydlcommon.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obtenia.ydlcommon.R
import java.util.HashMap

class FootViewMore(context: Context) : RelativeLayout(context) {

    var lin_body: LinearLayout? = null

    init {
        View.inflate(context, R.layout.platform_view_foot_view_more, this)
        initViews()
    }

    var text_null: TextView? = null
    var text_more: TextView? = null

    fun hideBody() {
        lin_body?.visibility = View.GONE
    }

    fun initViews() {
        lin_body = findViewById(R.id.lin_body)
        text_more = findViewById(R.id.text_more)
        text_null = findViewById(R.id.text_null)
    }

    fun setMoreClickListener(lis: View.OnClickListener) {
        text_more?.setOnClickListener(lis)
    }

    /**
     * true shows the empty label and hides "more", and false does the reverse; both make the body
     * visible again after hideBody.
     */
    fun setnullLayout(show: Boolean) {
        lin_body?.visibility = View.VISIBLE
        if (show) {
            text_null?.visibility = View.VISIBLE
            text_more?.visibility = View.GONE
        } else {
            text_null?.visibility = View.GONE
            text_more?.visibility = View.VISIBLE
        }
    }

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
