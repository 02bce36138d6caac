/*
 * Shows an expert business card message: photo, name, subtitle, score, comment count, years,
 * service stats, a horizontal tag strip and a five-star rating row. inflateContentView looks up
 * the views once. bindContentView fills them from CustomAttachmentBusinessCard and remembers the
 * card link in doctorCardUrl, which onItemClick later opens in the web page activity.
 * bindContentView casts the attachment without a type check, so this holder must only be bound to
 * business card messages.
 */
package app.chat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import imageloader.ImageLoader;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachmentBusinessCard;
import com.welreno.im.session.viewholder.adapter.AdapterBusinessCard;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import app.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessCardViewHolder extends BaseMessageHolder {


    public BusinessCardViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private ImageView expertImage;
    private TextView nameView;
    private TextView secondTitleView;
    private TextView scoreView;
    private TextView commentCountView;
    private TextView certificateYearView;
    private TextView serviceTimeView;
    private TextView serviceCountView;
    private RecyclerView tagRecyclerView;
    private AdapterBusinessCard tagAdapter;

    private LinearLayout rateContainer;
    /**
     * Holds the link from the last bind; it starts empty, so a click before any bind only logs.
     */
    private String doctorCardUrl = "";

    @Override
    public void bindContentView() {
        CustomAttachmentBusinessCard attachmentBusinessCard = (CustomAttachmentBusinessCard) message.getAttachment();
        // A fresh adapter and a horizontal layout manager are attached on every bind, so tags from
        // a previously bound card are not carried over.
        tagAdapter = new AdapterBusinessCard();
        tagAdapter.setTags(new ArrayList<String>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(linearLayoutManager);
        tagRecyclerView.setAdapter(tagAdapter);
        ImageLoader.with(context).load(attachmentBusinessCard.expertImg).into(expertImage);
        // Tags arrive as one string split on a literal pipe, so "a|b|c" yields three chips. The
        // escape is needed because split takes a regular expression.
        List<String> tagList =  Arrays.asList(attachmentBusinessCard.tagList.split("\\|"));
        tagAdapter.setTags(tagList);
        nameView.setText(attachmentBusinessCard.name);
        secondTitleView.setText(attachmentBusinessCard.secondTitle);
        // Shows the first three characters of the score's string form, which truncates rather than
        // rounds: 4.56 displays as "4.5".
        scoreView.setText(attachmentBusinessCard.feedbackRate.toString().substring(0, 3));
        scoreView.invalidate();
        commentCountView.setText(attachmentBusinessCard.commentNum + "人评价");
        certificateYearView.setText(attachmentBusinessCard.workYears);
        serviceCountView.setText(attachmentBusinessCard.orderNum);
        serviceTimeView.setText(attachmentBusinessCard.helpLong);
        doctorCardUrl = ((CustomAttachmentBusinessCard) message.getAttachment()).doctorCardUrl;

        // Clearing first keeps a recycled row at exactly five stars instead of adding five more on
        // each bind.
        rateContainer.removeAllViews();
        for (int index = 1; index <= 5; index++) {
            View feedbackView = LayoutInflater.from(context).inflate(R.layout.m_im_feedbackrate, rateContainer, false);
            ImageView feedBackIv = feedbackView.findViewById(R.id.feedBackRate);
            // The star index runs from 1 to 5. With a rate of 3.5, stars 1 to 3 are full, star 4
            // is half because 3 < 3.5 < 4, and star 5 is empty. A whole rate such as 4.0 gives
            // four full stars and no half star.
            if (attachmentBusinessCard.feedbackRate >= index) {// 实心星
                feedBackIv.setBackground(context.getResources().getDrawable(R.drawable.m_im_full_star));
            } else if (attachmentBusinessCard.feedbackRate < index && attachmentBusinessCard.feedbackRate > index - 1) {//半实心
                feedBackIv.setBackground(context.getResources().getDrawable(R.drawable.m_im_half_star));
            } else{
                feedBackIv.setBackground(context.getResources().getDrawable(R.drawable.m_im_nothing_star));
            }
            rateContainer.addView(feedbackView);
        }
    }



    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_custom_business_card;
    }

    @Override
    public void inflateContentView() {
        expertImage = findViewById(R.id.expert_Img);
        secondTitleView = findViewById(R.id.expertSecondTitle);
        nameView = findViewById(R.id.expertName);
        scoreView = findViewById(R.id.scoreExpert);
        commentCountView = findViewById(R.id.commentCount);
        certificateYearView = findViewById(R.id.cerfiticateYear);
        serviceCountView = findViewById(R.id.serviceCount);
        serviceTimeView = findViewById(R.id.serviceTime);
        tagRecyclerView = findViewById(R.id.expertTagRV);
        rateContainer = findViewById(R.id.m_ll_feedbackRate);
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        // Opens the card page only when a link was bound; a null or empty link is just logged. The
        // base click handling runs first in either case.
        if (doctorCardUrl != null && !doctorCardUrl.isEmpty()) {
            NewH5Activity.launch(context, new H5Params(doctorCardUrl, "专家名片"));
        }else{
            Logger.log("doctorCardUrl:"+doctorCardUrl);
        }
    }
}
