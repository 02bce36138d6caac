/*
 * Listens to a RecyclerView's scrolling and drives a YDLAdapterWrapper footer so that more rows
 * load when scrolling stops at the end of the list. On construction it puts the wrapper in grid or
 * linear mode from the RecyclerView's layout manager. onScrolled records the last completely
 * visible position, and onScrollStateChanged uses it once scrolling goes idle. The loading flag
 * blocks repeat requests: it is set when a load starts or when setNoMoreData is called, and it is
 * cleared only by finishLoadMore, which the caller must invoke after each load.
 */
package com.obtenia.ydlcommon.view.swapelayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class YDLSwipeToLoadHelper(recyclerView: RecyclerView, mAdapterWrapper: YDLAdapterWrapper) : RecyclerView.OnScrollListener(), YDLAdapterWrapper.FooterCallBack {

    private var loading: Boolean = false
    private var lastVisiblePosition: Int = 0
    private val adapterWrapper: YDLAdapterWrapper
    private val layoutManager: RecyclerView.LayoutManager?
    private var swipeToLoadEnabled: Boolean = true

    private var loadMoreListener: OnLoadMoreListener? = null

    private var recyclerView: RecyclerView? = null

    init {
        this.adapterWrapper = mAdapterWrapper
        this.layoutManager = recyclerView.layoutManager
        loading = false
        swipeToLoadEnabled = true
        // Grid is tested first because GridLayoutManager is a subclass of LinearLayoutManager. Any
        // other layout manager leaves the wrapper's mode unchanged.
        if (this.layoutManager is GridLayoutManager) {
            adapterWrapper.setMode(YDLAdapterWrapper.GRID_MODE)
            adapterWrapper.setSpanCount((this.layoutManager as GridLayoutManager).spanCount)
        } else if (this.layoutManager is LinearLayoutManager) {
            adapterWrapper.setMode(YDLAdapterWrapper.LINEAR_MODE)
        }
        mAdapterWrapper.setFooterCallBack(this)
        recyclerView.addOnScrollListener(this)
    }

    override fun onFooterClick() {}

    fun finishLoadMore() {
        loading = false
        adapterWrapper.setLoadMoreStatus(1)
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    fun setLoadMoreListener(loadMoreListener: OnLoadMoreListener) {
        this.loadMoreListener = loadMoreListener
    }

    fun setNoMoreData() {
        // Reuses the loading flag to stop further load requests until finishLoadMore is called.
        loading = true
        adapterWrapper.setLoadMoreStatus(3)
    }

    fun setSwipeToLoadEnabled(isSwipeToLoadEnabled: Boolean) {
        if (swipeToLoadEnabled != isSwipeToLoadEnabled) {
            swipeToLoadEnabled = isSwipeToLoadEnabled
            adapterWrapper.setFooterVisible(isSwipeToLoadEnabled)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (swipeToLoadEnabled && newState == RecyclerView.SCROLL_STATE_IDLE && !loading) {
            // Set on each idle check so that the last position spans the whole row, letting the
            // footer fill its own line.
            if (layoutManager is GridLayoutManager) {
                (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (swipeToLoadEnabled && position == layoutManager.itemCount - 1) {
                            (layoutManager as GridLayoutManager).spanCount
                        } else 1
                    }
                }
            }
            // Also true for GridLayoutManager. For example, with a layout manager item count of
            // 10, a last completely visible position of 9 starts a load, while 8 does not.
            if (layoutManager is LinearLayoutManager && layoutManager.childCount > 0 && lastVisiblePosition >= layoutManager.itemCount - 1) {
                // Set before calling the listener so that later idle events do not request the
                // same load again.
                loading = true
                adapterWrapper.setLoadMoreStatus(2)
                if (loadMoreListener != null) {
                    loadMoreListener!!.onLoadMore()
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView,dx,dy)
        if(layoutManager is LinearLayoutManager){
            // Only completely visible items count, so the last row must be fully on screen before
            // a load can start.
            lastVisiblePosition = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        }
    }
}
