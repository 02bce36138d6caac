/*
 * Maps each message to a holder class through SessionRouter, numbers the classes in first-seen
 * order as view types, and builds a holder by reflection for each row view. putMessage keeps data
 * sorted by time and unique by uuid; fetchedOlder prepends a page.
 */
package com.welreno.uikit.business.session.module.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.ArrayList;
import java.util.List;

import im.message.item.BaseMessageHolder;
import router.SessionRouter;

/** The chat's messages, oldest first; each row is drawn by the holder that SessionRouter picks for it. */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.ItemHolder> {
    /**
     * The index in this list is the view type; the list only grows.
     */
    private final List<Class<? extends BaseMessageHolder>> viewTypes = new ArrayList<>();

    static class ItemHolder extends RecyclerView.ViewHolder {
        final BaseMessageHolder holder;

        ItemHolder(View itemView, BaseMessageHolder holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends BaseMessageHolder> type = SessionRouter.holderFor(getItem(position));
        // Example: holder classes A, B, A met in that order give types 0, 1, 0.
        int index = viewTypes.indexOf(type);
        if (index < 0) {
            viewTypes.add(type);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseMessageHolder holder;
        try {
            // viewType was registered by getItemViewType; the class needs a public constructor
            // taking exactly BaseMultiItemFetchLoadAdapter, and a missing one fails as
            // IllegalStateException.
            holder = viewTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new ItemHolder(holder.create(parent), holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int position) {
        itemHolder.holder.bind(getItem(position));
    }

    /** Puts the message in its place by time, or replaces the one with its uuid. */
    public void putMessage(IMMessage message) {
        // A linear scan; a match is replaced in place and only that row is redrawn.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUuid().equals(message.getUuid())) {
                data.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
        int index = data.size();
        // Walks back only past later messages, so equal times go after the existing ones: times
        // 10, 20, 30 and a new 20 give index 2.
        while (index > 0 && data.get(index - 1).getTime() > message.getTime()) {
            index--;
        }
        data.add(index, message);
        notifyItemInserted(index);
    }

    /** Puts older messages, in time order, before the ones shown. */
    public void fetchedOlder(List<IMMessage> older) {
        // The page is taken as already sorted and older than the first row; no uuid check is made.
        data.addAll(0, older);
        notifyItemRangeInserted(0, older.size());
    }

    public void refreshMessage(IMMessage message) {
        putMessage(message);
    }
}
