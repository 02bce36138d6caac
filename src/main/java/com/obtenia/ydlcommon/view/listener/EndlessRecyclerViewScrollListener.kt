package com.obtenia.ydlcommon.view.listener

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.abs

/**
 * Calls onLoadMore once the last visible position comes within visibleThreshold items of the end.
 * Each request sets loading, which clears only when the item count grows, so one load is asked for
 * at a time.
 */
abstract class EndlessRecyclerViewScrollListener : RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private var visibleThreshold = 5
    // The current offset index of data you have loaded
    private var currentPage = 0
    // The total number of items in the dataset after the last load
    private var previousTotal = 0
    // True if we are still waiting for the last set of data to load.
    private var loading = true
    // Sets the starting page index
    private val startingPageIndex = 1

    var layoutManager: RecyclerView.LayoutManager
    // Minimum vertical scroll distance before the scroll direction callbacks fire
    var scrollThreshold = 5

    constructor(layoutManager: LinearLayoutManager) {
        this.layoutManager = layoutManager
    }

    constructor(layoutManager: GridLayoutManager) {
        this.layoutManager = layoutManager
        // The threshold counts rows rather than items. With 3 spans, 5 becomes 15.
        visibleThreshold *= layoutManager.spanCount
    }

    constructor(layoutManager: StaggeredGridLayoutManager) {
        this.layoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }

    /**
     * A staggered grid reports one last position per span, and the largest one is used. An empty
     * array yields 0.
     */
    fun getMaxPosition(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        var lastVisibleItemPosition = 0
        val totalItemCount = layoutManager.itemCount

        lastVisibleItemPosition = when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                val lastVisibleItemPositions = (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
                // get maximum element within the list
                getMaxPosition(lastVisibleItemPositions)
            }
            is GridLayoutManager -> {
                (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }
            else -> 0
        }

        // If the total item count dropped below the previous total, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            // After a shrink, the page goes back to startingPageIndex, so the next onLoadMore
            // receives 2. Before any reset, currentPage is 0 and the first call receives 1.
            currentPage = startingPageIndex
            previousTotal = totalItemCount
            // With an empty list no load is requested until items arrive and the growth check
            // below clears loading.
            if (totalItemCount == 0) {
                loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }

        // Worked example with threshold 5 and 20 items: last visible 15 gives 20 > 20, so nothing
        // happens; 16 triggers a load.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            onLoadMore(++currentPage, totalItemCount, recyclerView)
            loading = true
        }
        // Direction callbacks need more than scrollThreshold pixels of vertical movement. Being at
        // the top takes precedence over direction.
        if (abs(dy) > scrollThreshold) {
            if (!recyclerView.canScrollVertically(-1)) onScrolledToTop()
            else if (dy > 0) onScrolledDown()
            else onScrolledUp()
        }
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)

    open fun onScrolledUp() {}
    open fun onScrolledToTop() {}
    open fun onScrolledDown() {}
    /**
     * Call this when the data is replaced. previousTotal 0 lets the next non-empty count clear
     * loading.
     */
    fun resetState() {
        currentPage = startingPageIndex
        previousTotal = 0
        loading = true
    }
}
