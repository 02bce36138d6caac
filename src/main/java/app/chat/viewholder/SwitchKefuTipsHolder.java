/*
 * Shows a tips line in the middle of the chat list, with no avatar and no bubble. The text comes
 * from the attachment's to_content.
 */
package app.chat.viewholder;

import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachmentSwitchKeFuTips;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

//接收全局tips类消息
public class SwitchKefuTipsHolder extends BaseMessageHolder {
    private TextView tipsView;

    public SwitchKefuTipsHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        CustomAttachmentSwitchKeFuTips attachment=(CustomAttachmentSwitchKeFuTips) message.getAttachment();
        // The attachment is cast without a type check, so it must be a
        // CustomAttachmentSwitchKeFuTips.
        tipsView.setText(attachment.to_content);

    }

    @Override
    public int getContentResId() {
            return R.layout.im_nim_switch_kefu_tips;
    }

    @Override
    public void inflateContentView() {
        tipsView=(TextView) findViewById(R.id.tips_kefu);
    }


    @Override
    public boolean isShowHeadImage() {
        return false;
    }

    /**
     * Together with the two overrides around it, this makes the item render as a centered line,
     * not as a chat bubble.
     */
    @Override
    public boolean isMiddleItem() {
        return true;
    }
    @Override
    public boolean isShowBubble() {
        return false;
    }

}
