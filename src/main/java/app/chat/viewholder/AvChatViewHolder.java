/*
 * Renders an audio or video call record in the chat list. inflateContentView caches the icon and
 * state views from the layout named by getContentResId. bindContentView then reads the message's
 * call attachment and runs two steps: the first chooses the icon and the text colour from the call
 * type and the message direction, and the second writes the call outcome. Both steps cast the
 * attachment to AVChatAttachment on their own.
 */
package app.chat.viewholder;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import format.DurationFormatter;

public class AvChatViewHolder extends BaseMessageHolder {

    private ImageView typeImage;

    private TextView stateText;

    public AvChatViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        // Both helpers below dereference the attachment, so this guard must run before them; with
        // no attachment the views keep whatever the previous binding left in them.
        if (message.getAttachment() == null) {
            return;
        }
        updateTypeIcon();
        updateStateText();
    }

    /**
     * 音视频类型
     */
    private void updateTypeIcon() {
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
        // Received messages use the left-side icons and grey state text, while sent messages use
        // the right-side icons and white text. Any type other than AUDIO falls through to the
        // video icon.
        if (isReceivedMessage()) {
            if (attachment.getType() == AVChatType.AUDIO) {
                typeImage.setImageResource(R.drawable.im_avchat_left_type_audio);
            } else {
                typeImage.setImageResource(R.drawable.im_avchat_left_type_video);
            }

            stateText.setTextColor(context.getResources().getColor(R.color.platform_color_grey_999999));
        } else {
            if (attachment.getType() == AVChatType.AUDIO) {
                typeImage.setImageResource(R.drawable.im_avchat_right_type_audio);
            } else {
                typeImage.setImageResource(R.drawable.im_avchat_right_type_video);
            }

            stateText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Item文字状态描述
     */
    private void updateStateText() {
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();

        String text = "";
        // Only Success shows a duration. Missed and Rejected share the no-pick-up string, and
        // every other state clears the text so a recycled view shows nothing stale.
        switch (attachment.getState()) {
            case Success: //完成通话
                text = "通话接听时长 " + DurationFormatter.format(attachment.getDuration());
                break;
            case Missed: // 未接听
            case Rejected:
                text = context.getString(R.string.im_avchat_no_pick_up);
                break;

            default:
                text ="";
                break;
        }
        stateText.setText(text);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_nim_message_item_avchat;
    }

    @Override
    public void inflateContentView() {
        typeImage = (ImageView) findViewById(R.id.message_item_avchat_type_img);
        stateText = (TextView) findViewById(R.id.message_item_avchat_state);
    }

}
