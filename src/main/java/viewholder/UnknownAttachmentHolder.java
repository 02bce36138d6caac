package viewholder;

import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

/** A message of a kind this version cannot show: says so in the bubble. */
public class UnknownAttachmentHolder extends BaseMessageHolder {
    private TextView textView;

    public UnknownAttachmentHolder(BaseMultiItemFetchLoadAdapter<?, ?> adapter) {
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
        textView.setText(R.string.im_message_unknown);
    }
}
