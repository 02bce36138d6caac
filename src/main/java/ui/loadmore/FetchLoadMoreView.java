/*
 * Load-more footer that uses the fetch layout; its loading, fail and end view ids are the same ids
 * SimpleLoadMoreView uses.
 */
package ui.loadmore;

import com.welreno.nimbase.R;

public final class FetchLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.nim_msg_list_fetch_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
