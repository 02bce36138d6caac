package app.widget;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.zenlevio.welreno.R;

import i.a_2;

/**
 * 上拉刷新加载更多
 */
public final class LoadMoreView extends a_2 {
    /**
     * Layout resource inflated for the footer; it must contain the three view ids returned by the
     * other overrides.
     */
    @Override
    @LayoutRes
    public int b() {
        return R.layout.view_load_more;
    }

    @Override
    @IdRes
    public int c() {
        return R.id.load_more_load_end_view;
    }

    @Override
    @IdRes
    public int d() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    @IdRes
    public int f() {
        return R.id.load_more_loading_view;
    }
}
