/*
 * Footer shown while a list loads more items, switching which child view is visible by the current
 * status. Subclasses supply a layout and three view ids; setLoadMoreStatus stores the state, and
 * convert applies it to a holder. An end-view id of 0 means the layout has no end view.
 */
package ui.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.welreno.nimbase.common.ui.recyclerview.holder.BaseViewHolder;

/**
 *
 * 加载更多底部试图
 */
public  abstract class LoadMoreView {

    public final static int STATUS_DEFAULT = 1;//默认加载状态

    public final static int STATUS_LOADING = 2;//加载中状态

    public final static int STATUS_FAIL = 3;//加载失败状态

    public final static int STATUS_END = 4;//加载完成状态

    /**
     * Starts at STATUS_DEFAULT, which convert leaves untouched.
     */
    private int loadMoreStatus = STATUS_DEFAULT;

    private boolean loadEndGone = false;

    /**
     * 控制加载完成时的视图是否显示
     */
    private void setLoadEndVisible(BaseViewHolder holder, boolean visible) {
        int loadEndViewId = getLoadEndViewId();
        // Id 0 means there is no end view, so the visibility call is skipped.
        if (loadEndViewId != 0) {
            holder.setVisible(loadEndViewId, visible);
        }
    }

    /**
     * 控制加载失败时的视图是否显示
     */
    private void setLoadFailVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadFailViewId(), visible);
    }

    /**
     * 控制加载中时的视图是否显示
     */
    private void setLoadingVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }

    /**
     * 当前加载更多布局
     */
    @LayoutRes
    public abstract  int getLayoutId();

    /**
     * 加载中状态 对应的 Id
     */
    @IdRes
    public abstract  int getLoadingViewId();

    /**
     * 加载失败状态 对应的 Id
     */
    @IdRes
    public abstract  int getLoadFailViewId();

    /**
     * 加载完毕状态 对应的 Id
     */
    @IdRes
    public abstract  int getLoadEndViewId();

    /**
     * convert view
     */
    public void convert(BaseViewHolder holder) {
        // STATUS_DEFAULT or any unknown value matches no case, so the views keep their last
        // visibility.
        switch (loadMoreStatus) {
            case STATUS_LOADING:
                setLoadingVisible(holder, true);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_FAIL:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, true);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_END:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, true);
                break;
        }
    }

    /**
     * 获取加载更多状态
     * @return
     */
    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /**
     * 是否隐藏加载完成 视图
     * @deprecated {@link #isLoadEndGone()} instead.
     */
    @Deprecated
    public boolean getLoadEndGone() {
        return loadEndGone;
    }

    /**
     * 是否隐藏加载完成 视图
     * @return true 不可见 or visible
     */
    public final boolean isLoadEndGone() {
        // With no end view (id 0) this always reports gone, whatever setLoadEndGone stored.
        if (getLoadEndViewId() == 0) {
            return true;
        } else {
            return loadEndGone;
        }
    }

    /**
     * 隐藏加载完成
     */
    public final void setLoadEndGone(boolean loadEndGone) {
        this.loadEndGone = loadEndGone;
    }


    /**
     * 设置加载更多状态
     */
    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

}
