/*
 * Renders one message-list row. The constructor inflates the row layout into this LinearLayout and
 * caches its three text views. setData then styles them by read state and fills title, content and
 * time from a MessageItem.
 */
package com.welreno.im.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreno.im.R;

import app.model.MessageItem;

public class MsgListItemView extends LinearLayout {
    public TextView contentView;
    public TextView timeView;
    public TextView titleView;
    private int viewType = 0;

    public MsgListItemView(Context context, int type) {
        super(context);
        this.viewType = type;
        LinearLayout.inflate(context, R.layout.im_ui_msg_list_item, this);

        contentView = findViewById(R.id.tv_content);
        timeView = findViewById(R.id.tv_time);
        titleView = findViewById(R.id.title);
    }

    public void setData(MessageItem data) {
        // Only an is_read value of 2 counts as read, which clears the trailing drawable and uses
        // lighter colors. Any other value, such as 0 or 1, puts the red dot at the right end of
        // the title and uses darker text.
        if (data.is_read == 2) {
            //已读
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleView.setTextColor(getResources().getColor(R.color.platform_color_878787));
            contentView.setTextColor(getResources().getColor(R.color.platform_color_999999));
        } else {
            //未读
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.im_red_dot, 0);
            titleView.setTextColor(getResources().getColor(R.color.platform_color_242424));
            contentView.setTextColor(getResources().getColor(R.color.platform_color_666666));
        }
        contentView.setText(data.content);
        timeView.setText(data.create_time);
        titleView.setText(data.type_title);
    }
}
