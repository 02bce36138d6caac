/*
 * Shows a file attachment's picture in a row. The thumbnail view is capped to a square edge when
 * it is inflated. On bind, the picture comes from resolveThumbPath applied to the attachment's
 * path, and the attachment's own thumbnail path is used when that returns null. Subclasses can
 * override resolveThumbPath for files that are not pictures themselves.
 */
package im.message.item;

import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import app.util.ScreenUtils;
import imageloader.ImageLoader;

/**
 * The row of a message shown by its thumbnail, at most about half the screen's width: a picture message shows its
 * picture.
 */
public class ChatMessageItem extends BaseMessageHolder {
    protected ImageView thumbnail;

    public ChatMessageItem(BaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        super(adapter);
    }

    /** The longest edge of a picture in a row: about half the screen's width. */
    public static int getImageMaxEdge() {
        // Example: on a screen 1080 pixels wide, 0.515 × 1080 = 556.2, which the cast truncates to
        // 556.
        return (int) (0.515 * ScreenUtils.getScreenWidth());
    }

    @Override
    public int getContentResId() {
        return R.layout.im_nim_message_item_picture;
    }

    @Override
    public void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
        thumbnail.setMaxWidth(getImageMaxEdge());
        thumbnail.setMaxHeight(getImageMaxEdge());
    }

    @Override
    public void bindContentView() {
        // The cast requires a FileAttachment; a message with any other kind of attachment throws
        // ClassCastException here.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String thumbPath = resolveThumbPath(attachment.getPath());
        if (thumbPath == null) {
            thumbPath = attachment.getThumbPath();
        }
        ImageLoader.with(context).load(thumbPath).error(R.drawable.im_nim_default_img_failed).into(thumbnail);
    }

    /** The thumbnail of the message's file at path, or null when there is none; a picture is its own. */
    public String resolveThumbPath(String path) {
        return path;
    }
}
