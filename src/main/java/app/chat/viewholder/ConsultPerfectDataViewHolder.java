/*
 * Renders a prompt asking the user to complete their profile, in one of two layouts chosen by the
 * attachment's flag. bindContentView copies url, title, tips and flag into fields and shows the
 * title. It then shows either the tips bar (flag 0) or the body card with its look link (any other
 * flag). onItemClick reads the same fields, so it acts on whatever the last bind stored, and
 * inflateContentView picks the body background and icon by message direction.
 */
package app.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachConsultPerfectData;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import app.log.LogFileManager;

/**
 * 催完善资料
 */

public class ConsultPerfectDataViewHolder extends BaseMessageHolder {
    /**
     * These values are kept from the last bind; if the attachment is not a
     * CustomAttachConsultPerfectData, the values from the previous message stay.
     */
    public String url, title, tips;
    public int flag;

    public ConsultPerfectDataViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private View lin_body;
    private ImageView img;
    private TextView tv_content;

    private View lin_tips;
    private TextView tv_btn, tv_look, tv_text;

    @Override
    public void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CustomAttachConsultPerfectData) {
            CustomAttachConsultPerfectData consultPerfectData = (CustomAttachConsultPerfectData) attachment;
            url = consultPerfectData.url;
            title = consultPerfectData.title;
            tips = consultPerfectData.tips;
            flag = consultPerfectData.flag;
        }

        tv_content.setText(title);

        // Flag 0 is the tips-bar form, with the head, body and look link all hidden. Every other
        // flag value shows the body card instead.
        if (flag == 0) {
            lin_tips.setVisibility(View.VISIBLE);
            tv_look.setVisibility(View.GONE);
            lin_body.setVisibility(View.GONE);
            hideHead();
            // tips 以 "|" 分隔：提示文字|按钮文字
            if (!TextUtils.isEmpty(tips)) {
                try {
                    // Two parts are expected: "A|B" puts A in the hint text and B on the button.
                    // With no pipe, s[1] throws; the exception is caught and logged, and the hint
                    // text set on the line before stays.
                    String[] s = tips.split("\\|");
                    tv_text.setText(s[0]);
                    tv_btn.setText(s[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogFileManager.Companion.getInstance().logWithCaller(e.getLocalizedMessage());
                }
            }
        } else {
            lin_tips.setVisibility(View.GONE);
            tv_look.setVisibility(View.VISIBLE);
            lin_body.setVisibility(View.VISIBLE);
        }
        hideItemBg();
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_custom_consult_perfect_data;
    }

    @Override
    public void inflateContentView() {
        lin_body = (View) view.findViewById(R.id.lin_body);
        img = (ImageView) view.findViewById(R.id.img_icon);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        lin_tips = (View) view.findViewById(R.id.lin_tips);
        tv_btn = (TextView) view.findViewById(R.id.tv_btn);
        tv_look = (TextView) view.findViewById(R.id.tv_look);
        tv_text = (TextView) view.findViewById(R.id.tv_text);
        // The background and icon depend on the direction of the message held at inflate time.
        // Received messages get the top-right-rounded shape and the first icon, and sent ones get
        // the top-left shape and the second icon.
        if (isReceivedMessage()) {
            lin_body.setBackgroundResource(R.drawable.im_bg_radius_topright_blue_8);
            img.setImageResource(R.mipmap.im_consult_perfect_data);
        } else {
            lin_body.setBackgroundResource(R.drawable.im_bg_radius_topleft_blue_8);
            img.setImageResource(R.mipmap.im_consult_perfect_data_2);
        }
    }

    @Override
    public void onItemClick() {
        // Tapping does nothing in the tips-bar form (flag 0) or when no link was bound; otherwise
        // the link opens with no page title.
        if (flag != 0&&!TextUtils.isEmpty(url)) {
            NewH5Activity.launch(context, new H5Params(url, null));
        }
    }
}
