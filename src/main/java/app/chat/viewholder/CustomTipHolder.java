/*
 * Shows a plain tip line from a CustomAttachTipMsg as a middle item, with the item background
 * hidden.
 */
package app.chat.viewholder;

import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachTipMsg;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

public class CustomTipHolder extends BaseMessageHolder{
    public TextView messageView;

    public CustomTipHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_custom_tip;
    }

    @Override
    public void inflateContentView() {
        messageView = (TextView) view.findViewById(R.id.message_receive_tv);
    }

    @Override
    public void bindContentView() {
        // The cast is unchecked, so this holder must only be bound to messages whose attachment is
        // a CustomAttachTipMsg.
        CustomAttachTipMsg attachTipMsg = (CustomAttachTipMsg) message.getAttachment();
        String tipMsg = attachTipMsg.getFrom_content();

        // A null tip skips setText, so the TextView keeps whatever text it already had.
        if(tipMsg != null){
            messageView.setText(tipMsg);
        }
        hideItemBg();
    }
}
