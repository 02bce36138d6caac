/*
 * Generic RecyclerView adapter that shows one list of items with a single layout, optionally
 * framed by one header view and one footer view. Adapter positions are offset by the header: the
 * header takes position 0 when present, items follow, and the footer comes last. Items are
 * therefore indexed by position minus getHeadCount(). Binding is delegated to an ItemBinder. A
 * LoadMoreListener is fired by a scroll listener, which is installed only through
 * withLoadMoreListener and only when a recyclerView was supplied.
 */
package com.obtenia.ydlcommon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.obtenia.ydlcommon.view.BaseViewHolder

/**
 * Within this class, recyclerView is used only to attach the load-more scroll listener, and it may
 * be null. resLayout is the layout inflated for every ordinary item.
 */
class CommonRecyclerAdapter<T>(recyclerView: RecyclerView?, resLayout: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var layoutResId: Int = resLayout;

    var items: ArrayList<T> = ArrayList<T>()
    var headView: View? = null
    var footView: View? = null

    var recyclerView: RecyclerView? = recyclerView

    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    private var scrollState: Int = 0
    // 判断当前RecyclerView使用的layoutManager类型，分别有线性布局，网格布局，瀑布流布局
    private var layoutManagerType: LayoutManagerType = LayoutManagerType.LinearLayout

    var bindListener: ItemBinder<T>? = null
    var loadMoreListener: LoadMoreListener? = null

    /**
     * 注册监听滚动监听，目的是为了监听上下拉
     */
    private fun registerScrollListener() {
        if (this.recyclerView != null) {
            this.recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Load-more check: once scrolling stops with the last visible position at or
                // beyond the final adapter position, onLoadMore fires. With 10 adapter positions
                // (header and footer included), stopping with position 9 visible triggers it. It
                // fires again on every later idle stop at the bottom, so the listener must
                // tolerate repeat calls.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    visibleItemCount = recyclerView.childCount
                    // GridLayoutManager extends LinearLayoutManager, so grid lists pass this check
                    // too. StaggeredGridLayoutManager does not, so it never triggers load more.
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        totalItemCount = layoutManager.getItemCount();
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        scrollState = newState
                        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                                && lastVisibleItem >= totalItemCount - 1) {
                            if (loadMoreListener != null) {
                                loadMoreListener!!.onLoadMore()
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager
                    // 判断layoutManager的类型，转换为具体的LayoutManager
                    if (layoutManager is LinearLayoutManager) {
                        layoutManagerType = LayoutManagerType.LinearLayout
                    } else if (layoutManager is GridLayoutManager) {
                        layoutManagerType = LayoutManagerType.GridLayout;
                    } else if (layoutManager is StaggeredGridLayoutManager) {
                        layoutManagerType = LayoutManagerType.StaggeredGridLayout;
                    } else {
                        // Any other LayoutManager makes the first scroll event throw.
                        throw RuntimeException(
                                "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }

                    when (layoutManagerType) {
                        LayoutManagerType.LinearLayout -> lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        LayoutManagerType.GridLayout -> lastVisibleItem = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                        else -> {}
                    }
                }
            })

        }
    }

    fun withBindListener(callback: ItemBinder<T>): CommonRecyclerAdapter<T> {
        this.bindListener = callback
        return this;
    }

    /**
     * Each call installs another scroll listener, so calling it more than once makes onLoadMore
     * fire once per installed listener.
     */
    fun withLoadMoreListener(loadmoreListener: LoadMoreListener): CommonRecyclerAdapter<T> {
        this.loadMoreListener = loadmoreListener;
        registerScrollListener();
        return this;
    }

    /**
     * A null list leaves the current items in place. Any non-null list, even an empty one,
     * replaces them and refreshes the whole adapter.
     */
    fun replaceItems(datas: List<T>?) {
        if (datas != null) {
            items.clear()
            items.addAll(datas)
            notifyDataSetChanged()
        }
    }

    fun appendItems(datas: List<T>) {
        items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * index counts within items, not adapter positions, so the header is not included. It must lie
     * in 0..items.size, or ArrayList throws IndexOutOfBoundsException. Null items are skipped, as
     * in addItem.
     */
    fun insertItem(index: Int, t: T?) {
        if (t == null) return;
        items.add(index, t)
        notifyDataSetChanged()
    }

    fun addItem(t: T?) {
        if (t == null) return;
        items.add(t)
        notifyDataSetChanged()
    }

    /**
     * With a header, three items and a footer, position 0 is headerType, positions 1 to 3 are
     * itemType, and position 4 is footerType, matching getItemCount() = 3 + 1 + 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < getHeadCount()) {
            return headerType
        }
        return if (position >= items.size + getHeadCount()) footerType else itemType
    }

    override fun getItemCount() = items.size + getHeadCount() + getFootCount();

    fun getHeadCount() = if (headView == null) 0 else 1

    fun getFootCount() = if (footView == null) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == headerType) {
            return
        }
        if (getItemViewType(position) == footerType) {
            return
        }
        // Header and footer positions never reach here. With no bindListener set, item rows are
        // created but left unbound. The cast holds because onCreateViewHolder always returns a
        // BaseViewHolder.
        if (bindListener != null) {
            bindListener!!.bindDatabindData(holder as BaseViewHolder, items.get(position - getHeadCount()),position - getHeadCount());
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == headerType) {
            return BaseViewHolder(headView)
        }
        if (viewType == footerType) {
            return BaseViewHolder(footView)
        }
        // Inflating against the parent keeps the item root's layout_width and layout_height
        // params.
        val v = LayoutInflater.from(viewGroup.context).inflate(layoutResId, viewGroup, false);
        return BaseViewHolder(v)
    }

    /**
     * Only sets the field and does not notify, so the extra position appears the next time the
     * adapter is notified, for example by replaceItems.
     */
    fun attachFootView(footView: View?) {
        this.footView = footView
    }

    fun attachHeadView(headView: View?) {
        this.headView = headView
    }

    enum class LayoutManagerType {
        LinearLayout, StaggeredGridLayout, GridLayout
    }


    public interface ItemBinder<T> {
        fun bindDatabindData(holder: BaseViewHolder, t: T,position:Int)
    }


    public interface LoadMoreListener {
        fun onLoadMore()
    }


    /**
     * View type ids shared by every adapter instance. They are mutable, so changing one affects
     * all adapters at once.
     */
    companion object {
        var headerType: Int = 1
        var itemType: Int = 2
        var footerType: Int = 3
    }
}
