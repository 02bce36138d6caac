/*
 * Draws each questionnaire option as a pill whose look follows its check flag: a blue background
 * with white text when checked, a light background with blue text otherwise. QuestionAdapter uses
 * it for both single- and multi-choice cards and calls notifyDataSetChanged after changing flags
 * so the pills redraw.
 */
package com.welreno.uikit.business.session.view.question;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welreno.im.R;

import java.util.List;

import questionnaire.QuestionOption;

public class QuestionOneCheckAdapter extends BaseQuickAdapter<QuestionOption, BaseViewHolder> {
    public QuestionOneCheckAdapter(@Nullable List<QuestionOption> data) {
        super(R.layout.left_one_check_layout_item,data);
    }

    @Override
    public void convert(BaseViewHolder helper, QuestionOption item) {
        TextView tv_which_question = helper.getView(R.id.tv_which_question);
        tv_which_question.setText(item.name);
        // Both branches set the background and the text color because views are recycled; dropping
        // either would let one option's checked look carry over to another.
        if(item.check){
            tv_which_question.setBackground(ContextCompat.getDrawable(mContext,R.drawable.im_background_18dp_1da1f2));
            tv_which_question.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }else {
            tv_which_question.setBackground(ContextCompat.getDrawable(mContext,R.drawable.im_background_18dp_e8f5fe));
            tv_which_question.setTextColor(ContextCompat.getColor(mContext,R.color.platform_color_1DA1F2));
        }
    }
}
