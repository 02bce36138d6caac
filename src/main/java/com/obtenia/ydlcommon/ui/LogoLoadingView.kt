/*
 * A view that inflates the same logo loading layout and switches between loading, empty and hidden
 * through one call, showState, using the type constants. The last type passed is kept in
 * DEFAULT_TYPE. Clicks on the reset and back buttons go to a StateListener. Glide loads the logo
 * drawable into the image view. As in the state view, every lookup is cached by
 * findCachedViewById.
 */
package com.obtenia.ydlcommon.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.obtenia.ydlcommon.R
import java.util.HashMap

/**
 * <p>
 * logo加载中状态视图
 * </p>
 */
class LogoLoadingView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * 默认状态
     */
    var DEFAULT_TYPE = TYPE_LOADING
    /**
     * Declared above the init block, so its null initializer runs before init() caches views.
     */
    private var cachedViews: HashMap<Int, View?>? = null
    companion object {
        /**
         * 正在加载
         */
        const val TYPE_LOADING = 1

        /**
         * 内容为空
         */
        const val TYPE_EMPTY = 2

        /**
         * 加载完成
         */
        const val TYPE_HIDDEN = 3
    }

    private fun init() {
        View.inflate(context, R.layout.platform_logo_loading_view, this)
        // This lookup depends on the inflate call just above having added logo_loading_gif.
        Glide.with(context).load(R.drawable.platform_loading_logo).into(findCachedViewById(R.id.logo_loading_gif) as ImageView)
        (findCachedViewById(R.id.reset_btn) as TextView?)!!.setOnClickListener {
            if (mListener != null) {
                // Clicks before setListener is called are ignored.
                mListener!!.onReset()
            }
        }
        (findCachedViewById(R.id.back_btn) as TextView?)!!.setOnClickListener {
            if (mListener != null) {
                mListener!!.onBack()
            }
        }
    }

    init {
        init()
    }

    /**
     * 加载状态改变
     */
    fun showState(type: Int, msg: String?) {
        // The type is stored before the when, so an unknown value is still recorded. For example,
        // showState(5, null) sets DEFAULT_TYPE to 5 and leaves every visibility as it was.
        DEFAULT_TYPE = type
        when (type) {
            TYPE_LOADING -> {
                (findCachedViewById(R.id.logo_loading_gif_rl) as LinearLayout?)!!.visibility = VISIBLE
                (findCachedViewById(R.id.empty_rl) as LinearLayout?)!!.visibility = GONE
                (findCachedViewById(R.id.loading_rl) as RelativeLayout?)!!.visibility = VISIBLE
            }
            TYPE_EMPTY -> {
                (findCachedViewById(R.id.logo_loading_gif_rl) as LinearLayout?)!!.visibility = GONE
                (findCachedViewById(R.id.empty_rl) as LinearLayout?)!!.visibility = VISIBLE
                (findCachedViewById(R.id.loading_rl) as RelativeLayout?)!!.visibility = VISIBLE
                // A null message keeps whatever hint text was set before.
                if (msg != null) {
                    (findCachedViewById(R.id.hint_msg) as TextView?)!!.text = msg
                }
            }
            // Hiding all three containers shows whatever lies behind this view.
            TYPE_HIDDEN -> {
                (findCachedViewById(R.id.logo_loading_gif_rl) as LinearLayout?)!!.visibility = GONE
                (findCachedViewById(R.id.empty_rl) as LinearLayout?)!!.visibility = GONE
                (findCachedViewById(R.id.loading_rl) as RelativeLayout?)!!.visibility = GONE
            }
        }
    }

    /**
     * This initializer runs after the init block, so a value set during init() would be
     * overwritten with null.
     */
    var mListener: StateListener? = null

    fun setListener(listener: StateListener) {
        mListener = listener
    }

    /**
     * onReset is called from the reset button and onBack from the back button.
     */
    interface StateListener {
        fun onReset()
        fun onBack()
    }

    fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    /**
     * The map is created on first use. An id that findViewById cannot find is stored as null and
     * is looked up again on every later call.
     */
    fun findCachedViewById(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var view = cachedViews!![id]
        if (view == null) {
            view = findViewById(id)
            cachedViews!![id] = view
        }
        return view
    }
}
