/*
 * Keeps the rows in a list of its own. setItems and replaceItems copy the given items into a new
 * list, addItems appends to the current one, and each redraws afterwards. Row ids are the
 * positions, so an id moves with its position when rows change.
 */
package app.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of items; subclasses only build the row views in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    /**
     * Shows the given items in place of the current ones; null shows an empty list.
     */
    public void setItems(List<T> newItems) {
        // A new list replaces the old one instead of clearing it, so a list obtained earlier
        // through getItems keeps its old rows.
        items = new ArrayList<>();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> newItems) {
        setItems(newItems);
    }

    public void addItems(List<T> moreItems) {
        if (moreItems != null) {
            items.addAll(moreItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
