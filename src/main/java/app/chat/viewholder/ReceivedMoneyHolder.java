/*
 * Shows a payment card for an order. bindContentView copies the order id, amount, title, pay
 * status and newOrder flag from the attachment, then writes a paid or to-pay sentence with a
 * matching icon. A tap on a received card opens the order detail page or a receipt page, chosen by
 * newOrder; taps on sent cards do nothing.
 */
package app.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachReceivedMoney;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import app.config.AppUrls;

import app.config2.HttpConfig;

public class ReceivedMoneyHolder extends BaseMessageHolder {
    private View receivedView;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;

    private String orderId;  // 订单id
    private String num;  // 订单价格
    private int payStatus;  // 支付状态 1:已支付
    private Boolean newOrder;
    private String title;

    public ReceivedMoneyHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        CustomAttachReceivedMoney customAttachReceivedMoney = (CustomAttachReceivedMoney) message.getAttachment();
        orderId = customAttachReceivedMoney.getOrderId();
        num = customAttachReceivedMoney.getNum();
        title = customAttachReceivedMoney.getTitle();
        payStatus = customAttachReceivedMoney.getOrPay();
        num = customAttachReceivedMoney.getNum();
        newOrder = customAttachReceivedMoney.getNewOrder();
        // When the title or the amount is null, its setText call is skipped.
        if (title != null)
            titleView.setText(title);
        // Pay status 1 means paid. For example, num "20" gives the paid sentence ending in "20元"
        // together with the paid icon. Any other status gives the payment-required sentence and
        // the unpaid icon.
        if (payStatus == 1) {
            if (num != null)
                contentView.setText("您支付了" + num + "元");
            iconView.setImageDrawable(view.getResources().getDrawable(R.mipmap.im_zhifu));
        }
        else {
            if (num != null)
                contentView.setText("您需要支付" + num + "元");
            iconView.setImageDrawable(view.getResources().getDrawable(R.mipmap.im_weifu));
        }
        hideItemBg();
    }

    @Override
    public void onItemClick() {

        if (isReceivedMessage()) {
            // newOrder is a Boolean, so null counts as false. An old-style order opens a receipt
            // URL made of getDynamicAppKey(), "receipt/order?oid=" and the order id. A new order
            // opens the order detail URL followed by the id.
            if (newOrder != null && newOrder) {
                H5Params p = new H5Params(AppUrls.Companion.getOrderDetailUrl()
                        + (orderId.isEmpty() ? "" : orderId), null);
                NewH5Activity.launch(context, p);
            }
            else {
                NewH5Activity.launch(view.getContext(), new H5Params(HttpConfig.Companion.getDynamicAppKey() + "receipt/order?oid=" + orderId, null));
            }
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_received_money;
    }

    @Override
    public void inflateContentView() {
        receivedView = findViewById(R.id.message_received);
        titleView = findViewById(R.id.packet_title);
        contentView = findViewById(R.id.text_content);
        iconView = findViewById(R.id.packte_im);
    }
}
