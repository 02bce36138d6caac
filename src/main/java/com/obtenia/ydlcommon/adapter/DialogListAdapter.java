/*
 * Builds each row in code as a bare TextView, with no layout file, and binds the entry at its
 * position. Clicks and long clicks go to one DialogItemListener, which may be set or replaced
 * after creation because the handlers read the field when the tap happens.
 */
package com.obtenia.ydlcommon.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of ListDialog: one centred line of text per entry. itemTextColor is a color value; 0 keeps
 * the default text color.
 */
public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.ItemHolder> {

    /**
     * May be null; the row count is then 0.
     */
    private final List<String> datas;
    private final int itemTextColor;
    private final Context context;
    private DialogItemListener listener;

    public DialogListAdapter(List<String> datas, int itemTextColor, Context context) {
        this.datas = datas;
        this.itemTextColor = itemTextColor;
        this.context = context;
    }

    public void setOnItemClickListener(DialogItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 50dp in pixels, e.g. 150px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        // RecyclerView.LayoutParams because the row is a direct child of the list.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER);
        // 16sp, so the size follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (itemTextColor != 0) {
            textView.setTextColor(itemTextColor);
        }
        return new ItemHolder(textView);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        holder.text.setText(datas.get(position));
        // The position is read at click time, so it stays right after the list changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public interface DialogItemListener {
        /**
         * post is the row's adapter position.
         */
        void onItemClick(View v, int post);

        void onItemLongClick(View v, int post);
    }

    /**
     * The row view is itself the TextView, so text and itemView are the same object.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ItemHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
