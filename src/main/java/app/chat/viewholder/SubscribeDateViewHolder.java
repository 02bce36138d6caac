/*
 * Renders a request to book a consultation time as a text card that opens a web link when tapped.
 * bindContentView keeps the attachment's url and title in fields and shows the title.
 * inflateContentView sets the card shape once, by message direction.
 */
package app.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachPleaseSubscribeConsultDate;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

/**
 * 请预约时间
 */

public class SubscribeDateViewHolder extends BaseMessageHolder {
    public SubscribeDateViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private TextView contentView;
    private String url, title;

    @Override
    public void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CustomAttachPleaseSubscribeConsultDate) {
            CustomAttachPleaseSubscribeConsultDate consultPerfectData = (CustomAttachPleaseSubscribeConsultDate) attachment;
            url = consultPerfectData.url;
            title = consultPerfectData.title;
        }

        // This runs even when the attachment type does not match. It then shows the title from the
        // previous bind, or null on a fresh holder.
        contentView.setText(title);
        hideItemBg();
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_custom_consult_subscribe_date;
    }

    @Override
    public void inflateContentView() {
        View lin_body = (View) view.findViewById(R.id.rela_root);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        // Received messages get the shape without a rounded top-left corner, and sent ones the
        // shape without a rounded top-right corner.
        if (isReceivedMessage()) {
            lin_body.setBackgroundResource(R.drawable.im_bg_radius_no_topleft_white_8);
        } else {
            lin_body.setBackgroundResource(R.drawable.im_bg_radius_no_topright_white_8);
        }

    }

    @Override
    public void onItemClick() {
        // Without a link, the tap is ignored.
        if(TextUtils.isEmpty(url)){
            return;
        }
        NewH5Activity.launch(context, new H5Params(url, null));

    }
}
