// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview): a RecyclerView that reports a pull-to-refresh (refresh())
// and, when scrolling stops on the last row, a load-more to its LoadingListener; a footer view set with setFootView
// follows the rows and is told through its callback whether more is loading, loaded or there is no more.
package com.jcodecraeer.xrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

interface CustomFooterViewCallBack {
    fun onLoadingMore(view: View?)
    fun onLoadMoreComplete(view: View?)
    fun onSetNoMore(view: View?, isNoMore: Boolean)
}

class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }

    private var listener: LoadingListener? = null
    private var footer: View? = null
    private var footerCallback: CustomFooterViewCallBack? = null
    private var loadingMore = false
    private var noMore = false

    fun setLoadingListener(listener: LoadingListener) {
        this.listener = listener
    }

    fun setFootView(view: View, callback: CustomFooterViewCallBack) {
        footer = view
        footerCallback = callback
    }

    /** Starts a refresh as a pull down does. */
    fun refresh() {
        // Here this only calls the listener; unlike XRecyclerView, no refresh header is shown and
        // pulling down starts nothing.
        listener?.onRefresh()
    }

    fun refreshComplete() {
        setNoMore(false)
    }

    fun setNoMore(noMore: Boolean) {
        loadingMore = false
        this.noMore = noMore
        if (noMore) footerCallback?.onSetNoMore(footer, true) else footerCallback?.onLoadMoreComplete(footer)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Only LinearLayoutManager and its subclasses are checked; with a
        // StaggeredGridLayoutManager this returns early, while XRecyclerView loads more there too.
        val last = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        if (state == SCROLL_STATE_IDLE && listener != null && !loadingMore && !noMore && last >= (adapter?.itemCount ?: 0) - 1) {
            loadingMore = true
            footerCallback?.onLoadingMore(footer)
            listener?.onLoadMore()
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(if (adapter == null) null else WrapAdapter(adapter as Adapter<ViewHolder>))
    }

    /** The rows of the given adapter, then the footer view once one is set. */
    private inner class WrapAdapter(val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        init {
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(start: Int, count: Int) = notifyDataSetChanged()
                override fun onItemRangeInserted(start: Int, count: Int) = notifyDataSetChanged()
                override fun onItemRangeRemoved(start: Int, count: Int) = notifyDataSetChanged()
            })
        }

        /**
         * Unlike XRecyclerView's wrapper, no refresh header row comes first, so the inner rows
         * keep their positions.
         */
        override fun getItemCount() = inner.itemCount + if (footer != null) 1 else 0

        override fun getItemViewType(position: Int) = if (position < inner.itemCount) inner.getItemViewType(position) else FOOTER

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            if (viewType == FOOTER) object : ViewHolder(footer!!) {} else inner.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (position < inner.itemCount) inner.onBindViewHolder(holder, position)
        }
    }

    private companion object {
        const val FOOTER = -0x5f5f
    }
}
