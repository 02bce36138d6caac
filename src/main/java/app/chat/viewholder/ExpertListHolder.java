/*
 * Renders a recommended-experts message: an optional offline or busy notice and a horizontal strip
 * of expert cards. bindContentView reads a CustomRecommendExpertListMsg, resets the notice views,
 * sets the notice from the message type, rebuilds the card strip from the expert list and then
 * slides the layout in. Tapping a card opens that expert in the current session. Tapping the
 * remind link fetches the chat uid on an io thread; back on the main thread, openExpertChat either
 * sends an online reminder or starts a new consultation.
 */
package app.chat.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.obtenia.ydlcommon.view.CircleImageView;
import com.welreno.im.R;
import com.welreno.im.http.ImRetrofitApi;
import com.welreno.im.session.extension.CustomRecommendExpertListMsg;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import app.model.ChatUser;
import app.net.common.ApiResponse;
import app.util.AnimationHelper;
import imageloader.ImageLoader;
import consult.ConsultManager;
import im.message.item.BaseMessageHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import session.SessionHelper;
import app.chat2.SimilarExpert;

import java.util.ArrayList;

public class ExpertListHolder extends BaseMessageHolder {
    private HorizontalScrollView scrollView;
    private TextView scrollTopText;
    private LinearLayout expertContainer;//专家列表
    private LinearLayout expertListLayout;
    private TextView offlineTextView;//咨询师离线 自定义文案
    private TextView remindView;//提醒他上线
    /**
     * Replaced with the attachment's list on each bind that shows experts. It may be null when the
     * attachment carries no list.
     */
    private ArrayList<SimilarExpert> experts = null;


