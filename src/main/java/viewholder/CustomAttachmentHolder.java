package viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

/** A custom message that has no view of its own: shows the message's text, else says it cannot be shown. */
public class CustomAttachmentHolder extends BaseMessageHolder {
    private TextView textView;

    public CustomAttachmentHolder(BaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_message_item_text;
    }

    @Override
    public void inflateContentView() {
        textView = findViewById(R.id.message_item_text);
    }

    @Override
    public void bindContentView() {
        if (TextUtils.isEmpty(message.getContent())) {
            textView.setText(R.string.im_message_unknown);
        } else {
            textView.setText(message.getContent());
        }
    }
}
