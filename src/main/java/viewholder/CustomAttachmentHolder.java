/*
 * Renders a custom message in the plain text bubble of TextMessageItem, and overrides only what
 * bindContentView puts into that bubble.
 */
package viewholder;

import android.text.TextUtils;

import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.TextMessageItem;

/** A custom message that has no view of its own: shows the message's text, else says it cannot be shown. */
public class CustomAttachmentHolder extends TextMessageItem {
    public CustomAttachmentHolder(BaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        // isEmpty is true for both null and "" content, so either one falls back to the
        // unknown-message string.
        if (TextUtils.isEmpty(message.getContent())) {
            textView.setText(R.string.im_message_unknown);
        } else {
            textView.setText(message.getContent());
        }
    }
}
