/*
 * A RecyclerView adapter base backed by one list, data, which both the item count and getItem
 * read; subclasses change data and send the adapter notifications themselves.
 */
package com.welreno.nimbase.common.ui.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over items of several view types; older items are fetched into the head of the list. */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    protected final List<T> data = new ArrayList<>();

    /**
     * The list itself, not a copy.
     */
    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
