/*
 * Renders any message of an unrecognised kind in TextMessageItem's bubble. It always shows the
 * fixed unknown-message string and never the message's own content or attachment.
 */
package viewholder;

import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.TextMessageItem;

/** A message of a kind this version cannot show: says so in the bubble. */
public class UnknownAttachmentHolder extends TextMessageItem {
    public UnknownAttachmentHolder(BaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        textView.setText(R.string.im_message_unknown);
    }
}
