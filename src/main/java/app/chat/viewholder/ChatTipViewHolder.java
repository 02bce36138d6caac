/*
 * Displays a centred tip whose text comes from the CustomAttachChatTipMsg attachment, prefixed
 * with the failure icon through ClickGuard.withIcon. isMiddleItem returns true for this holder,
 * and the item background is hidden on every bind.
 */
package app.chat.viewholder;

import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachChatTipMsg;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import app.util.ClickGuard;

public class ChatTipViewHolder extends BaseMessageHolder {
    public ChatTipViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    public TextView messageView;

    @Override
    public void bindContentView() {
        CustomAttachChatTipMsg attachment = (CustomAttachChatTipMsg) message.getAttachment();
        String tip = attachment.getFrom_content();
        // A null tip leaves the text from the previous binding in place.
        if (tip != null) {
            messageView.setText(ClickGuard.withIcon(R.drawable.im_nim_ic_failed, tip));
        }
        hideItemBg();
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_chat_tip;
    }

    @Override
    public void inflateContentView() {
        messageView = (TextView) view.findViewById(R.id.message_receive_tv);
    }
}
