/*
 * Chat list item for video messages. It names the video layout, resolves a local thumbnail for the
 * message's attachment and opens the video viewer when tapped, using the message and context
 * inherited from ChatMessageItem.
 */
package im.message.item;

import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.welreno.uikit.business.session.activity.WatchVideoActivity;

import util.PathUtils;

public class VideoMessageItem extends ChatMessageItem {

    public VideoMessageItem(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_nim_message_item_video;
    }

    @Override
    public String resolveThumbPath(String thumbDir) {
        // The cast assumes the message carries a video attachment; any other attachment type
        // throws ClassCastException.
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        String localThumbPath = attachment.getThumbPathForSave();
        // The save path is returned only when PathUtils.extractThumbnail reports success;
        // otherwise the result is null.
        if (PathUtils.extractThumbnail(thumbDir, localThumbPath)) {
            return localThumbPath;
        }
        return null;
    }

    @Override
    public void onItemClick() {
        WatchVideoActivity.start(context, message);
    }
}
