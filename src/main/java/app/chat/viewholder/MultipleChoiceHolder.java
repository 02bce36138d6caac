/*
 * Renders a question message as a grid of selectable options and reports the user's choices. The
 * question type sets the mode: a type containing "radio" answers on a single tap unless the
 * option's name contains "其他" (other), while any other type toggles options and waits for the
 * confirm button. Picks are kept in two parallel lists, selectedNames and selectedAnswers, saved
 * into the message's local extension under "isSure", "position" and "multiple", and restored from
 * there on the next bind. Every tap and confirm posts a MultipleSelectedEvent on EventBus. A
 * session query hides the options once an answer message for the same question and exam is found.
 */
package app.chat.viewholder;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.im.R;
import com.welreno.im.event.MultipleAnswerBean;
import com.welreno.im.event.MultipleSelectedEvent;
import com.welreno.im.event.OthersState;
import com.welreno.im.http.ImRetrofitApi;
import com.welreno.im.session.extension.CustomAttachLingxiAnswerQuestion;
import com.welreno.im.session.extension.CustomAttachLingxiWhichQuestion;
import com.welreno.im.session.viewholder.adapter.AdapterLingxiMultipleChoice;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import de.greenrobot.event.EventBus;

import app.question.QuestionAnswer;
import app.question.AnswerRequest;
import app.question.QuestionItemBean;
import app.question.SelectedOption;

