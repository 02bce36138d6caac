/*
 * Renders a call-result chat message from a consult call-status attachment. bindContentView casts
 * the attachment and passes it to updateCallStatus, which picks the call icon by message
 * direction, shows a duration line when the status is "1" and otherwise a caller or callee text,
 * then shows or hides the small audio tip. leftBackground and rightBackground read the same
 * isConsultOrder flag, so a non-consult call gets the tip-style bubble that matches the shown tip.
 */
package app.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachConsultCallStatus;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

/**
 * 通话结果
 */

public class CallStatusHolder extends BaseMessageHolder {

    private ImageView typeView;
    private TextView stateView;

    public CallStatusHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        CustomAttachConsultCallStatus customAttachment = (CustomAttachConsultCallStatus) message.getAttachment();
        updateCallStatus(customAttachment);
    }

    private void updateCallStatus(CustomAttachConsultCallStatus customAttachment) {
        if (isReceivedMessage()) {
            typeView.setImageResource(R.drawable.im_avchat_left_type_audio);
        }
        else {
            typeView.setImageResource(R.drawable.im_avchat_right_type_audio);
        }

        // TextUtils.equals accepts a null status, so a missing status takes the else branch like
        // any value other than "1".
        if (TextUtils.equals("1", customAttachment.getStatus())) {
            typeView.setVisibility(View.VISIBLE);
            // Only the exact string "true" counts as a consult order; null or any other value
            // selects the dialed-duration wording.
            if ("true".equals(customAttachment.getIsConsultOrder()))
                stateView.setText("通话接听时长 " + customAttachment.getDuration());
            else
                stateView.setText("通话拨打时长 " + customAttachment.getDuration());
        }
        else {
            typeView.setVisibility(View.GONE);
            // With the icon hidden, a received message shows the callee text and a sent one shows
            // the caller text.
            if (isReceivedMessage()) {
                stateView.setText(customAttachment.getCallee());
            }
            else {
                stateView.setText(customAttachment.getCaller());
            }
        }

        // The tip follows the consult flag: not "true" shows it, "true" hides it.
        if (!"true".equals(customAttachment.getIsConsultOrder()))
            showAudioSmallTip();
        else
            hideAudioSmallTip();

    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_custom_consult_call_status;
    }

    @Override
    public void inflateContentView() {
        typeView = findViewById(R.id.type_img);
        stateView = findViewById(R.id.tv_state);
    }

    @Override
    public int leftBackground() {
        if (!"true".equals(((CustomAttachConsultCallStatus) message.getAttachment()).getIsConsultOrder()))
            return R.drawable.im_message_receive_content_tip_bg;
        else
            return R.drawable.im_message_receive_content_bg;
    }

    @Override
    public int rightBackground() {
        if (!"true".equals(((CustomAttachConsultCallStatus) message.getAttachment()).getIsConsultOrder()))
            return R.drawable.im_message_send_content_tip_bg;
        else
            return R.drawable.im_message_send_content_bg;
    }
}