    public ExpertListHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_custom_recommand_expert_list;
    }

    @Override
    public void inflateContentView() {
        this.scrollView = (HorizontalScrollView) view.findViewById(R.id.recommend_ll_scroll_view);
        this.expertListLayout = (LinearLayout) view.findViewById(R.id.ll_recommend_expert);
        this.scrollTopText = (TextView) view.findViewById(R.id.recommend_ll_scroll_view_top_text);
        this.expertContainer = (LinearLayout) view.findViewById(R.id.recommend_ll_scroll);
        offlineTextView = (TextView) view.findViewById(R.id.tv_outline_left);
        remindView = (TextView) view.findViewById(R.id.tv_outline_right);

    }

    @SuppressLint("CheckResult")
    @Override
    public void bindContentView() {
        MsgAttachment msgAttachment = message.getAttachment();
        if (msgAttachment instanceof CustomRecommendExpertListMsg) {
            CustomRecommendExpertListMsg attachmentRecommendExpert = (CustomRecommendExpertListMsg) msgAttachment;
            // Both notice views are hidden first because the holder is reused. Only type 1 shows
            // both views, type 2 shows the busy text alone, and any other type shows neither.
            offlineTextView.setVisibility(View.GONE);
            remindView.setVisibility(View.GONE);
            if (attachmentRecommendExpert.getMessageType() == 1) {//当前咨询师离线
                offlineTextView.setVisibility(View.VISIBLE);
                offlineTextView.setText("当前咨询师离线");
                remindView.setVisibility(View.VISIBLE);
                remindView.setText("提醒他上线");
                // The listener is set only for type 1. For other types remindView stays GONE, so a
                // listener left from an earlier bind cannot receive taps.
                remindView.setOnClickListener(this::onRemindClick);
            } else if (attachmentRecommendExpert.getMessageType() == 2) {//当前咨询师忙碌 可能无法及时回复
                offlineTextView.setVisibility(View.VISIBLE);
                offlineTextView.setText("当前咨询师忙碌，可能无法及时回复");
            }
            if (attachmentRecommendExpert.getShowExpertList()) {//显示专家列表
                experts = new ArrayList<>();
                experts = attachmentRecommendExpert.getList();//赋值
                // Cards from the previous bind are removed before new ones are added, so a reused
                // holder does not stack duplicate cards.
                expertContainer.removeAllViews();
                if (experts != null && experts.size() > 0) {//可以显示专家列表
                    scrollView.setVisibility(View.VISIBLE);
                    scrollTopText.setVisibility(View.VISIBLE);
                    for (int i = 0; i < experts.size(); i++) {
                        SimilarExpert expert = experts.get(i);

                        // Each card is inflated fresh. Below, the help count gets a 人 suffix and
                        // the feedback rate is multiplied by 20 and truncated, so a rate of 4.5
                        // shows as 90%.
                        View item = View.inflate(context, R.layout.im_ui_message_custom_recommand_expert_list_item, null);
                        CircleImageView headView = (CircleImageView) item.findViewById(R.id.recommmend_expert_head);

                        // An empty head URL skips loading and leaves the head view as it was
                        // inflated.
                        if (!TextUtils.isEmpty(expert.getHead())) {
                            ImageLoader.with(context)
                                    .load(expert.getHead())
                                    .into(headView);
                        }

                        ((TextView) item.findViewById(R.id.recommmend_expert_name)).setText(expert.getName());/*专家姓名*/
                        ((TextView) item.findViewById(R.id.recommmend_expert_grade)).setText(expert.getTags());/*专家等级*/
                        ((TextView) item.findViewById(R.id.recommend_expert_help_number)).setText(expert.getHelpCount() + "人");/*专家帮助人数*/
                        ((TextView) item.findViewById(R.id.recommend_expert_hour_number)).setText(Math.ceil(expert.getHelpLong() / 60) + "小时");/*接待时长*/
                        ((TextView) item.findViewById(R.id.recommend_expert_good_number)).setText((int) (expert.getFeedbackRate() * 20.0) + "%");/*专家好评率*/
                        if (!TextUtils.isEmpty(expert.getTag1())) {//擅长标签
                            LinearLayout tagsLayout = (LinearLayout) item.findViewById(R.id.recommmend_expert_tags_ll);//标签主view
                            // Tags are split on a literal '|', which is escaped because split
                            // takes a regex. At most the first three become chips, so "a|b|c|d"
                            // shows a, b and c.
                            String[] tags = expert.getTag1().split("\\|");//获取擅长标签
                            for (int j = 0; j < tags.length && j < 3; j++) {
                                View tag = View.inflate(context, R.layout.im_ui_message_custom_recommand_expert_list_item_tag, null);
                                TextView textView = tag.findViewById(R.id.recommand_expert_list_item_tag_tv);
                                textView.setText(tags[j]);
                                tagsLayout.addView(tag);
                            }
                        }
                        expertContainer.addView(item);
                        // The listener captures this card's expert and the message's session. It
                        // passes the doctor id as a string, together with the name and the share
                        // cover.
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SessionHelper.getSession(message.getSessionId()).openExpert(String.valueOf(expert.getDoctorId()), expert.getName(), expert.getDoctorSearchShare().getCover());
                            }
                        });
                    }
                } else {
                    // A null or empty list hides both the strip and its heading text.
                    scrollView.setVisibility(View.GONE);
                    scrollTopText.setVisibility(View.GONE);
                }
            } else {
                // When the attachment does not ask for a list, the strip and its heading are
                // hidden as well.
                scrollView.setVisibility(View.GONE);
                scrollTopText.setVisibility(View.GONE);
            }
        }


        // The head and item background are hidden and the slide-in runs on every bind, even when
        // the attachment is of another type.
        hideHead();
        hideItemBg();

        //动画
        AnimationHelper.Companion.slideIn(this.expertListLayout);

    }

    @SuppressLint("CheckResult")
    private void onRemindClick(View v) {
        // psUid is the session's target uid. The request turns it into a chat uid, runs on the io
        // scheduler and delivers on the main thread, where errors are only printed.
        String psUid = SessionHelper.getSession(message.getSessionId()).getSessionInfo().toUid;
        //根据心理顾问uid 获取聊天uid
        ImRetrofitApi.Companion.getInstance().getChatUid(psUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> openExpertChat(psUid, apiResponse), Throwable::printStackTrace);
    }

    private void openExpertChat(String psUid, ApiResponse<ChatUser> apiResponse) throws Exception {
        // chatUid is turned into a string for the comparison. A chat uid of 1001 against psUid
        // "1001" matches, so the expert is the one in the chat and gets an online reminder. Any
        // other value means someone else is answering, and a new consultation with psUid starts
        // instead.
        if (String.valueOf(apiResponse.data.getChatUid()).equals(psUid)) {//当前聊天的是 专家
            SessionHelper.getSession(message.getSessionId()).remindOnline(message.getSessionId());
        } else {//当前专家客服介入聊天
            // This needs the context to be an AppCompatActivity.
            ConsultManager.INSTANCE.startConsultWithLoading((AppCompatActivity) context, psUid, 0);
        }
    }

    /**
     * Does nothing: taps are handled by the expert cards and the remind link, which carry their
     * own listeners.
     */
    @Override
    public void onItemClick() {

    }

}
