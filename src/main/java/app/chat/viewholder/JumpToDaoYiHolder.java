/*
 * Shows a fixed card with a description text and a button. The button opens the consultant
 * assistant through a service fetched from ServiceLocator.
 */
package app.chat.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.link.ServiceLocator;

import com.welreno.consultant.api.IConsultantService;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachmentJumpToDaoYi;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

public class JumpToDaoYiHolder extends BaseMessageHolder implements View.OnClickListener {

    private TextView jumpButton;
    private TextView descView;

    public JumpToDaoYiHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        //不用重写
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_custom_jump_to_daoyi;
    }

    @Override
    public void inflateContentView() {
        // The attachment is cast to CustomAttachmentJumpToDaoYi and its desc is set here, at
        // inflate time, rather than in bindContentView, which is left empty.
        CustomAttachmentJumpToDaoYi payload = (CustomAttachmentJumpToDaoYi) message.getAttachment();
        jumpButton = (TextView) findViewById(com.welreno.im.R.id.jumpToDaoYi);
        descView = (TextView) findViewById(com.welreno.im.R.id.desc);
        jumpButton.setOnClickListener(this);
        descView.setText(payload.desc);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.welreno.im.R.id.jumpToDaoYi) {
            // context must be an Activity or this cast throws. The second argument, 0, is passed
            // through unchanged.
            ServiceLocator.Companion.getService(IConsultantService.class).jumpConsultAssistant((Activity)context,0);
        }
    }

}
