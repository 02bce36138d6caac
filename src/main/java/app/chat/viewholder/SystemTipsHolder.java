package app.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.im.session.extension.CustomSystemTips;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

/**
 * System tip that shows an upgrade prompt when it carries content it cannot render.
 */
public class SystemTipsHolder extends BaseMessageHolder {
    private TextView contentView;

    public SystemTipsHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        CustomSystemTips attachment = (CustomSystemTips) message.getAttachment();
        // Non-empty content whose hidden flag is neither 1 nor 3 gets the upgrade prompt;
        // otherwise the text is hidden. A later bind that shows the prompt makes it visible again.
        if(!TextUtils.isEmpty(attachment.getToContent())&&attachment.getHiddenApp()!=1&&attachment.getHiddenApp()!=3) {

            contentView.setVisibility(View.VISIBLE);
            contentView.setText("请下载新版本查看");
        }else{
            contentView.setVisibility(View.GONE);
        }
        hideHead();
        hideItemBg();



    }



    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_custom_system_tips;
    }

    @Override
    public void inflateContentView() {
        contentView = (TextView) view.findViewById(com.welreno.im.R.id.tv_content);
    }

    @Override
    public void onItemClick() {

    }
}
