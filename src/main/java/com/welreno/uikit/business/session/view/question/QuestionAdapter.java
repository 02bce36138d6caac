/*
 * Renders a questionnaire as chat-like rows: each QuestionItem's view type, 1 to 6, picks a layout
 * and a bind path in convert, from plain left or right text to single-choice, multi-choice and
 * description cards. The choice cards nest a QuestionOneCheckAdapter over the question's options
 * and turn taps into check flags on those options; those flags drive redraws and the confirm
 * button. Answers leave only through the QuestionListListener given to setListener. It must be set
 * before any tap, because every callback uses it without a null check. Types 3 and 6 share one
 * layout but differ in what they report and when.
 */
package com.welreno.uikit.business.session.view.question;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountFacade;
import imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welreno.im.R;
import com.welreno.im.helper.SpanUtils;

import questionnaire.QuestionOption;

import question.ui.QuestionItem;
import question.ui.QuestionListListener;

import session.AppSessionCache;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseMultiItemQuickAdapter<QuestionItem, BaseViewHolder> {


    private QuestionListListener listener;

    public void setListener(QuestionListListener listener) {
        this.listener = listener;
    }

    /**
     * The longest option name, in characters, that still allows a two-column option grid; any
     * longer name drops the grid to one column.
     */
    private int maxOptionLength = 6;

    public QuestionAdapter(List<QuestionItem> data) {
        super(data);
        // These numbers must match the item types carried by the QuestionItem data; 3 and 6 reuse
        // the same single-choice layout and are told apart only in convert.
        addItemType(1, R.layout.item_left_text_layout);
        addItemType(2, R.layout.item_right_text_layout);
        addItemType(3, R.layout.item_left_one_check_layout);
        addItemType(4, R.layout.item_left_more_check_layout);
        addItemType(5, R.layout.item_left_describe_layout);
        addItemType(6, R.layout.item_left_one_check_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, QuestionItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_left_text, item.leftText);
                break;
            case 2:
                // With no sub-text the right bubble is plain text; otherwise SpanUtils builds one
                // string of text, line breaks and sub-text, with a font size of 10 set in the
                // chain.
                if(TextUtils.isEmpty(item.rightSubText)){
                    helper.setText(R.id.tv_right_text, item.rightText);
                }else{
                    SpanUtils.with((TextView) helper.getView(R.id.tv_right_text))
                            .append(item.rightText )
                            .append("\r\n\n")
                            .setFontSize(10)
                            .append(item.rightSubText)
                            .create();
                }
                ImageView iv_header = helper.getView(R.id.iv_header);
                // The right bubble always shows the signed-in user's avatar; when the head URL is
                // null, no load starts and the image view keeps whatever it already shows.
                String head = AccountFacade.INSTANCE.getUserInfo().getHead();
                if (head != null) {
                    ImageLoader.with(mContext)
                            .load(head)
                            .dontAnimate()
                            .placeholder(R.drawable.platform_head_place_hold_pic)
                            .error(R.drawable.platform_head_place_hold_pic)
                            .into(iv_header);
                }
                break;
            case 3:
                bindOneCheckItem(helper, item);
                break;
            case 4:
                bindMultiCheckItem(helper, item);
                break;
            case 5:
                bindDescribeItem(helper, item);
                break;
            case 6:
                bindOneCheckAutoSubmit(helper, item);
                break;
            default:
                break;
        }

    }

    /**
     * 单选题
     */
    private void bindOneCheckItem(BaseViewHolder helper, final QuestionItem item) {
        final RecyclerView tv_one_list = helper.getView(R.id.tv_one_list);
        TextView textView = helper.getView(R.id.multiple_choice_title);
        textView.setText(item.question.name);
        // Picks the column count: temp becomes the first name length over maxOptionLength, or else
        // the longest name. Names of lengths 2, 4 and 3 give temp 4 and two columns; a 9-character
        // name anywhere gives temp 9 and one column.
        int temp = 0;
        for (QuestionOption data : item.question.options) {
            int max = data.name.length();
            if (max > maxOptionLength) {
                temp = max;
                break;
            } else {
                if (temp < max) {
                    temp = data.name.length();
                }
            }
        }
        // The option grid is shown only while oneCheckVisible is true and is removed from layout
        // otherwise.
        helper.setGone(R.id.tv_one_list, item.oneCheckVisible);
        tv_one_list.setLayoutManager(new GridLayoutManager(AppSessionCache.getContext(), temp > maxOptionLength ? 1 : 2));
        // A new inner adapter is built on every bind over the question's option list, so check
        // flags already set on those options are drawn again when the row is rebound.
        final QuestionOneCheckAdapter checkAdapter = new QuestionOneCheckAdapter(item.question.options);
        tv_one_list.setAdapter(checkAdapter);
        checkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<QuestionOption> questionOptions = checkAdapter.getData();
                // Once any option is checked, further taps are ignored, so a single-choice answer
                // is made once and cannot be changed here.
                for (QuestionOption oneCheck : questionOptions) {
                    if (oneCheck.check) {
                        return;
                    }
                }
                checkAdapter.getData().get(position).check = true;
                // Choosing the option named "其他" marks it but skips the redraw and the submit; the
                // checked list goes to onSelectedChanged instead, and the listener handles the
                // rest.
                if ("其他".equals(questionOptions.get(position).name)) {
                    listener.onSelectedChanged(getCheckedItems(checkAdapter), item.question);
                } else {
                    //单选题,选中即提交
                    checkAdapter.notifyDataSetChanged();
                    // Any other option is redrawn as checked and submitted at once as a
                    // one-element list.
                    List lists = new ArrayList();
                    QuestionOption questionOption = questionOptions.get(position);
                    lists.add(questionOption);
                    listener.onQuestionsUpdated(lists, item.question);
                }
            }
        });
    }

    /**
     * 多选题
     */
    private void bindMultiCheckItem(BaseViewHolder helper, final QuestionItem item) {
        final RecyclerView tv_more_list = helper.getView(R.id.tv_more_list);
        final TextView tv_more_define = helper.getView(R.id.tv_more_define);
        TextView textView = helper.getView(R.id.more_title);
        textView.setText(item.question.name);
        int temp = 0;
        for (QuestionOption data : item.question.options) {
            int max = data.name.length();
            if (max > maxOptionLength) {
                temp = max;
                break;
            } else {
                if (temp < max) {
                    temp = data.name.length();
                }
            }
        }
        tv_more_list.setLayoutManager(new GridLayoutManager(AppSessionCache.getContext(), temp > maxOptionLength ? 1 : 2));
        final QuestionOneCheckAdapter checkAdapter = new QuestionOneCheckAdapter(item.question.options);
        tv_more_list.setAdapter(checkAdapter);

        // Restores the confirm button from check flags already on the options. With two picks, for
        // example, it reads "确定(2)" and is blue and enabled only while moreCheckActive is true;
        // with none it is grey, disabled and reads "确定".
        if (getCheckedItems(checkAdapter).size() > 0) {
            tv_more_define.setBackground(ContextCompat.getDrawable(mContext, item.moreCheckActive ? R.drawable.im_background_18dp_1da1f2 : R.drawable.im_background_18dp_ebebeb));
            tv_more_define.setEnabled(item.moreCheckActive);
            tv_more_define.setText("确定(" + getCheckedItems(checkAdapter).size() + ")");
        } else {
            tv_more_define.setBackground(ContextCompat.getDrawable(mContext, R.drawable.im_background_18dp_ebebeb));
            tv_more_define.setEnabled(false);
            tv_more_define.setText("确定");
        }
        // Once moreCheckActive is false, both the option grid and the confirm button are hidden.
        helper.setGone(R.id.tv_more_list, item.moreCheckActive);
        helper.setGone(R.id.tv_more_define, item.moreCheckActive);
        checkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps do nothing once the question is no longer active. Otherwise each tap flips
                // that option's check flag, with no limit on how many options are picked.
                if (item.moreCheckActive) {
                    QuestionOption option = checkAdapter.getData().get(position);
                    if (option.check) {
                        checkAdapter.getData().get(position).check = false;
                    } else {
                        checkAdapter.getData().get(position).check = true;
                    }
                    checkAdapter.notifyDataSetChanged();
                    // The button state is recomputed after every toggle with the same rule used
                    // when binding; here the question is known to be active, so any pick enables
                    // it.
                    if (getCheckedItems(checkAdapter).size() > 0) {
                        tv_more_define.setBackground(ContextCompat.getDrawable(getHostContext(QuestionAdapter.this), R.drawable.im_background_18dp_1da1f2));
                        tv_more_define.setEnabled(true);
                        tv_more_define.setText("确定(" + getCheckedItems(checkAdapter).size() + ")");
                    } else {
                        tv_more_define.setBackground(ContextCompat.getDrawable(getParentContext(QuestionAdapter.this), R.drawable.im_background_18dp_ebebeb));
                        tv_more_define.setEnabled(false);
                        tv_more_define.setText("确定");
                    }
                    // Checking "其他" reports the new set through onSelectedChanged; unchecking it
                    // calls onDialogShow instead.
                    if ("其他".equals(option.name)) {
                        if (checkAdapter.getData().get(position).check) {
                            listener.onSelectedChanged(getCheckedItems(checkAdapter), item.question);
                        } else {
                            listener.onDialogShow();
                        }
                    } else {
                        // Toggling any other option reports again only while "其他" is still
                        // checked, so the listener sees the updated set alongside it.
                        if (checkOtherSelected(checkAdapter)) {
                            listener.onSelectedChanged(getCheckedItems(checkAdapter), item.question);
                        }
                    }
                }
            }


        });

        tv_more_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits every checked option, in list order, through onQuestionsUpdated. The
                // button is disabled when nothing is picked, so a tap never sends an empty list.
                if (item.moreCheckActive) {
                    //多选题 点击确定提交
                    listener.onQuestionsUpdated(getCheckedItems(checkAdapter), item.question);
                }

            }
        });
    }


    /**
     * 描述类题目
     */
    private void bindDescribeItem(BaseViewHolder helper, final QuestionItem item) {
        helper.setText(R.id.multiple_choice_title, item.describe.question);
        helper.setText(R.id.example, item.describe.example);
        // Colors the notes string in #1DA1F2 from character 28 to its end. The string resource
        // must be at least 28 characters long, or setSpan throws.
        SpannableString spannableString = new SpannableString(mContext.getResources().getString(R.string.question_notes));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA1F2")), 28, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_notes, spannableString);
        View type5_line = helper.getView(R.id.type5_line);
        TextView example = helper.getView(R.id.example);
        // On every bind, the example and its divider line start from the value of exampleVisible.
        if (item.exampleVisible) {
            type5_line.setVisibility(View.VISIBLE);
            example.setVisibility(View.VISIBLE);
        } else {
            type5_line.setVisibility(View.GONE);
            example.setVisibility(View.GONE);
        }
        // Only when describeClickable is set does a tap on the card call onDialogDismiss and
        // tv_notes get registered as a child click with the adapter.
        if (item.describeClickable) {
            helper.getView(R.id.type5_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDialogDismiss();
                }
            });
            helper.addOnClickListener(R.id.tv_notes);
        }
        // Toggles the example and its divider from their current visibility without writing back
        // to item.exampleVisible, so rebinding this row returns them to the item's value.
        helper.getView(R.id.tv_notes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (example.getVisibility() == View.GONE) {
                    type5_line.setVisibility(View.VISIBLE);
                    example.setVisibility(View.VISIBLE);
                } else {
                    type5_line.setVisibility(View.GONE);
                    example.setVisibility(View.GONE);
                }
            }
        });
    }


    //返回当前哪个list里面的哪些数据被选中
    private List<QuestionOption> getCheckedItems(QuestionOneCheckAdapter questionOneCheckAdapter) {
        // Returns a new list of the checked options in the adapter's order. The list is empty when
        // nothing is checked, and callers use its size for the confirm label.
        List<QuestionOption> questionOptions = questionOneCheckAdapter.getData();
        List<QuestionOption> optionList = new ArrayList<>();
        for (QuestionOption questionOption : questionOptions) {
            if (questionOption.check) {
                optionList.add(questionOption);
            }
        }
        return optionList;
    }

    /**
     * True only when an option whose name equals "其他" exactly is checked.
     */
    private boolean checkOtherSelected(QuestionOneCheckAdapter questionOneCheckAdapter) {
        List<QuestionOption> questionOptions = questionOneCheckAdapter.getData();
        for (QuestionOption questionOption : questionOptions) {
            if ("其他".equals(questionOption.name) && questionOption.check) {
                return true;
            }
        }
        return false;
    }

    /**
     * 单选题，选中即提交
     */
    private void bindOneCheckAutoSubmit(final BaseViewHolder helper, final QuestionItem item) {
        final RecyclerView tv_one_list = helper.getView(R.id.tv_one_list);
        TextView textView = helper.getView(R.id.multiple_choice_title);
        textView.setText(item.question.name);
        int temp = 0;
        for (QuestionOption data : item.question.options) {
            int max = data.name.length();
            if (max > maxOptionLength) {
                temp = max;
                break;
            } else {
                if (temp < max) {
                    temp = data.name.length();
                }
            }
        }
        // Visibility follows autoSubmitVisible rather than oneCheckVisible; the layout and the
        // column rule are the same as for the type 3 card.
        helper.setGone(R.id.tv_one_list, item.autoSubmitVisible);
        tv_one_list.setLayoutManager(new GridLayoutManager(AppSessionCache.getContext(), temp > maxOptionLength ? 1 : 2));
        final QuestionOneCheckAdapter checkAdapter = new QuestionOneCheckAdapter(item.question.options);
        tv_one_list.setAdapter(checkAdapter);
        checkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // As in type 3, the first pick is final, but here even "其他" is submitted at once,
                // through onItemClick together with item.extra.
                List<QuestionOption> questionOptions = checkAdapter.getData();
                for (QuestionOption oneCheck : questionOptions) {
                    if (oneCheck.check) {
                        return;
                    }
                }
                checkAdapter.getData().get(position).check = true;
                //单选题,选中即提交
                checkAdapter.notifyDataSetChanged();
                // getCheckedItems yields exactly the option just checked, because the guard above
                // returns if any option was already checked.
                listener.onItemClick(getCheckedItems(checkAdapter), item.question, item.extra);
            }
        });
    }

    /**
     * Both helpers return the adapter's mContext; the anonymous click listener uses them to reach
     * it through QuestionAdapter.this.
     */
    private static Context getParentContext(QuestionAdapter questionAdapter) {
        return questionAdapter.mContext;
    }

    private static Context getHostContext(QuestionAdapter questionAdapter) {
        return questionAdapter.mContext;
    }

}
