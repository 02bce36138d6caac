/*
 * Gives the adapter library's load-more footer its layout and view ids from view_load_more. The
 * adapter switches among these views as a page starts loading, fails or ends.
 */
package widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.zenlevio.welreno.R

/**
 * A load-more row that shows nothing once the list is complete: a spinner while the next page
 * loads and "tap to retry" after a failure, but no end view (end id 0, so the row goes away).
 */
class EmptyAdapterLoader : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.view_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = 0
}
