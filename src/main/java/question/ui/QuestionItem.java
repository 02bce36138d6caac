/*
 * The row model for a multi-type list adapter, where getItemType picks the layout. Each page-side
 * accessor pair is an alias for a public field, so setText and leftText share one storage and a
 * change through either name shows through the other. The visibility flags and describeClickable
 * start true, while the other flags start false.
 */
package question.ui;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welreno.uikit.custom.http.response.question.QuestionsBean;

/**
 * One row of the questionnaire page: 1 the page's text, 2 the user's answer, 3 and 6 a single choice, 4 a multiple
 * choice, 5 the invitation to describe the problem. The page writes text, answer, other, introQuestion, position,
 * multiSelect and active; the list reads them as leftText, rightText, rightSubText, describe, extra, moreCheckActive
 * and describeClickable.
 */
public class QuestionItem implements MultiItemEntity {
    /**
     * 0 until setItemType, and 0 matches none of the types 1 to 6.
     */
    private int itemType;
    public String leftText;
    public String rightText;
    public String rightSubText;
    public QuestionsBean question;
    public QuestionsBean describe;
    /**
     * Stores whatever setPosition is given.
     */
    public int extra;
    public boolean moreCheckActive;
    /**
     * Starts true, so rows are active unless setActive(false) is called.
     */
    public boolean describeClickable = true;
    /**
     * These three flags have no accessors, so they can only be changed through the fields.
     */
    public boolean exampleVisible = true;
    public boolean oneCheckVisible = true;
    public boolean autoSubmitVisible = true;
    /**
     * checked and submitted stay false until set.
     */
    public boolean checked;
    public boolean submitted;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getText() {
        return leftText;
    }

    public void setText(String text) {
        leftText = text;
    }

    public String getAnswer() {
        return rightText;
    }

    public void setAnswer(String answer) {
        rightText = answer;
    }

    public String getOther() {
        return rightSubText;
    }

    public void setOther(String other) {
        rightSubText = other;
    }

    public QuestionsBean getIntroQuestion() {
        return describe;
    }

    public void setIntroQuestion(QuestionsBean introQuestion) {
        describe = introQuestion;
    }

    public int getPosition() {
        return extra;
    }

    public void setPosition(int position) {
        extra = position;
    }

    public boolean getMultiSelect() {
        return moreCheckActive;
    }

    public void setMultiSelect(boolean multiSelect) {
        moreCheckActive = multiSelect;
    }

    public boolean getActive() {
        return describeClickable;
    }

    public void setActive(boolean active) {
        describeClickable = active;
    }

    public QuestionsBean getQuestion() {
        return question;
    }

    public void setQuestion(QuestionsBean question) {
        this.question = question;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
