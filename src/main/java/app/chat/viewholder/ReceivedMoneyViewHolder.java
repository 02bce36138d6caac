/*
 * Shows a payment notice card with a title, an amount text, and a paid or unpaid icon chosen by
 * the attachment's orPay value. bindContentView casts the attachment to
 * CustomAttachAssistantReceivedMoney without a type check. It stores url for onItemClick, which
 * opens the link only on received messages.
 */
package app.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachAssistantReceivedMoney;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

public class ReceivedMoneyViewHolder extends BaseMessageHolder {
    public ReceivedMoneyViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private View container;
    private TextView titleView;
    private TextView contentView; // 内容
    private ImageView iconView;  // 图标

    private String url, title, amount;
    private int orPay;
    @Override
    public void bindContentView() {
        CustomAttachAssistantReceivedMoney customAttachAssistantReceivedMoney =(CustomAttachAssistantReceivedMoney)message.getAttachment();
        url = customAttachAssistantReceivedMoney.getUrl();

        amount = customAttachAssistantReceivedMoney.getNum();

        title = customAttachAssistantReceivedMoney.getTitle();

        orPay = customAttachAssistantReceivedMoney.getOrPay();

        amount = customAttachAssistantReceivedMoney.getNum();


        // A null title or amount leaves the previous text in the view.
        if (title != null) {
            titleView.setText(title);
        }
        // orPay 1 is the paid form: an amount of "99" shows "您支付了99元" with the paid icon. Any
        // other value, including 0, shows the amount still due with the unpaid icon.
        if (orPay == 1) {
            if (amount != null) {
                contentView.setText("您支付了" + amount + "元");
            }
            iconView.setImageDrawable(view.getResources().getDrawable(R.mipmap.im_zhifu));
        } else {
            if (amount != null) {
                contentView.setText("您需要支付" + amount + "元");
            }
            iconView.setImageDrawable(view.getResources().getDrawable(R.mipmap.im_weifu));
        }
        hideItemBg();
    }



    @Override
    public void onItemClick() {
        // Sent copies of this card do nothing when tapped; received ones open the stored link with
        // no page title.
        if(isReceivedMessage()){
            NewH5Activity.launch(view.getContext(), new H5Params(url, null));

        }
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_received_money;
    }

    @Override
    public void inflateContentView() {
        container = findViewById(R.id.message_received);
        titleView = (TextView) findViewById(R.id.packet_title);
        contentView = (TextView)findViewById(R.id.text_content);
        iconView = (ImageView)findViewById(R.id.packte_im);
    }
}
