/*
 * Shows a sticker image with no bubble background. The image comes from StickerManager, looked up
 * by the attachment's catalog and chartlet, and a fallback drawable is shown if loading fails.
 */
package app.chat.viewholder;

import android.widget.ImageView;

import imageloader.ImageLoader;

import com.welreno.im.R;
import com.welreno.im.session.extension.StickerAttachment;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;
import im.message.item.ChatMessageItem;

import app.emoji.StickerManager;

public class StickerHolder extends BaseMessageHolder {

    private ImageView stickerView;

    public StickerHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Returning 0 for both background methods leaves the sticker without a bubble.
     */
    @Override
    public int rightBackground() {
        return 0;
    }

    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int getContentResId() {
        return R.layout.im_nim_message_item_sticker;
    }

    @Override
    public void inflateContentView() {
        stickerView = (ImageView) findViewById(R.id.message_item_sticker_image);
        // Caps the sticker width at the same max edge that chat images use.
        stickerView.setMaxWidth(ChatMessageItem.getImageMaxEdge());
    }

    @Override
    public void bindContentView() {
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        // A null attachment returns early and leaves stickerView as it was.
        if (attachment == null) {
            return;
        }
        ImageLoader.with(context).load(StickerManager.getInstance().getStickerUri(attachment.getCatalog(), attachment.getChartlet()))
                .error(R.drawable.im_nim_default_img_failed)
                .into(stickerView);
    }

}
