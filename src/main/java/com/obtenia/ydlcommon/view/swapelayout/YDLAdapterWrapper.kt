/*
 * Wraps another RecyclerView adapter and adds one load-more footer row after its items, passing
 * every other position to the wrapped adapter. In grid mode the count is padded with blank cells
 * so that the footer starts on a new row, so setMode and setSpanCount must be set before counts
 * are read. setLoadMoreStatus stores the status and updates the text, drawable and progress bar on
 * the most recently created footer holder. A footer click reaches the FooterCallBack only in
 * status 3.
 */
package com.obtenia.ydlcommon.view.swapelayout

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtenia.ydlcommon.R

/**
 * 负责给Adapter添加脚部和切换模式的辅助类
 */
class YDLAdapterWrapper(private val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private var footerVisible = true
    /**
     * Chooses how getItemCount pads the list. It starts in linear mode and is compared against the
     * companion values.
     */
    private var mode = linearMode
    /**
     * Read by onClick, where only status 3 lets a footer click through.
     */
    private var loadMoreStatus = 1
    private var footerText: String = ""
    private var footerDrawable: Int? = 0
    private var spanCount = 0

    /**
     * Null until the footer view is first created, so status changes made before that only update
     * loadMoreStatus.
     */
    private var footerHolder: WrapperHolder? = null
    private var footerCallBack: FooterCallBack? = null

    fun setFooterCallBack(footerCallBack: FooterCallBack) {
        this.footerCallBack = footerCallBack
    }

    // 1: ready, 2: loading, 3: no more data
    fun setLoadMoreStatus(status: Int) {
        loadMoreStatus = status
        // Any status other than 1, 2 or 3 is stored but leaves the footer view unchanged.
        when (status) {
            2 -> {
                footerHolder?.setText("正在加载...")
                footerHolder?.clearDrawable()
                footerHolder?.setProgressVisible(true)
            }
            1 -> {
                footerHolder?.setText("上拉加载更多")
                footerHolder?.clearDrawable()
                footerHolder?.setProgressVisible(false)
            }
            3 -> {
                footerHolder?.setText("没有更多数据...")
                footerHolder?.clearDrawable()
                footerHolder?.setProgressVisible(false)
            }
            else -> {
            }
        }
    }

    interface FooterCallBack {
        fun onFooterClick()
    }

    fun setFooterVisible(isShow: Boolean) {
        // Only a real change triggers a full rebind, because showing or hiding the footer changes
        // the item count.
        if (footerVisible != isShow) {
            footerVisible = isShow
            notifyDataSetChanged()
        }
    }

    fun setSpanCount(spanCount: Int) {
        if (spanCount != this.spanCount) {
            this.spanCount = spanCount
        }
    }

    fun setFooterDrawable(drawable: Int) {
        footerDrawable = drawable
    }

    fun setFooterText(uiText: String) {
        this.footerText = uiText
    }

    inner  class WrapperHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setProgressVisible(show: Boolean) {
            itemView.findViewById<ProgressBar>(R.id.item_load_pb)?.visibility = if (show) View.VISIBLE else View.GONE
        }

        fun setText(text: CharSequence) {
            itemView.findViewById<TextView>(R.id.item_load_tv)?.text = text
        }

        fun showDrawable() {
            val resources = itemView.context.resources
            val drawableArrow = resources.getDrawable(footerDrawable!!)
            drawableArrow.setBounds(0, 0, drawableArrow.minimumWidth, drawableArrow.minimumHeight)
            itemView.findViewById<TextView>(R.id.item_load_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableArrow, null)
        }

        fun clearDrawable() {
            itemView.findViewById<TextView>(R.id.item_load_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Refreshes the wrapped adapter and then this wrapper, so the footer and padding positions are
     * recounted too.
     */
    fun notifyWrappedDataSetChanged() {
        mAdapter.notifyDataSetChanged()
        notifyDataSetChanged()
    }

    fun setMode(type: Int) {
        if (mode != type) {
            mode = type
        }
    }

    override fun getItemCount(): Int {
        // In linear mode the footer adds exactly one row.
        return if (mode == linearMode) {
            if (footerVisible) {
                mAdapter.itemCount + 1
            } else {
                mAdapter.itemCount
            }
        } else {
            // In grid mode the last partial row is padded with blank cells so the footer lands on
            // its own row. For example, 7 items with spanCount 3 give 7 % 3 = 1, so 7 + 1 + 2 =
            // 10, with positions 7 and 8 blank and 9 the footer, while 6 items give 7. spanCount
            // must be positive here.
            if (!footerVisible) return mAdapter.itemCount
            val i: Int = mAdapter.itemCount % spanCount
            if (i == 0) {
                mAdapter.itemCount + 1
            } else mAdapter.itemCount + 1 + (spanCount - i)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // While visible, the footer is always the last position, and every other position takes
        // the wrapped adapter's view type.
        return if (!footerVisible || position != itemCount - 1) {
            mAdapter.getItemViewType(position)
        } else {
            footerViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == footerViewType) {
            // The newest footer holder is kept, so setLoadMoreStatus can update it later.
            val view = View.inflate(parent.context, R.layout.platform_swipelayout_item_load_more, null)
            view.setOnClickListener(this)
            footerHolder = WrapperHolder(view)
            return footerHolder as WrapperHolder
        }
        return mAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer is not bound here, because its look is set through setLoadMoreStatus instead.
        if (!footerVisible || position != itemCount - 1) {
            if (position < mAdapter.itemCount) {
                holder.itemView.visibility = View.VISIBLE
                mAdapter.onBindViewHolder(holder, position)
            } else {
                // Grid padding cells beyond the wrapped items keep their space in the layout but
                // are hidden.
                holder.itemView.visibility = View.INVISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        if (3 == loadMoreStatus) {
            footerCallBack?.onFooterClick()
        }
    }

    companion object {

        private var linearMode = 1
        private var gridMode = 2
        private var footerViewType = 1073741823

        /**
         * Read-only access to the mode values that setMode compares against.
         */
        val GRID_MODE: Int
        get() {
            return gridMode
        }

        val LINEAR_MODE: Int
        get() {
            return linearMode
        }
    }
}
