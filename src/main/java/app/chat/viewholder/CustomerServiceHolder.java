/*
 * Shows a customer-service card whose background depends on the message direction, and opens the
 * customer-service entry when tapped.
 */
package app.chat.viewholder;

import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import consult.ConsultManager;

public class CustomerServiceHolder extends BaseMessageHolder {
    private LinearLayout cardBg; // 客服卡片背景

    public CustomerServiceHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_customer_serice;
    }

    @Override
    public void inflateContentView() {
        cardBg = (LinearLayout) view.findViewById(R.id.customer_service_card_bg);
    }

    @Override
    public void bindContentView() {
        // Received and sent cards use different background drawables, chosen again on every bind.
        hideItemBg();
        if (isReceivedMessage()) {
            cardBg.setBackgroundResource(R.drawable.im_customer_service_card_receive_bg);

        } else {
            cardBg.setBackgroundResource(R.drawable.im_customer_service_card_send_bg);
        }
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        // The base click handling runs first. The cast needs the holder's context to be an
        // AppCompatActivity, otherwise it throws ClassCastException.
        ConsultManager.INSTANCE.openCustomerService((AppCompatActivity) context);
    }
}
