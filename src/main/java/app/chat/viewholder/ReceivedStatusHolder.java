/*
 * Shows a one-line receipt status notice from either a success attachment or a timeout attachment,
 * and both are handled the same way. bindContentView stores the order id, colours the marker 收款 in
 * the content text blue, and hides the bubble background and the avatar. A tap opens the receipt
 * page for the stored order id.
 */
package app.chat.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachmentReceivedSuccess;
import com.welreno.im.session.extension.CustomAttachmentReceivedTimeout;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import app.config2.HttpConfig;

public class ReceivedStatusHolder extends BaseMessageHolder {
    private TextView statusView;
    private String orderId;
    private String content;
    private String statusText;
    private String detailText;

    public ReceivedStatusHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        if(message.getAttachment() instanceof CustomAttachmentReceivedSuccess){
            CustomAttachmentReceivedSuccess customAttachResponse = (CustomAttachmentReceivedSuccess) message.getAttachment();
            orderId = customAttachResponse.getOrderid();
            content = customAttachResponse.getFrom_content();
            // Only the first occurrence of the marker is coloured. end = start + 2 covers its two
            // characters: for "已收款", start is 1 and end is 3. indexOf returns -1 when the marker
            // is absent, so the guard below adds no span and the text stays plain.
            int start = content.indexOf("收款");
            int end = start +2 ;
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            if(start >= 0){
            // The span covers exactly [start, end); EXCLUSIVE_EXCLUSIVE means text inserted at
            // either edge is not coloured.
            style.setSpan(new ForegroundColorSpan(Color.rgb(0x3e, 0x82, 0xf7))
                    , start, end
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            statusView.setText(style);
        }else if(message.getAttachment() instanceof CustomAttachmentReceivedTimeout){
            // This branch repeats the success branch for timeout attachments, so both show the
            // same highlighted style.
            CustomAttachmentReceivedTimeout customAttachResponse = (CustomAttachmentReceivedTimeout) message.getAttachment();
            orderId = customAttachResponse.getOrderid();
            content = customAttachResponse.getFrom_content();
            int start = content.indexOf("收款");
            int end = start +2 ;
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            if(start >= 0){
            style.setSpan(new ForegroundColorSpan(Color.rgb(0x3e, 0x82, 0xf7))
                    , start, end
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            statusView.setText(style);
        }
        // Runs for every attachment type, so the item background and avatar are always hidden.
        hideItemBg();
        hideHead();
    }

    @Override
    public void onItemClick() {
        // The URL is getDynamicAppKey() + "receipt/order?oid=" + orderId, using the orderId stored
        // by the latest bind of a success or timeout attachment.
        NewH5Activity.launch(view.getContext(), new H5Params(HttpConfig.Companion.getDynamicAppKey() + "receipt/order?oid=" + orderId, null));
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_received_status;
    }

    @Override
    public void inflateContentView() {
        statusView = findViewById(R.id.message_receive_tv);
    }
}
