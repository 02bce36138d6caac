package app.chat.viewholder;

import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachLingXiJumpConfideList;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import app.router2.Router;

/**
 * 灵犀问题消息提供者
 */

public class LingXiJumpConfideListHolder extends BaseMessageHolder {
    public CustomAttachLingXiJumpConfideList attachment;

    public LingXiJumpConfideListHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        // The click listener is set again on every bind. This relies on inflateContentView having
        // already assigned jumpConfideListView.
        attachment = (CustomAttachLingXiJumpConfideList) message.getAttachment();
        jumpConfideListView.setOnClickListener(view -> Router.Companion.router("ydl-user://confide/home"));
    }

    @Override
    public int getContentResId() {
        return R.layout.im_nim_lingxi_jump_confide_list;
    }


    private TextView jumpConfideListView;

    @Override
    public void inflateContentView() {
        jumpConfideListView = (TextView) findViewById(com.welreno.im.R.id.tv_jump_confide_list);
    }
}
