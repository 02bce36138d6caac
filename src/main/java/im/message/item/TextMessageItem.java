/*
 * Binds the message content into one TextView. Because the base bind checks isMiddleItem,
 * overriding it here is all it takes for tip messages to lose their heads and bubble.
 */
package im.message.item;

import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A text message in a bubble; a tip message (text from the app itself) in the middle, without bubble. */
public class TextMessageItem extends BaseMessageHolder {
    protected TextView textView;

    public TextMessageItem(BaseMultiItemFetchLoadAdapter<?, ?> adapter) {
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
        textView.setText(message.getContent());
    }

    @Override
    public boolean isMiddleItem() {
        // The base bind calls this after setting message, so it always sees the message being
        // bound.
        return message.getMsgType() == MsgTypeEnum.tip;
    }
}