import app.account.AccountFacade;
import app.net.common.RxHelper;
import app.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class MultipleChoiceHolder extends BaseMessageHolder
        implements AdapterLingxiMultipleChoice.OnItemClickListener {

    /**
     * Set from the attachment in both getContentResId and bindContentView; applyVisibility reads
     * its id and examId to build the answered key.
     */
    public CustomAttachLingxiWhichQuestion question;

    private RecyclerView optionsView;


    private TextView confirmButton;

    private AdapterLingxiMultipleChoice choiceAdapter;
    private TextView titleView;
    private String examId;
    private String questionPaperId;
    private String questionId;

    public ArrayList<QuestionItemBean> options = new ArrayList<>();
    /**
     * Only ever set to true in this class and never reset, so once a bound question has a long
     * option name, later binds of this holder also use one column.
     */
    public Boolean wideOptions = false;

    /**
     * Starts as the prefix "已选:" (selected). Each tap truncates it and appends every selected name
     * preceded by "、".
     */
    private StringBuffer selectedSummary = new StringBuffer("已选:");
    public ArrayList<String> selectedNames = new ArrayList<>();

    private ArrayList<SelectedOption> selectedAnswers = new ArrayList<>();
    private String questionType;
    private Boolean otherSelected;
    /**
     * answered points to answeredByKey once the session query finds an answer message. Keys are
     * questionId and examId concatenated, and each value is true.
     */
    public Map<String, Object> answered;
    public Map answeredByKey = new HashMap();
    /**
     * The names restored from the "multiple" key of the local extension.
     */
    private ArrayList<String> selectedValues = new ArrayList<>();
    /**
     * A scratch list, rebuilt before each multi-select save.
     */
    private ArrayList<String> uniqueNames = new ArrayList<>();


    public MultipleChoiceHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    /**
     * Reapplies a saved selection from the local extension. A true "isSure" with a "position"
     * reselects that option index, which is what a radio tap saves. "multiple" marks every option
     * whose name is in the saved list and adds it to selectedNames and selectedAnswers; for
     * example, saved ["A","C"] with options A, B, C selects A and C and labels the button "确定(2)".
     * Without an extension, a non-radio question starts with the disabled button. Any cast or
     * index error is logged, leaving whatever was restored up to that point.
     */
    private void restoreSelection() {
        try {
            Map<String, Object> extensionValue = message.getLocalExtension();
            if (extensionValue != null) {
                Object isSure = extensionValue.get("isSure");
                Object position = extensionValue.get("position");
                Object multiple = extensionValue.get("multiple");
                if (isSure != null) {
                    if ((Boolean) isSure && position != null) {
                        options.get((Integer) position).setSelected(true);
                    }
                }
                if (multiple != null) {
                    selectedValues = (ArrayList<String>) multiple;
                    for (int i = 0; i < options.size(); i++) {
                        for (int j = 0; j < selectedValues.size(); j++) {
                            if (options.get(i).getName().equals(selectedValues.get(j))) {
                                options.get(i).setSelected(true);
                                selectedNames.add(options.get(i).getName());
                                selectedAnswers.add(new SelectedOption(options.get(i).getId(),
                                        options.get(i).getName(), "",
                                        options.get(i).getRelates()));
                                // break stops at the first matching saved name, so each option is
                                // added at most once, even if the saved list repeats a name.
                                break;
                            }
                        }
                    }

                    if (selectedValues.size() > 0) {
                        confirmButton.setEnabled(true);
                        confirmButton.setText(String.format("确定(%d)", selectedValues.size()));
                        // Backgrounds are swapped only on API 21 and above; below that the button
                        // keeps the background from its layout.
                        if (Build.VERSION.SDK_INT>=21) {
                            confirmButton.setBackground(context.getResources().getDrawable(R.drawable.im_background_18dp_1da1f2));
                        }
                    } else {
                        confirmButton.setEnabled(false);
                        confirmButton.setText("确定");
                        if (Build.VERSION.SDK_INT>=21) {
                            confirmButton.setBackground(context.getDrawable(R.drawable.im_background_18dp_ebebeb));
                        }
                    }
                }

            } else {
                if (!questionType.contains("radio")) {
                    confirmButton.setEnabled(false);
                    confirmButton.setText("确定");
                    if (Build.VERSION.SDK_INT>=21) {
                        confirmButton.setBackground(context.getDrawable(R.drawable.im_background_18dp_ebebeb));
                    }
                }


            }
        } catch (Exception e) {
            Logger.log("aaaaa" + e.getLocalizedMessage());
        }
    }


    /**
     * Hides the options and the confirm button when the answered map holds true for this
     * question's key, which is plain concatenation (for example "q1" + "e9" gives "q1e9"); false
     * shows both. With no entry, the options are shown, and the confirm button is shown only for
     * non-radio types, so a radio question keeps the button that initViews hid.
     */
    private void applyVisibility() {
        try {

            Map<String, Object> answers = new HashMap<>();
            if (answered != null)
                answers = answered;
            if (answers != null) {
                Object isAnswered = answers.get(question.id + question.examId);
                if (isAnswered != null) {
                    if ((Boolean) isAnswered) {
                        optionsView.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                    } else {
                        optionsView.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (questionType.contains("radio")) {
                        optionsView.setVisibility(View.VISIBLE);
                    } else {
                        optionsView.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e.getLocalizedMessage());
        }
    }

    /**
     * A static entry point, used by the anonymous query callback in bindContentView to reach this
     * holder.
     */
    public static void refreshVisibility(MultipleChoiceHolder holder) {
        holder.applyVisibility();
    }

    /**
     * Wraps the answer in an AnswerRequest with the uid, the fixed value "56" and the message
     * sender's account, serialises it with Gson into a JSON body and posts it on an IO thread.
     * Success and failure are only logged, so no view or saved state depends on the result.
     */
    private void submitAnswer(String examId, String questionPaperId, String uid, String questionId, ArrayList<SelectedOption> options) {
        AnswerRequest answerRequest = new AnswerRequest(new QuestionAnswer(examId, questionPaperId, uid, questionId, options), uid, "56", message.getFromAccount());
        Gson gson = new Gson();
        String json = gson.toJson(answerRequest);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json);

        ImRetrofitApi.Companion.getInstance().lingxiAnswerQuestion(requestBody).compose(RxHelper.resultJavaData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                            Logger.log("answerQuestion" + x.toString());
                        },
                        e -> {
                            Logger.log(e.getMessage());

                        });
    }

    /**
     * Radio questions hide the confirm button because a tap submits directly. A new adapter is
     * built on each bind from the current options list. setSpanCount overrides the 2 passed to the
     * constructor: one column when wideOptions is true, otherwise two.
     */
    private void initViews() {
        if (questionType.contains("radio")) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }
        confirmButton.setOnClickListener(this::confirmSelection);
        titleView.setText(question.name);
        choiceAdapter = new AdapterLingxiMultipleChoice();
        choiceAdapter.setTags(options);
        choiceAdapter.setListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanCount(wideOptions ? 1 : 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        optionsView.setLayoutManager(gridLayoutManager);
        optionsView.setAdapter(choiceAdapter);
    }

    /**
     * Posts the current selectedAnswers on EventBus with a null title and a null others state; it
     * does not call submitAnswer itself.
     */
    private void confirmSelection(View view) {
        String uid = AccountFacade.INSTANCE.getUserInfo().getUid();
        MultipleAnswerBean multipleAnswerBean = new MultipleAnswerBean(examId, questionPaperId, uid, questionId, selectedAnswers, message.getFromAccount());
        String questionTitle = null;
        OthersState othersState = null;
        EventBus.getDefault().post(new MultipleSelectedEvent(questionTitle, othersState, multipleAnswerBean,false,false ));
    }

    /**
     * The existing extension is read but then replaced by a new map, so earlier keys such as an
     * older "position" or "multiple" are dropped. "isSure" is always true; radio saves store
     * "position" and multi saves store the name list. After updateIMMessage saves the map, the
     * adapter is asked to redraw this message.
     */
    private void saveSelection(Integer position, ArrayList<String> multipleSelection) {

        Map<String, Object> extensionValue = message.getLocalExtension();
        extensionValue = new HashMap<>();
        extensionValue.put("isSure", true);
        if (position != null) {
            extensionValue.put("position", position);
        }
        if (multipleSelection != null) {
            extensionValue.put("multiple", multipleSelection);
        }
        message.setLocalExtension(null);
        message.setLocalExtension(extensionValue);
        NIMClient.getService(MsgService.class).updateIMMessage(message);
        this.getMsgAdapter().refreshMessage(message);
    }

    @Override
    public int getContentResId() {
        // The unchecked cast means this holder must only be used for messages carrying this
        // attachment type, or a ClassCastException follows. Every branch returns the same layout.
        question = (CustomAttachLingxiWhichQuestion) message.getAttachment();
        questionType = question.type;
        if (questionType != null) {
            if (questionType.contains("radio")) {
                return R.layout.im_nim_lingxi_multiple_choice;
            } else {
                return R.layout.im_nim_lingxi_multiple_choice;
            }
        }
        return R.layout.im_nim_lingxi_multiple_choice;
    }

    @Override
    public void inflateContentView() {
        optionsView = findViewById(R.id.multiple_question_rv);
        confirmButton = findViewById(R.id.confirm_multiple_choice);
        titleView = findViewById(R.id.multiple_choice_title);
    }

    @Override
    public void bindContentView() {
        avatarRight.setVisibility(View.INVISIBLE);
        AccountFacade.INSTANCE.setImMessage(message);
        question = (CustomAttachLingxiWhichQuestion) message.getAttachment();
        examId = question.examId;
        questionPaperId = question.questionPaperId;
        questionId = question.id;
        if (question.options != null) {
            // The attachment's own list is assigned, not copied, so the setSelected calls below
            // change the attachment's option objects.
            options = (ArrayList<QuestionItemBean>) question.options;
        }
        // The selection lists and every option's flag are cleared before restoring, so a reused
        // holder does not carry over the previous message's picks. An option name longer than five
        // characters switches the grid to one column.
        selectedNames = new ArrayList<>();
        selectedAnswers = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setSelected(false);
            if (options.get(i).getName().length() > 5) {
                wideOptions = true;
            }
        }
        questionType = question.type;
        // restoreSelection must run before initViews, so the adapter receives options already
        // marked as selected and the button restored.
        if (questionType != null) {
            restoreSelection();
            initViews();
        }
        // Scans up to 100 messages of this P2P session. Each answer attachment adds its questionId
        // plus examId key to answeredByKey and reapplies visibility. The map belongs to the holder
        // and is never cleared, so keys from earlier binds remain.
        NIMClient.getService(MsgService.class).queryMessageList(message.getSessionId(), SessionTypeEnum.P2P, 0, 100).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> imMessages) {
                if (imMessages != null && imMessages.size() > 0) {
                    for (IMMessage msg : imMessages) {
                        MsgAttachment msgAttachment = msg.getAttachment();
                        if (msgAttachment instanceof CustomAttachLingxiAnswerQuestion) {
                            CustomAttachLingxiAnswerQuestion answerAttachment = (CustomAttachLingxiAnswerQuestion) msgAttachment;
                            answeredByKey.put(answerAttachment.questionId + answerAttachment.examId, true);
                            answered = answeredByKey;
                            MultipleChoiceHolder.refreshVisibility(MultipleChoiceHolder.this);
                        }
                    }

                }
            }

            @Override
            public void onFailed(int i) {
                Logger.log("获取消息onFailed：" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                Logger.log("获取消息exception：" + throwable.getLocalizedMessage());
            }
        });

    }


    @Override
    public void onItemClick(@NotNull QuestionItemBean tag, int pos) {

        // 单选
        if (questionType.contains("radio")) {
            // The loop keeps selectedNames in step with the tap: a newly tapped option adds its
            // name, and names of other previously selected options are removed. setSelected(i ==
            // pos) then leaves only the tapped option selected. The exception is tapping an
            // already selected option whose name contains "其他": that unselects it and breaks out
            // before the reset, leaving later options unchanged.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).isSelected()) {
                    if (i == pos) {
                        if (options.get(i).getName().contains("其他")) {
                            options.get(i).setSelected(false);
                            selectedNames.remove(options.get(i).getName());
                            break;
                        }
                    } else {
                        selectedNames.remove(options.get(i).getName());
                    }
                } else {
                    if (i == pos) {
                        options.get(i).setSelected(true);
                        selectedNames.add(options.get(i).getName());
                    }else {
                        options.get(i).setSelected(false);
                        if (options.get(i).getName().contains("其他")) {
                            selectedNames.remove(options.get(i).getName());
                        }
                    }
                }
                options.get(i).setSelected(i == pos);
            }
            choiceAdapter.setTags(options);

            // If any option is selected, selectedAnswers becomes just the tapped option. When none
            // is, as after toggling off an "其他" option, the previous answer stays in the list.
            for (int i=0;i<options.size();i++){
                if (options.get(i).isSelected()){
                    selectedAnswers.clear();
                    selectedAnswers.add(new SelectedOption(options.get(pos).getId(),
                            options.get(pos).getName(), "",
                            options.get(pos).getRelates()));
                    break;
                }

            }

            // delete(2) keeps only the first two characters of the prefix, so names ["A"] give
            // "已选、A".
            selectedSummary.delete(2, selectedSummary.length());

            for (int j = 0; j < selectedNames.size(); j++) {
                selectedSummary.append("、").append(selectedNames.get(j));
            }

            // A tap on an option without "其他" commits at once: it starts the server post, saves
            // the position and posts the event with the last flag true. An "其他" tap posts the
            // event with that flag false and neither saves nor calls the server.
            otherSelected = options.get(pos).getName().contains("其他");
            if (!otherSelected) {

                submitAnswer(examId, questionPaperId, AccountFacade.INSTANCE.getUserInfo().getUid()
                        .toString(), questionId, selectedAnswers);
                saveSelection(pos, null);
                MultipleAnswerBean multipleAnswerBean = new MultipleAnswerBean(examId, questionPaperId, AccountFacade.INSTANCE.getUserInfo().getUid(), questionId, selectedAnswers, message.getFromAccount());
                OthersState othersState = new OthersState(otherSelected, options.get(pos).isSelected());
                EventBus.getDefault().post(new MultipleSelectedEvent(selectedSummary.toString(), othersState, multipleAnswerBean,false,true));
            } else {
                MultipleAnswerBean multipleAnswerBean = new MultipleAnswerBean(examId, questionPaperId, AccountFacade.INSTANCE.getUserInfo().getUid(), questionId, selectedAnswers, message.getFromAccount());
                OthersState othersState = new OthersState(otherSelected, options.get(pos).isSelected());
                EventBus.getDefault().post(new MultipleSelectedEvent(selectedSummary.toString(), othersState, multipleAnswerBean,false,false));
            }

        } else {
            // Toggles only the tapped option. A selected one is unselected and its name removed
            // from both lists; an unselected one is selected and added to both. Other options are
            // untouched.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).isSelected()) {
                    if (i == pos) {
                        options.get(i).setSelected(false);
                        selectedNames.remove(options.get(i).getName());
                        for (int j = 0; j < selectedAnswers.size(); j++) {
                            // This compares string contents, so the matching answer is removed.
                            if (options.get(i).getName().equals(selectedAnswers.get(j).getName())) {
                                selectedAnswers.remove(j);
                                break;
                            }
                        }
                    }
                } else {
                    if (i == pos) {
                        options.get(i).setSelected(true);
                        selectedNames.add(options.get(i).getName());
                        selectedAnswers.add(new SelectedOption(options.get(pos).getId(),
                                options.get(pos).getName(), "",
                                options.get(pos).getRelates()));
                    }
                }
            }

            // The count comes from selectedNames, which is kept in step with selectedAnswers above.
            confirmButton.setText(String.format("确定(%d)", selectedNames.size()));
            // With picks, the label shows the count, for example "确定(2)". With none, it is
            // overwritten by plain "确定" and the button is disabled.
            if (selectedNames.size() > 0) {
                confirmButton.setEnabled(true);
                if (Build.VERSION.SDK_INT>=21) {
                    confirmButton.setBackground(context.getResources().getDrawable(R.drawable.im_background_18dp_1da1f2));
                }
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setText("确定");
                if (Build.VERSION.SDK_INT>=21) {
                    confirmButton.setBackground(context.getDrawable(R.drawable.im_background_18dp_ebebeb));
                }
            }

            // delete(3) keeps the full prefix "已选:", so ["A","B"] gives "已选:、A、B".
            selectedSummary.delete(3, selectedSummary.length());
            for (int j = 0; j < selectedNames.size(); j++) {
                selectedSummary.append("、").append(selectedNames.get(j));
            }

            otherSelected = options.get(pos).getName().contains("其他");
            // An event is posted on every toggle with the last flag false; committing still needs
            // the confirm button.
            MultipleAnswerBean multipleAnswerBean = new MultipleAnswerBean(examId, questionPaperId, AccountFacade.INSTANCE.getUserInfo().getUid(), questionId, selectedAnswers, message.getFromAccount());
            OthersState othersState = new OthersState(otherSelected, options.get(pos).isSelected());
            EventBus.getDefault().post(new MultipleSelectedEvent(selectedSummary.toString(), othersState, multipleAnswerBean,false,false));
            choiceAdapter.setTags(options);

            // Removes duplicate names. A name is appended only when it is new.
            uniqueNames.clear();
            for (int i=0;i<selectedAnswers.size();i++){
                if (!uniqueNames.contains(selectedAnswers.get(i).getName())){
                    uniqueNames.add(selectedAnswers.get(i).getName());
                }
            }
            // Only names are saved, not ids. restoreSelection matches them back to options by
            // name, so options that share a name are restored together.
            saveSelection(null, uniqueNames);

        }




    }

}
