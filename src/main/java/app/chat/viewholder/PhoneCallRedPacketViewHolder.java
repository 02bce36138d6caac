/*
 * Displays a red packet card showing its title, amount and packet type, and opens the packet's
 * link when tapped. bindContentView stores the attachment fields and fills the three text views,
 * and onItemClick uses the url stored by the last bind.
 */
package app.chat.viewholder;

import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachmentPhoneCallRedPacket;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

public class PhoneCallRedPacketViewHolder extends BaseMessageHolder {
    private TextView titleView, moneyView, typeView;
    private String url, title, money, redPacketType;

    public PhoneCallRedPacketViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        MsgAttachment attachmentB = message.getAttachment();
        // The views and fields update only for this attachment type; otherwise the previous
        // content stays.
        if (attachmentB instanceof CustomAttachmentPhoneCallRedPacket) {
            CustomAttachmentPhoneCallRedPacket ph = (CustomAttachmentPhoneCallRedPacket) attachmentB;
            url = ph.getUrl();
            money = ph.getMoeny();
            title = ph.getTitle();
            redPacketType = ph.getTypeRedPacket();
            titleView.setText(title);
            moneyView.setText(money);
            typeView.setText(redPacketType);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_phone_call_red_packet;
    }

    @Override
    public void inflateContentView() {
        titleView = view.findViewById(R.id.tv_title);
        moneyView = view.findViewById(R.id.tv_money);
        typeView = view.findViewById(R.id.tv_type);
    }

    @Override
    public void onItemClick() {
        // Launches with the page title "评价" whatever the packet type. The url is whatever the last
        // matching bind stored.
        NewH5Activity.launch(context, new H5Params(url, "评价"));
    }
}
