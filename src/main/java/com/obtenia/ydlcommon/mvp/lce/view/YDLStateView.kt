/*
 * Shows a logo loading layout and switches it between a loading look, an empty/error look with a
 * message, and hidden, through the StatusView calls. Each call sets the visibility of three
 * containers: the logo container, the empty container and the outer loading container. showError
 * and showToast set the same visibilities and message. Clicks on the reset and back buttons go to
 * the listener's onStop and onStart. Every view lookup goes through findCachedViewById, which
 * keeps the results of findViewById in a map.
 */
package com.obtenia.ydlcommon.mvp.lce.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.statusview.StatusView
import imageloader.ImageLoader
import com.obtenia.ydlcommon.R
import java.util.HashMap

class YDLStateView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs), StatusView {
    /**
     * Declared above the init block, so its null initializer runs before init() fills the map and
     * does not wipe those entries.
     */
    private var cachedViews: HashMap<Int, View?>? = null
    private fun init() {
        // The layout must be inflated before any lookup, because every id used below comes from
        // it.
        View.inflate(context, R.layout.platform_logo_loading_view, this)
        ImageLoader.with(this).load(R.drawable.platform_loading_logo).into(findCachedViewById(R.id.logo_loading_gif) as ImageView)
        (findCachedViewById(R.id.reset_btn) as TextView?)!!.setOnClickListener { view: View? ->
            if (mListener != null) {
                // The null check means a click before setListener is called does nothing; the
                // reset button maps to onStop.
                mListener!!.onStop()
            }
        }
        (findCachedViewById(R.id.back_btn) as TextView?)!!.setOnClickListener { view: View? ->
            if (mListener != null) {
                // The back button maps to onStart.
                mListener!!.onStart()
            }
        }
    }

    init {
        init()
    }

    override fun showError(msg: String) {
        (findCachedViewById(R.id.logo_loading_gif_rl) as LinearLayout?)!!.visibility = GONE
        (findCachedViewById(R.id.empty_rl) as LinearLayout?)!!.visibility = VISIBLE
        (findCachedViewById(R.id.loading_rl) as RelativeLayout?)!!.visibility = VISIBLE
        (findCachedViewById(R.id.hint_msg) as TextView?)!!.text = msg
    }

    /**
     * 隐藏全部状态视图
     */
    override fun show() {
        (findCachedViewById(R.id.logo_loading_gif_rl) as LinearLayout?)!!.visibility = GONE
        (findCachedViewById(R.id.empty_rl) as LinearLayout?)!!.visibility = GONE
        (findCachedViewById(R.id.loading_rl) as RelativeLayout?)!!.visibility = GONE
    }

    /**
     * 显示加载中状态
     */
    override fun hide() {
        (findCachedViewById(R.id.logo_loading_gif_rl) as LinearLayout?)!!.visibility = VISIBLE
        (findCachedViewById(R.id.empty_rl) as LinearLayout?)!!.visibility = GONE
        (findCachedViewById(R.id.loading_rl) as RelativeLayout?)!!.visibility = VISIBLE
    }

    override fun showToast(msg: String) {
        (findCachedViewById(R.id.logo_loading_gif_rl) as LinearLayout?)!!.visibility = GONE
        (findCachedViewById(R.id.empty_rl) as LinearLayout?)!!.visibility = VISIBLE
        (findCachedViewById(R.id.loading_rl) as RelativeLayout?)!!.visibility = VISIBLE
        (findCachedViewById(R.id.hint_msg) as TextView?)!!.text = msg
    }

    /**
     * This initializer runs after the init block, so anything assigned to mListener inside init()
     * would be reset to null.
     */
    var mListener: StatusView.Listener? = null
    override fun setListener(listener: StatusView.Listener) {
        mListener = listener
    }

    fun clearCachedViews() {
        // After clearing, the next lookup of each id goes back to findViewById.
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    fun findCachedViewById(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // An id that findViewById did not find is stored as null, so it is looked up again on
        // every call instead of staying cached.
        var view = cachedViews!![id]
        if (view == null) {
            view = findViewById(id)
            cachedViews!![id] = view
        }
        return view
    }
}
