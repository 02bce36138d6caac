/*
 * Shows a chat message about a change of appointment time. Binding reads the url, dsmId and title
 * from the attachment and shows the title; tapping opens the url with dsmId added, in an H5 page
 * titled "预约时间修改" (appointment time change).
 */
package app.chat.viewholder;

import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachModifyTime;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

public class ModifyTimeHolder extends BaseMessageHolder {

    private TextView titleView;
    private String url;
    private int dsmId;
    private String title;

    public ModifyTimeHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CustomAttachModifyTime) {
            CustomAttachModifyTime modifyTime = (CustomAttachModifyTime) attachment;
            url = modifyTime.getUserUrl();
            dsmId = modifyTime.getDsmId();
            title = modifyTime.getTitle();
            titleView.setText(title);
        }
        hideItemBg();
    }

    @Override
    public int getContentResId() {
        // Received and sent messages use different layouts; both must contain tv_title, because
        // inflateContentView looks it up.
        if (isReceivedMessage()) {
            return R.layout.im_ui_message_modify_time_rec;
        } else {
            return R.layout.im_ui_message_modify_time;
        }
    }

    @Override
    public void inflateContentView() {
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    public void onItemClick() {
        // Adds dsmId as a query parameter. For example, a url ending in "edit?" becomes
        // "edit?dsmId=7", while "edit?a=1" becomes "edit?a=1&dsmId=7". Any other url gets "&" as
        // well, so the url is expected to already contain a "?".
        String target = "";
        if (url.endsWith("?")) {
            target = url + "dsmId=" + dsmId;
        } else {
            target = url + "&dsmId=" + dsmId;
        }
        NewH5Activity.launch(context, new H5Params(target, "预约时间修改"));
    }

}
