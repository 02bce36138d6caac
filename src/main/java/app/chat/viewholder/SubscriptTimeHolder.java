/*
 * Shows a push-style item with its bubble background hidden and tapping turned off.
 */
package app.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

/**
 * 推送消息
 */

public class SubscriptTimeHolder extends BaseMessageHolder {
    private ImageView packetImage;
    private TextView packetTitle;
    private TextView contentText;
    private View receivedView;

    public SubscriptTimeHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        // The background is hidden on each bind. No text or image is filled in here.
        hideItemBg();
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_subscript_time;
    }

    @Override
    public void inflateContentView() {
        receivedView = findViewById(com.welreno.im.R.id.message_received);
        packetTitle = (TextView) findViewById(com.welreno.im.R.id.packet_title);
        contentText = (TextView) findViewById(com.welreno.im.R.id.text_content1);
        packetImage = (ImageView) findViewById(com.welreno.im.R.id.packte_im);
    }

    /**
     * Left empty without calling super, so tapping this item does nothing.
     */
    @Override
    public void onItemClick() {

    }

}
