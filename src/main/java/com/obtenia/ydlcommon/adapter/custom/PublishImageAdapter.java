/*
 * Shows a list of image entries as RecyclerView rows. Each row is built one of two ways: an entry
 * whose path is the literal "default" shows only the delete button, and any other entry shows the
 * loaded image plus an operate button. Callers register up to three optional listeners. Each bind
 * attaches click and long-click handlers only for the listeners set at that moment, and those
 * handlers read the row's position when tapped. The adapter keeps the list by reference, so
 * insertImage, removeImage and replaceImages edit that list and then notify the RecyclerView.
 */
package com.obtenia.ydlcommon.adapter.custom;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlaren.view.imageeditor.utils.FileUtils;
import com.obtenia.ydlcommon.R;
import com.obtenia.ydlcommon.ui.ParcelableImage;

import transform.RoundedCornerTransform;

import imageloader.ImageLoader;

import java.util.List;

import holder.PublishImageViewHolder;

public class PublishImageAdapter extends RecyclerView.Adapter<PublishImageViewHolder> {

    private static final String TAG = "RecommendTrendImgAdapte";
    public Context                                      context;
    /**
     * Held by reference, not copied, so the caller sees the adapter's edits and the list must
     * support add and remove.
     */
    public List<ParcelableImage> images;
    public LayoutInflater                               inflater;
    private OnItemClickListener   mOnItemClickListener;
    private DeleteListener        deleteListener;
    private OperateListener       operateListener;

    public PublishImageAdapter(List<ParcelableImage> images, Context context) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The item is always added to the end of the list; index is only what gets passed to
     * notifyItemInserted.
     */
    public void insertImage(int index, ParcelableImage item) {
        images.add(item);
        notifyItemInserted(index);
    }

    /**
     * position must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException before any
     * notification is sent.
     */
    public void removeImage(int position) {
        images.remove(position);
        notifyItemRemoved(position);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(PublishImageViewHolder holder, int position) {
        final String path = this.images.get(position).getPath();
        // Comparing from the literal side keeps a null path from throwing; a null path goes to the
        // image branch.
        if ("default".equals(path)) {

            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.operateButton.setVisibility(View.GONE);
        } else {
            holder.operateButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // The path is turned into a Uri first, and a failed load falls back to
            // platform_default_img, with rounded corners applied either way.
            Uri uri = FileUtils.INSTANCE.getUriByPath(context,path);
            ImageLoader.with(context).load(uri).error(R.drawable.platform_default_img).transform(new RoundedCornerTransform(context, 6)).into(holder.image);
        }

        // Handlers are set again on every bind because holders are reused for other positions;
        // with a listener unset, nothing new is attached.
        bindItemListeners(holder);
        bindOperateButton(holder);
        bindDeleteButton(holder);
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public PublishImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.platform_item_publish_img, parent, false);
        PublishImageViewHolder holder = new PublishImageViewHolder(v);
        return holder;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Both handlers close over the holder, not the bound position, so a click reports the row's
     * current layout position after inserts or removals.
     */
    public void bindDeleteButton(final PublishImageViewHolder holder) {
        if (deleteListener != null) {
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    deleteListener.onDeleteClick(holder.deleteButton, pos);
                }
            });
            holder.deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    deleteListener.onDeleteLongClick(holder.deleteButton, pos);
                    // Returning false leaves the long press unconsumed, so the plain click handler
                    // can still fire when the finger lifts.
                    return false;
                }
            });
        }
    }

    public void bindOperateButton(final PublishImageViewHolder holder) {
        if (operateListener != null) {
            holder.operateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    operateListener.onOperateClick(holder.operateButton, pos);
                }
            });
            holder.operateButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    operateListener.onOperateLongClick(holder.operateButton, pos);
                    return false;
                }
            });
        }
    }

    /**
     * Clicks are taken on the image only, while long presses are taken on the whole row; both
     * report holder.image as the view.
     */
    public void bindItemListeners(final PublishImageViewHolder holder) {
        if (mOnItemClickListener != null) {
            //设置图片点击事件。
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.image, pos);
                }
            });
            //设置view长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.image, pos);
                    return false;
                }
            });
        }
    }

    public void replaceImages(List<ParcelableImage> images) {
        // The new list replaces the field by reference and every row is redrawn; later edits
        // through insertImage or removeImage act on this list.
        this.images = images;
        notifyDataSetChanged();
    }

    // 图片长按事件监听、点击事件监听。
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }

    // 删除图片事件监听、长按事件监听。
    public interface DeleteListener {
        void onDeleteClick(View view, int postion);

        void onDeleteLongClick(View view, int postion);
    }

    // 操作事件监听、长按事件监听。
    public interface OperateListener {
        void onOperateLongClick(View view, int postion);

        void onOperateClick(View view, int postion);
    }
}
