/*
 * Shows the user's chosen answers as one line of text, and adds a free-text "other" answer on a
 * separate line when one exists. Answers joined with "#" are used when any answer has non-blank
 * other text. Otherwise they are joined with "、" and the first separator is stripped. The message
 * is always laid out as sent.
 */
package app.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.im.helper.SpanUtils;
import com.welreno.im.session.extension.CustomAttachLingxiAnswerQuestion;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import app.question.QuestionItemBean;

import java.util.ArrayList;

/**
 * 用户回答问题
 */

public class LingxiAnswerQuestionHolder extends BaseMessageHolder {
    public CustomAttachLingxiAnswerQuestion attachment;
    private TextView answerView;
    private ArrayList<QuestionItemBean> answers;
    /**
     * A new buffer is made on each bind, so text from an earlier item is never carried over.
     */
    private StringBuffer answerBuilder;
    /**
     * hasOther and otherAnswer are reset on each bind, so a reused holder does not keep the
     * previous item's "other" state.
     */
    private boolean hasOther = false;
    private String otherAnswer;
    public LingxiAnswerQuestionHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        avatarLeft.setVisibility(View.INVISIBLE);
        attachment = (CustomAttachLingxiAnswerQuestion) message.getAttachment();
        answers = attachment.answers;
        answerBuilder = new StringBuffer();
        hasOther = false;
        otherAnswer = null;
        //判断是否有其他的
        for (int i=0;i<answers.size();i++){
            if(answers.get(i).getOther()!=null && answers.get(i).getOther().trim().length()>0){
                otherAnswer = answers.get(i).getOther();
                hasOther=true;
                break;
            }
        }
        //拼接答案
        for (int i = 0; i < answers.size(); i++) {
            if(hasOther){
                answerBuilder.append("#"+answers.get(i).getName()+"  " );
            }else {
                answerBuilder.append("、"+answers.get(i).getName()+"  " );
            }
        }
        // A single answer whose name does not contain "其他" is shown on its own, with no separator
        // or trailing spaces.
        if(answers.size()==1&&!answers.get(0).getName().contains("其他")){
            answerView.setText(answers.get(0).getName());
        }else {
            if(!hasOther){
                answerBuilder.replace(0,1,"");//去掉第一个顿号
            }
            if(otherAnswer == null){
                answerView.setText(answerBuilder.toString());
            }else {
                // The joined answers come first, then a blank line, then the other text at font
                // size 15.
                SpanUtils.with(answerView)
                        .append(answerBuilder)
                        .append("\r\n\r\n")
                        .setFontSize(15)
                        .append(otherAnswer)
                        .create();
            }
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.im_nim_lingxi_answer_question;
    }


    @Override
    public void inflateContentView() {
        answerView = (TextView) findViewById(com.welreno.im.R.id.answer_question);
    }


    /**
     * Returning false makes every message of this kind display as sent, whatever its real
     * direction.
     */
    @Override
    public boolean isReceivedMessage() {
        return false;
    }

}
