/*
 * Base for objects that bind an item of type K into a holder of type V, keeping the owning adapter
 * for subclasses through getAdapter.
 */
package app.im.base;

import androidx.recyclerview.widget.RecyclerView;

import com.welreno.avchatkit.common.recyclerview.holder.BaseViewHolder;

public abstract class ItemBinder<T extends RecyclerView.Adapter,V extends BaseViewHolder,K> {
    private final T adapter;

    public ItemBinder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    public abstract void bindItem(V holder, K item, int position, boolean selected);
}
