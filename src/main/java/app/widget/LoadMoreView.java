/*
 * Supplies the load-more footer to the adapter library. It gives the layout to inflate and the ids
 * of its loading, failed and finished children, which the library shows one at a time.
 */
package app.widget;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.zenlevio.welreno.R;

/**
 * 上拉刷新加载更多
 */
public final class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    @IdRes
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    @IdRes
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    @IdRes
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }
}
