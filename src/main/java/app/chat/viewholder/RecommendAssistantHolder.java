/*
 * Shows a contact card for an assistant, client or counsellor, and starts a consultation with that
 * user on tap. bindContentView keeps the target uid from the CustomAttachmentRecommendAssistant
 * and fills the card text from user_type. onItemClick uses that stored uid.
 */
package app.chat.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import imageloader.ImageLoader;

import com.obtenia.ydlcommon.base.BaseApp;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachmentRecommendAssistant;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import consult.ConsultManager;

public class RecommendAssistantHolder extends BaseMessageHolder{
    private ImageView headView;
    private TextView titleView;
    private TextView contentView;
    private TextView typeView;
    private String name;
    private String avatarUrl;
    private String title;
    private String toUid;
    private String userType;
    private String assistantHintText = "ta会协助你解决咨询相关的问题";
    private String customerHintText = "ta需要你协助解决咨询相关的问题";

    public RecommendAssistantHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_recommend;
    }

    @Override
    public void inflateContentView() {
        headView = (ImageView) view.findViewById(R.id.recommend_head);
        titleView = (TextView) view.findViewById(R.id.recommend_title);
        contentView = (TextView) view.findViewById(R.id.recommend_content);
        typeView = (TextView) view.findViewById(R.id.recommend_type);
    }

    @Override
    public void bindContentView() {
        // The cast is unchecked, so the holder must only be bound to messages with this attachment
        // type.
        CustomAttachmentRecommendAssistant attachmentRecommendExpert = (CustomAttachmentRecommendAssistant)message.getAttachment();
        toUid = attachmentRecommendExpert.getTouid();
        avatarUrl = attachmentRecommendExpert.getImg();
        name = attachmentRecommendExpert.getName();
        userType = attachmentRecommendExpert.getUser_type();
        title = attachmentRecommendExpert.getTitle();
        // The avatar is loaded with the object from BaseApp.Companion.getConfig() rather than with
        // this holder's context.
        ImageLoader.with(BaseApp.Companion.getConfig())
                .load(avatarUrl)
                .into(headView);

        // Only user types "1", "2" and "3" set the card text. Null or any other value leaves the
        // three TextViews as they were, which on a reused holder means the previous message's
        // text.
        if (userType != null) {
            switch (userType) {
                case "1":
                    titleView.setText("这是我的助理名片");
                    contentView.setText(name);
                    typeView.setText("助理名片");
                    break;
                case "2":
                    titleView.setText("这是我的客户名片");
                    contentView.setText(name);
                    typeView.setText("用户名片");
                    break;
                case "3":
                    titleView.setText("这是我的咨询师名片");
                    contentView.setText(name);
                    typeView.setText("咨询师名片");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick() {
        try {
            // toUid comes from the last bind. A NumberFormatException thrown while starting the
            // consultation is printed and swallowed, so the tap then does nothing more.
            ConsultManager.INSTANCE.startConsultWithLoading((AppCompatActivity) context, toUid, 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
