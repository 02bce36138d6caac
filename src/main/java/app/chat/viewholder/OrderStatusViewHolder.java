/*
 * Shows an order status change as a plain tip line with no avatar and no bubble background. The
 * text is the from_content of a CustomAttachmentOrderStatus attachment.
 */
package app.chat.viewholder;

import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachmentOrderStatus;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

public class OrderStatusViewHolder extends BaseMessageHolder {
    public OrderStatusViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
    private TextView tipView;
    private String fromContent;
    private String detail;
    private String remark;
    private String subtitle;

    @Override
    public void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CustomAttachmentOrderStatus) {
            CustomAttachmentOrderStatus orderStatus = (CustomAttachmentOrderStatus) attachment;
            fromContent = orderStatus.getFrom_content();
            // Other attachment types, or a null content, leave the previous text in place.
            if (fromContent != null) {
                tipView.setText(fromContent);
            }
        }
        hideItemBg();
        hideHead();
    }

    /**
     * This override is empty and does not call super, so tapping this tip runs no click logic.
     */
    @Override
    public void onItemClick() {

    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_common_tip;
    }

    @Override
    public void inflateContentView() {
        tipView = findViewById(R.id.message_receive_tv);
    }

}
