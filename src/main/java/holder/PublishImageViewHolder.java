/*
 * Looks up the cell's three image views once, in the constructor, so the adapter that binds each
 * cell reads them from public fields instead of searching the view tree again on every bind.
 */
package holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtenia.ydlcommon.R;

/**
 * Cell of the publish image grid (layout platform_item_publish_img): the picture, the button shown
 * on the placeholder cell and the operate button shown on a picture.
 */
public class PublishImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public ImageView deleteButton;
    public ImageView operateButton;

    public PublishImageViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.publish_img_image);
        deleteButton = itemView.findViewById(R.id.publish_img_delete);
        operateButton = itemView.findViewById(R.id.publish_img_operate);
    }
}
