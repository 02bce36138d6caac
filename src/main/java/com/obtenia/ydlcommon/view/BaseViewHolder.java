/*
 * findView is the one lookup path: getView and the setters go through it, and each setter returns
 * this so calls chain.
 */
package com.obtenia.ydlcommon.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder shared by the common adapters: a RecyclerView holder that a ListView/GridView adapter
 * can also keep in a row's tag. Child views are looked up once and cached by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int viewId) {
        // A missing id caches null, and since null reads as not cached, the id is searched again
        // next time.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked here, so a view of the wrong type fails with ClassCastException
        // where the caller uses it.
        return (T) view;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        return findView(viewId);
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        // Fails with ClassCastException if the id names a view that is not a TextView, and with
        // NullPointerException if no view is found.
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Hidden views are GONE, so they take no room in the row.
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }
}
