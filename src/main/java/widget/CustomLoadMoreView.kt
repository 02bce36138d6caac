package widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.zenlevio.welreno.R

/**
 * The app's load-more row for paged lists: a spinner while the next page loads, "tap to retry"
 * after a failure and "no more" at the end.
 */
class CustomLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.view_custom_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
