/*
 * Drives a chat screen: it builds the message list and input panels from the fragment arguments,
 * subscribes to the IM SDK for incoming messages, read receipts and status changes, and passes
 * outgoing messages through push options before sending them. Session details come from
 * SessionHelper, keyed by sessionAccount. The session's type and status decide which consult
 * banners, countdown, doctor buttons and action bar are shown. onCreateView must run first,
 * because every panel and view lookup uses rootView; onActivityCreated then wires the views and
 * calls setupSession, either at once or after expert data arrives. setupSession starts the network
 * loads and registers with EventBus, whose multiple-choice events are merged with the typed
 * other-input, stored on a message's local extension and submitted as JSON.
 */
package com.welreno.uikit.business.session.fragment;

import inputpanel.SessionInputState;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import messagelist.MessageListPanel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.bean.GetExpert;
import com.welreno.im.event.MultipleAnswerBean;
import com.welreno.im.event.MultipleSelectedEvent;
import com.welreno.im.http.ImApi;
import com.welreno.im.http.ImRetrofitApi;
import http.HttpUtils;
import com.welreno.nimbase.api.model.session.SessionCustomization;
import com.welreno.nimbase.business.session.actions.BaseAction;
import com.welreno.nimbase.common.fragment.TFragment;
import com.welreno.uikit.business.session.activity.YDLBaseMessageActivity;
import com.welreno.uikit.custom.widget.TitleBarBottom;
import com.welreno.user.api.service.IUserService;

import de.greenrobot.event.EventBus;

import callback.SessionMessageCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.util.PrefsHelper;
import app.util.RequestParams;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat2.CollectInfoItem;
import app.chat2.ChatViewConfig;
import app.chat2.NewUserMessageRequest;

import expertdialog.ConsultDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.config2.HttpConfig;

import toast.ToastUtils;

import app.net.common.ApiResponse;
import app.net.common.ApiResponse2;
import app.net.common.RxHelper;

import app.account.AccountFacade;
import app.doctor2.DoctorDetail;
import app.model.DoctorInquIryIngInfoBean;
import app.log.LogFileManager;
import app.log.RemoteLogger;
import question.AnswerDetail;
import app.question.SelectedOption;
import app.question.AnswerRequest;
import app.link.ServiceLocator;
import consult.ConsultManager;
import im.consult.api.ConsultRepository;
import session.SessionConfig;
import session.SessionHelper;
import team.TeamPushHelper;
import params.SessionParams;
import collections.ListUtils;
import config.SwitchUtils;
import push.PushProvider;
import flags.FlagStore;
import sdk.ImSdk;
import sdk.ImSettings;
import ui.dialog.CommonDialog;

/**
 * 聊天界面基类
 */

public class YDLMessageFragment extends TFragment implements SessionMessageCallback {
    // 聊天对象
    private static int USER_TYPE_NORMAL = 1;//用户
    /**
     * Session type 2 turns on the consult banners, the countdown and the header offset. The
     * value-1 constant above is compared against user type, session type and session status alike.
     */
    private static int SESSION_STATE_ACTIVE = 2;//会话
    /**
     * Session id read from the "account" argument; every SessionHelper lookup in this class is
     * keyed by it.
     */
    public String sessionAccount;
    /**
     * Read from the "type" argument. It decides team push handling and is given to the SDK as the
     * foreground chat in onResume.
     */
    public SessionTypeEnum sessionType;

    // model
    private int paddingOffset;
    /**
     * Set by the one-shot listener in addLayoutListener, together with paddingOffset. Once it is
     * true, later offsets are applied as top padding straight away.
     */
    private boolean paddingApplied;
    private int pendingCount = 0;
    /**
     * Guards setInitialized(true) so that it runs on the first setupSession call only, even when
     * setupSession runs again after expert data arrives.
     */
    private boolean firstLoad = true;
    /**
     * Value 3; expert-side checks compare both the user type and the session type with it.
     */
    private static int USER_TYPE_EXPERT = 3;

    // view
    public MessageListPanel messageList;
    /**
     * Created once in initFromArguments and afterwards only re-pointed at new session params. Most
     * lifecycle methods use it without a null check, so initFromArguments must have run before
     * them.
     */
    public SessionInputState inputPanel;
    private RelativeLayout constraintContainer;

    /**
     * Stays null unless team support is enabled in the SDK settings; every use checks for null.
     */
    public TeamPushHelper teamHelper;
    private View rootView;
    public static final String LOG_TAG = "MessageActivity";
    private SessionCustomization customization;
    private LinearLayout actionsLayout;

    /**
     * Height of expertInfoLayout, measured on its first layout pass. It becomes the list's top
     * margin or is added to paddingOffset.
     */
    private int layoutHeight = 0;
    private ConstraintLayout expertInfoLayout;
    private TextView unstartText;
    private TextView undiagnosisText;
    private TextView countDownText;
    /**
     * At most one timer runs: updateConsultState cancels the previous one before starting a new
     * one, and status 40, other statuses and onDestroy cancel it.
     */
    private CountDownTimer countDownTimer;
    private TextView endText;
    private Group receiveUnstartGroup;
    private Group receiveUndiagnosisGroup;
    private Group receiveEndGroup;
    private RecyclerView messageListView;
    /**
     * Filled from the collected user info only on the expert side. It is handed to the consult
     * dialog together with userGender, questionType, questionContent and expertName.
     */
    private int userAge = 0;
    private String userGender = "";
    private String questionType = "";
    private String questionContent = "";
    private String expertName = "";
    /**
     * Stays null until showConsultDialog runs; while it is null, onUserInfoLoaded keeps refreshing
     * the patient fields the dialog shows.
     */
    private ConsultDialog consultDialog = null;
    /**
     * Set from the expert lookup in onExpertLoaded and stays "0" until that response arrives.
     */
    private String doctorId = "0";

    //双选相关
    private MultipleAnswerBean multipleAnswer;
    /**
     * Display names of the chosen options. They are rebuilt on each final submission and stored in
     * the message's local extension under "multiple".
     */
    private ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * Options of the multiple-choice question being answered. Each event's bean replaces them, and
     * they are edited in place to attach the other-input text.
     */
    public ArrayList<SelectedOption> answerItems = new ArrayList<>();

    /**
     * Runs after onCreateView, so rootView exists. The title bar shows a loading icon and the
     * "connecting" text until the session name is set below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the lookups below: it creates the panels, registers the message
        // observers and reads sessionAccount, which every later SessionHelper call needs.
        initFromArguments();
        final TitleBarBottom titleBarBottom = ((YDLBaseMessageActivity) getActivity()).getTitleBar();
        titleBarBottom.setTitleLeftDraw(getResources().getDrawable(R.drawable.loading_01));
        titleBarBottom.setTitle("正在连接中...");
        actionsLayout = (LinearLayout) rootView.findViewById(R.id.ll_actions_yi);
        expertInfoLayout = rootView.findViewById(R.id.top_expert_info_ll);
        unstartText = rootView.findViewById(R.id.tv_receive_unstart);
        undiagnosisText = rootView.findViewById(R.id.tv_receive_undiagnosis);
        endText = rootView.findViewById(R.id.tv_receive_end);
        messageListView = rootView.findViewById(R.id.messageListView);
        constraintContainer = rootView.findViewById(R.id.constraint_ll);
        receiveUnstartGroup = rootView.findViewById(R.id.receive_unstart);
        receiveUndiagnosisGroup = rootView.findViewById(R.id.receive_undiagnosis);
        countDownText = rootView.findViewById(R.id.time_count_down);
        receiveEndGroup = rootView.findViewById(R.id.receive_end);
        // Without an item animator, messages that are added or refreshed in place do not play
        // change animations.
        messageListView.setItemAnimator(null);

        // Sessions that require access fetch the expert first, and the callback onShareReceived
        // stores the detail and then runs setupSession. In that branch setupSession runs only once
        // the data lands; other sessions set up immediately.
        if (SessionHelper.getSession(sessionAccount).isAccessRequired()) {
            ConsultManager.INSTANCE.fetchExpertIfLoggedIn((AppCompatActivity) getActivity(), sessionAccount, data -> onShareReceived(data));
            // With the switch off, the loading icon is cleared. With it on, the right-side icon is
            // set and the left one is left as it was.
            if (!SwitchUtils.isEnabled()) {
                titleBarBottom.setTitleLeftDraw(null);
            } else {
                titleBarBottom.setTitleRightDraw(getResources().getDrawable(R.drawable.im_erduoxiaolv));
            }
            titleBarBottom.setTitle(SessionHelper.getSession(sessionAccount).getSessionInfo().name);
        } else {
            setupSession();
        }
    }

    /**
     * Forwards every result first to the team helper, when one exists, and then to both panels, so
     * each of them receives every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (teamHelper != null) {
            teamHelper.handleActivityResult(requestCode, resultCode, data);
        }

        inputPanel.handleActivityResult(requestCode, resultCode, data);
        messageList.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * updateInputPanel(false) always returns false, so the result is true when collapsing the
     * input panel returns true or the list has pending input. The collapse call runs first and
     * skips the rest when it returns true.
     */
    public boolean isInputLocked() {
        return inputPanel.collapseInputPanel(true) || messageList.hasPendingInput() || updateInputPanel(false);
    }

    /**
     * A visible prompt only shows promptContainer and leaves the doctor buttons as they are.
     * Hiding it also resets the consult panel, and showButtons then decides whether the doctor
     * actions show; the prescription button is visible only when flag is 1. showButtons is
     * unboxed, so it must not be null. Example: (false, true, 0) hides the prompt, shows the
     * doctor actions and hides the prescription button.
     */
    public void updateConsultStatus(boolean isVisible, Boolean showButtons, int flag) {
        if (isVisible) {
            inputPanel.promptContainer.setVisibility(View.VISIBLE);
        } else {
            inputPanel.promptContainer.setVisibility(View.GONE);
            inputPanel.resetConsultPanel();

            if (showButtons) {
                inputPanel.doctorActionsLayout.setVisibility(View.VISIBLE);
                inputPanel.prescriptionButton.setVisibility(flag != 1 ? View.GONE : View.VISIBLE);
                inputPanel.prescriptionButton.setOnClickListener(this::openPrescriptionApply);
                inputPanel.doctorDetailButton.setOnClickListener(this::openDoctorDetail);
            } else {
                inputPanel.doctorActionsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismisses any open dialog first so that only one is shown, then builds a new one from the
     * fields gathered by onUserInfoLoaded and onDoctorInfoLoaded. Values not yet loaded appear as
     * their defaults: age 0 and empty strings.
     */
    public void showConsultDialog() {
        if (null != consultDialog) {
            consultDialog.dismiss();
        }
        consultDialog = new ConsultDialog(getActivity(), expertName, String.valueOf(userAge), userGender, questionType, questionContent);
        consultDialog.show();
    }

    /**
     * Does nothing unless the session type is 2. Statuses 30, 20 and 40 each show one of the three
     * receive groups with the header visible, and a non-empty statusName replaces that group's
     * text; any other status hides the header. Only 30 starts a countdown; 40 and other statuses
     * cancel it, and 20 leaves a running one alone.
     */
    public void updateConsultState(int status, String statusName, Long surplusTime) {
        if (SessionHelper.getSession(sessionAccount).getSessionType() == SESSION_STATE_ACTIVE) {
            if (status == 30) {
                updateConsultStatus(true, false, 0);
                expertInfoLayout.setVisibility(View.VISIBLE);
                receiveUndiagnosisGroup.setVisibility(View.VISIBLE);
                receiveUnstartGroup.setVisibility(View.GONE);
                receiveEndGroup.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(statusName)) {
                    undiagnosisText.setText(statusName);
                }

                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }
                // surplusTime is in seconds and is unboxed, so it must not be null. The timer
                // counts down in milliseconds and asks for a tick every millisecond.
                countDownTimer = new CountDownTimer(surplusTime * 1000, 1) {
                    String text = "";

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining milliseconds into hours, minutes and seconds by
                        // subtracting each larger unit. Example: 3,725,000 ms gives 1 hour, 2
                        // minutes and 5 seconds, shown as "1小时2分5秒"; 65,000 ms gives "1分5秒". Below
                        // one second every part is 0, so the text is cleared.
                        long h = millisUntilFinished / 1000 / 60 / 60;
                        long d = (millisUntilFinished - h * 60 * 60 * 1000) / 1000 / 60;
                        long m = (millisUntilFinished - h * 60 * 60 * 1000 - d * 60 * 1000) / 1000;

                        if (h != 0) {
                            text = h + "小时" + d + "分" + m + "秒";
                        } else if (h == 0 && d != 0) {
                            text = d + "分" + m + "秒";
                        } else if (h == 0 && d == 0 && m != 0) {
                            text = m + "秒";
                        } else {
                            text = "";
                        }

                        if (!TextUtils.isEmpty(text)) {
                            // Appends the "ends after" suffix and colours only the time part, from
                            // 0 to the length of the time text.
                            Spannable spannable = new SpannableStringBuilder(text + "后问诊结束");
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#007AFF"));
                            spannable.setSpan(redSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            countDownText.setText(spannable);
                        } else {
                            countDownText.setText("");
                        }
                    }

                    // Nothing happens at zero; the text keeps whatever the last tick wrote.
                    @Override
                    public void onFinish() {
                    }
                }.start();
            } else if (status == 20) {
                updateConsultStatus(true, false, 0);
                expertInfoLayout.setVisibility(View.VISIBLE);
                receiveUndiagnosisGroup.setVisibility(View.GONE);
                receiveUnstartGroup.setVisibility(View.VISIBLE);
                receiveEndGroup.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(statusName)) {
                    unstartText.setText(statusName);
                }
            } else if (status == 40) {
                updateConsultStatus(false, false, 0);
                expertInfoLayout.setVisibility(View.VISIBLE);
                receiveUndiagnosisGroup.setVisibility(View.GONE);
                receiveUnstartGroup.setVisibility(View.GONE);
                receiveEndGroup.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(statusName)) {
                    endText.setText(statusName);
                }
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }
            } else {
                expertInfoLayout.setVisibility(View.GONE);
                updateConsultStatus(false, false, 0);
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }
            }
        }
    }

    /**
     * Returns a new list, so callers can change it without touching customization.actions. The
     * list is empty when there is no customization or it has no actions.
     */
    public List<BaseAction> getSessionActions() {
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    public SessionInputState getInputPanel() {
        return inputPanel;
    }

    public MessageListPanel getMessageList() {
        return messageList;
    }

    /**
     * Long clicks on messages are turned off while the input panel reports that it is busy.
     */
    @Override
    public boolean isLongClickEnabled() {
        return !inputPanel.isInputBusy();
    }

    /**
     * Handles the collected user-info list; an empty or null list does nothing. For a normal user
     * who has not yet confirmed the age prompt, each "age" item becomes an age (current year minus
     * its content), and 16 or less shows the age dialog. On the expert side, before any consult
     * dialog exists, the patient fields are copied out and the expert name is requested.
     */
    private void onUserInfoLoaded(ApiResponse response) throws Exception {
        if (null != response.data && ((List) response.data).size() > 0) {
            if (SessionHelper.getSession(sessionAccount) != null && ServiceLocator.Companion.getService(IUserService.class).getUserInfo().getUser_type() == USER_TYPE_NORMAL) {
                // When the user continues, showAgeDialog stores "ensure" under this per-user key,
                // so the prompt is not shown again for that account.
                String key = "chat_age_ensure_" + AccountFacade.INSTANCE.getUserInfo().getUid();
                if (TextUtils.isEmpty(PrefsHelper.getTempString(key))) {
                    for (CollectInfoItem item : (List<CollectInfoItem>) response.data) {
                        if (TextUtils.equals(item.getUserInfoType(), "age")) {
                            try {
                                String age = item.getContent();
                                // The content is read as a year: a value 10 below the current year
                                // gives an age of 10 and triggers the dialog. Non-numeric content
                                // throws, and the exception is only printed.
                                int age2 = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(age);
                                // Skipped while the activity is finishing, so no dialog is
                                // attached to a closing activity.
                                if (age2 <= 16 && !getActivity().isFinishing()) {
                                    showAgeDialog();//弹出小于16岁提示
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Runs only while consultDialog is null, so later responses stop refreshing these
            // fields once the dialog has been shown. Keys are matched exactly, including "gener".
            if (SessionHelper.getSession(sessionAccount).getSessionType() == USER_TYPE_NORMAL && ServiceLocator.Companion.getService(IUserService.class).getUserInfo().getUser_type() == USER_TYPE_EXPERT && consultDialog == null) {
                for (CollectInfoItem item : (List<CollectInfoItem>) response.data) {
                    if (TextUtils.equals(item.getUserInfoType(), "age")) {
                        try {
                            String age = item.getContent();
                            userAge = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(age);
                        } catch (Exception e) {

                        }
                    } else if (TextUtils.equals(item.getUserInfoType(), "gener")) {
                        try {
                            userGender = item.getContent();
                        } catch (Exception e) {

                        }
                    } else if (TextUtils.equals(item.getUserInfoType(), "questionType")) {
                        try {
                            questionType = item.getContent();
                        } catch (Exception e) {

                        }
                    } else if (TextUtils.equals(item.getUserInfoType(), "questionContent")) {
                        try {
                            questionContent = item.getContent();
                        } catch (Exception e) {

                        }
                    }
                }
                // The expert name arrives asynchronously in onDoctorInfoLoaded; a dialog opened
                // before then shows an empty name.
                loadDoctorInfo();
            }
        }

    }

    /**
     * Reads the "account", "type", "anchor" and "customization" arguments, so getArguments() must
     * not return null, and rootView must already be inflated. Panels are created on the first call
     * and only re-pointed at new params on later calls, so the state they hold survives a second
     * call.
     */
    private void initFromArguments() {
        Bundle arguments = getArguments();
        sessionAccount = arguments.getString("account");
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        IMMessage anchor = (IMMessage) arguments.getSerializable("anchor");
        customization = (SessionCustomization) arguments.getSerializable("customization");
        SessionParams sessionParams = new SessionParams(getActivity(), sessionAccount, sessionType, this);
        if (messageList == null) {
            // Per-user preference key. A stored value of "true" builds the panel with its last
            // flag set to true and writes the same value back; any other value builds it with
            // false and writes nothing.
            String flag = sessionParams.prefix + ServiceLocator.Companion.getService(IUserService.class).getUserInfo().getUid();
            if (TextUtils.equals(PrefsHelper.getTempString(flag), "true")) {
                messageList = new MessageListPanel(sessionParams, rootView, anchor, false, true);
                PrefsHelper.putTempString(flag, "true");
            } else {
                messageList = new MessageListPanel(sessionParams, rootView, anchor, false, false);
            }
        } else {
            messageList.updateSession(sessionParams, anchor);
        }

        if (inputPanel == null) {
            inputPanel = new SessionInputState(getActivity(), sessionParams, this.rootView, getSessionActions());
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.updateSession(sessionParams, customization);
        }
        // The team helper links to inputPanel, so it is created after the panel.
        initTeamHelper();//初始化teamHelper
        // Registered here and removed in onDestroy through observeMessages(false).
        observeMessages(true);

        if (customization != null) {
            messageList.applyBackground(customization.backgroundUri, customization.backgroundColor);
        }
    }

    /**
     * Registers or removes both observers with the same flag. The receipt observer is touched only
     * when receipts are enabled in the SDK settings, so registering and removing check the same
     * setting.
     */
    private void observeMessages(boolean enable) {
        MsgServiceObserve msgServiceObserve = NIMClient.getService(MsgServiceObserve.class);
        msgServiceObserve.observeReceiveMessage(messageObserver, enable);
        // 已读回执监听
        if (ImSdk.getSettings().receiptEnabled) {
            msgServiceObserve.observeMessageReceipt(receiptObserver, enable);
        }
    }

    /**
     * Each receipt batch only asks the list to redraw its read states; the receipts themselves are
     * not inspected.
     */
    private Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            messageList.notifyReceiptChanged();
        }
    };

    /**
     * Registered in setupSession and removed in onDestroy; it only logs each status change.
     */
    private Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            Log.e("dev", "接收到消息状态变化-------MessageFragment");
        }
    };

    /**
     * Each incoming batch from the SDK goes to onMessagesReceived.
     */
    public Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            onMessagesReceived(messages);
        }
    };

    public void refreshMessageList() {
        messageList.refreshAdapter();
    }

    /**
     * A null or empty batch is ignored. Otherwise all the messages are appended and the list
     * scrolls to its end.
     */
    private void onMessagesReceived(List<IMMessage> messages) {
        if (ListUtils.isEmpty(messages)) {
            return;
        }
        messageList.addMessages(messages);
        messageList.scrollToEnd();
    }

    /**
     * 初始化TeamPushHelper
     */

    private void initTeamHelper() {
        // Creates the helper only when team support is on. The team id is the session account only
        // for team sessions with team push enabled, and null otherwise. The helper and the input
        // panel are linked both ways.
        ImSettings imSettings = ImSdk.getSettings();
        if (imSettings.teamEnabled) { // 是否需要初始化
            String teamId = imSettings.teamPushEnabled && sessionType == SessionTypeEnum.Team ? sessionAccount : null;
            teamHelper = new TeamPushHelper(getContext(), teamId);
            inputPanel.attachTeamHelper(teamHelper);
            teamHelper.bindInputState(inputPanel);
        }
    }


    /**
     * Fetches the chat view config for the input hint and the collected user info for the relevant
     * user, then registers for EventBus events. Registration does not wait for either request, so
     * multiple-choice events arrive once setupSession has run.
     */
    @SuppressLint("CheckResult")
    private void loadUserInfoAndRegister() {
        ConsultRepository.Companion.getInstance().getChatViewConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onInputReminderLoaded(res), err -> {
                });
        // Normal users send their own uid and experts send the session peer's toUid. For other
        // user types, or a missing session on the expert side, the uid stays empty.
        String uid = "";
        if (ServiceLocator.Companion.getService(IUserService.class).getUserInfo().getUser_type() == USER_TYPE_NORMAL) {
            uid = ServiceLocator.Companion.getService(IUserService.class).getUserInfo().getUid();
        } else if (ServiceLocator.Companion.getService(IUserService.class).getUserInfo().getUser_type() == USER_TYPE_EXPERT) {
            if (SessionHelper.getSession(sessionAccount) != null) {
                uid = SessionHelper.getSession(sessionAccount).getSessionInfo().toUid;
            }
        }
        ConsultRepository.Companion.getInstance().getNewUserMessages(new NewUserMessageRequest(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            onUserInfoLoaded(response);
                        }, err -> Log.i("user/getNewUserMes", err.toString())
                );
        // Paired with the unregister in onDestroy; from here on, onEvent receives
        // MultipleSelectedEvent posts.
        EventBus.getDefault().register(this);
    }

    /**
     * Asks for the consult state between the session peer and the current user. Replies go to
     * onInquiryStatusLoaded and failures to onInquiryError. onResume calls it for sessions whose
     * type is not 3.
     */
    @SuppressLint("CheckResult")
    protected void loadInquiryStatus() {
        ImRetrofitApi.Companion.getInstance().getInquIryIngInfo(SessionHelper.getSession(sessionAccount).getSessionInfo().toUid, AccountFacade.INSTANCE.getUserInfo().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            onInquiryStatusLoaded(response);
                        }, err -> onInquiryError(err)
                );

    }

    /**
     * With code "200": canDialog 0 hides the prompt and header and shows the doctor buttons, with
     * the visit-button flag controlling the prescription button. canDialog 1 is handled as status
     * 30 with the dialog's remaining seconds. Any other value uses the response's own status and
     * remaining inquiry seconds. Other codes show the server message and hide the prompt for
     * type-2 sessions.
     */
    private void onInquiryStatusLoaded(ApiResponse response) throws Exception {
        if ("200".equals(response.code)) {
            if (((DoctorInquIryIngInfoBean) response.data).getCanDialog() == 0) {
                updateConsultStatus(false, true, ((DoctorInquIryIngInfoBean) response.data).getUserDoctorNoCanDialogVisitButton()); //显示处方按钮与专家详情的按钮

                expertInfoLayout.setVisibility(View.GONE);
            } else if (((DoctorInquIryIngInfoBean) response.data).getCanDialog() == 1) {
                updateConsultState(30, ((DoctorInquIryIngInfoBean) response.data).getDialogStatusName(), ((DoctorInquIryIngInfoBean) response.data).getSurplusDialogTime());
            } else {
                updateConsultState(((DoctorInquIryIngInfoBean) response.data).getStatus(), ((DoctorInquIryIngInfoBean) response.data).getStatusName(), ((DoctorInquIryIngInfoBean) response.data).getSurplusInquiryTime());
            }
        } else {
            ToastUtils.show(response.msg);
            if (SessionHelper.getSession(sessionAccount).getSessionType() == SESSION_STATE_ACTIVE) {
                updateConsultStatus(false, false, 0);
            }
        }
    }

    /**
     * On failure, type-2 sessions fall back to a hidden prompt without doctor buttons, and the
     * error message is logged.
     */
    private void onInquiryError(Throwable err) throws Exception {
        if (SessionHelper.getSession(sessionAccount).getSessionType() == SESSION_STATE_ACTIVE) {
            updateConsultStatus(false, false, 0);
        }
        Logger.info(err.getMessage());
    }

    /**
     * Looks up the name for the session peer; onDoctorInfoLoaded handles the reply, and errors are
     * only logged.
     */
    @SuppressLint("CheckResult")
    private void loadDoctorInfo() {
        String toUid = SessionHelper.getSession(sessionAccount).getSessionInfo().toUid;
        ConsultRepository.Companion.getInstance().getUserSource(toUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            onDoctorInfoLoaded(response);
                        }, err -> Logger.info(err.getMessage())
                );
    }

    /**
     * An empty reply keeps the previous expertName; response.data must be a string.
     */
    private void onDoctorInfoLoaded(ApiResponse response) throws Exception {
        if (!TextUtils.isEmpty((CharSequence) response.data)) {
            expertName = (String) response.data;
        }

    }

    /**
     * The configured reminder becomes the input hint only when the other-input text is null or
     * empty, so a field that is already filled stays as it is.
     */
    private void onInputReminderLoaded(ApiResponse response) throws Exception {
        if ("200".equals(response.code) && null != response.data) {
            if (!TextUtils.isEmpty(((ChatViewConfig) response.data).getInputBoxReminder())) {
                if (getInputPanel().getOtherInput() == null || getInputPanel().getOtherInput().equals("")) {//未进行填写
                    getInputPanel().setInputHint(((ChatViewConfig) response.data).getInputBoxReminder());
                }
            }
        }
    }

    /**
     * Built as non-dismissible. Back finishes the activity; continue records the per-user
     * confirmation that onUserInfoLoaded checks.
     */
    private void showAgeDialog() {
        CommonDialog commonDialog = CommonDialog.create(getActivity())
                .setCancelButton("返回", v -> onBackButtonClick(v))
                .setConfirmButton("继续", v -> PrefsHelper.putTempString("chat_age_ensure_" + AccountFacade.INSTANCE.getUserInfo().getUid(), "ensure"))
                .setMessageText("由于您未满16周岁，如需咨询需要在家长陪同下进行")
                .setDismissible(false);
        commonDialog.show();
    }

    private void onBackButtonClick(View backButton) {
        getActivity().finish();
    }

    /**
     * Measures expertInfoLayout once and then removes itself. If the last visible list item is
     * position 0, the list gets top padding of paddingOffset and a top margin equal to the header
     * height. Otherwise the height is added to paddingOffset, and it is applied as padding only if
     * paddingApplied is already true. Example: header 120 px, paddingOffset 0, paddingApplied
     * false, several items visible: paddingOffset becomes 120 and no padding is set yet.
     */
    private void addLayoutListener() {
        expertInfoLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutHeight = expertInfoLayout.getHeight();
                        if (messageList.layoutManager.findLastVisibleItemPosition() == 0) {
                            paddingApplied = true;
                            messageListView.setPadding(0, paddingOffset, 0, 0);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
                            lp.topMargin = layoutHeight;
                            messageListView.setLayoutParams(lp);

                        } else {
                            if (paddingApplied) {
                                paddingOffset += layoutHeight;
                                messageListView.setPadding(0, paddingOffset, 0, 0);
                            } else {
                                paddingOffset += layoutHeight;
                            }
                        }
                        // Set in every branch, so any later run of this listener applies its
                        // accumulated offset at once.
                        paddingApplied = true;
                        // Removing the listener stops the margin and padding from being recomputed
                        // on every layout pass; each new call to addLayoutListener adds one more
                        // one-shot pass.
                        expertInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Wraps the answers with the question id, the fixed value "56" and toUid, serializes them with
     * Gson and posts them as a UTF-8 JSON body. The result and any error are only logged, with no
     * retry and no UI update.
     */
    private void submitAnswers(String exam_id_apply, String question_paper_id, String question_id, String lx_question_id, ArrayList<SelectedOption> answerItems, String toUid) {
        AnswerRequest answerRequest = new AnswerRequest(new AnswerDetail(exam_id_apply, question_paper_id, question_id, lx_question_id, answerItems), question_id, "56", toUid);
        String requestJson2 = new Gson().toJson(answerRequest);
        RequestBody mReqBodyJson2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson2);
        ImRetrofitApi.Companion.getInstance().lingxiAnswerQuestion(mReqBodyJson2)
                .compose(RxHelper.resultJavaData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    Logger.info("answerQuestion" + res.toString());
                }, err -> {
                    Logger.error(err.getMessage());
                });
    }

    /**
     * Clears and resets the input before submitting. The bean's exam id, paper id, uid, question
     * id, answers and from-uid fill the parameters of submitAnswers in that order.
     */
    private void submitMultipleAnswer(MultipleAnswerBean multipleAnswerBean) {
        inputPanel.setInputText("");
        inputPanel.resetInputPanel();
        submitAnswers(multipleAnswerBean.getExamId(), multipleAnswerBean.getQuestionPaperId(), multipleAnswerBean.getUid(),
                multipleAnswerBean.getQuestionId(), multipleAnswerBean.getAnswersItems(), multipleAnswerBean.getFromUid());
    }


    /**
     * 设置推送文本与推送payload
     */
    private void attachPushInfo(IMMessage message) {
        // Without a push provider the message gets no custom push text or payload. The provider's
        // payload map is changed in place, so it must be non-null and mutable. It always gains a
        // nested map with classification 1 under a fixed key, while push content is set only when
        // it is non-empty.
        PushProvider provider = ImSdk.getPushProvider();
        if (provider == null) {
            return;
        }
        String content = provider.getPushContent(message);
        Map<String, Object> payload = provider.getPushPayload(message);
        // vivo推送特殊payload
        Map<String, Object> vivoField = new HashMap<>();
        vivoField.put("classification", 1);
        payload.put("vivoField", vivoField);

        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        message.setPushPayload(payload);
    }

    /**
     * Only team sessions with a non-empty push list get a member push option. It forces a push to
     * those members, using the message's own content as the push text.
     */
    private void applyTeamPushOption(IMMessage message) {
        if (teamHelper == null) {
            return;
        }

        if (sessionType == SessionTypeEnum.Team) {
            List<String> idsNeedPush = teamHelper.getPushList();
            if (idsNeedPush != null && !idsNeedPush.isEmpty()) {
                MemberPushOption option = new MemberPushOption();
                option.setForcePush(true);
                option.setForcePushContent(message.getContent());
                option.setForcePushList(idsNeedPush);
                message.setMemberPushOption(option);
            }
        }
    }

    /**
     * Edits the message held by AccountFacade rather than one passed in, so that message must be
     * set before any final answer is submitted. Existing extension entries are kept: isSure is set
     * to true, position and multiple are added only when given, and the message is then saved
     * through the SDK.
     */
    private void updateLocalExtension(Integer position, ArrayList<String> multiple) {
        IMMessage message = AccountFacade.INSTANCE.getImMessage();
        Map<String, Object> localExt = message.getLocalExtension();
        if (null == localExt) {
            localExt = new HashMap<>();
        }
        localExt.put("isSure", true);
        if (null != position) {
            localExt.put("position", position);
        }
        if (null != multiple) {
            localExt.put("multiple", multiple);
        }
        message.setLocalExtension(localExt);
        NIMClient.getService(MsgService.class).updateIMMessage(message);
    }

    /**
     * EventBus handler for multiple-choice selections, active once loadUserInfoAndRegister has
     * registered this fragment. A null others-state means the answer is final and gets submitted;
     * otherwise only the stored answers and the input panel's other-input mode change.
     */
    public void onEvent(MultipleSelectedEvent event) {
        if (event.getOthersState() == null) {//锁定状态的双选
            // A submission from the input panel reuses the answers and the bean stored by an
            // earlier event, so multipleAnswer must already be set.
            if (event.isFromInputPanel()) {
                //从othersselectpanel里面选择其他
                for (int i = 0; i < answerItems.size(); i++) {
                    // Only the first option whose name contains "其他" (other) receives the typed
                    // text; the loop stops there.
                    if (answerItems.get(i).getName().contains("其他")) {
                        answerItems.get(i).setOther(inputPanel.getOtherInput());
                        break;
                    }
                }
                multipleAnswer.setAnswersItems(answerItems);
                // Names are rebuilt into a new list in answer order, so the stored extension holds
                // exactly the submitted options.
                selectedNames = new ArrayList<>();
                for (int i = 0; i < answerItems.size(); i++) {
                    selectedNames.add(i, answerItems.get(i).getName());
                }
                updateLocalExtension(null, selectedNames);
                submitMultipleAnswer(multipleAnswer);
            } else {
                //从原来的bubble选择暂存
                answerItems = event.getMultipleAnswerBean().getAnswersItems();
                for (int i = 0; i < answerItems.size(); i++) {
                    if (answerItems.get(i).getName().contains("其他")) {
                        answerItems.get(i).setOther(inputPanel.getOtherInput());
                        break;
                    }
                }
                multipleAnswer = event.getMultipleAnswerBean();
                multipleAnswer.setAnswersItems(answerItems);
                selectedNames = new ArrayList<>();
                for (int i = 0; i < answerItems.size(); i++) {
                    selectedNames.add(i, answerItems.get(i).getName());
                }
                updateLocalExtension(null, selectedNames);
                submitMultipleAnswer(multipleAnswer);
            }
        } else {//其他
            // Not final yet: the answers are stored so that a later submission from the input
            // panel can use them.
            answerItems = event.getMultipleAnswerBean().getAnswersItems();
            multipleAnswer = event.getMultipleAnswerBean();
            multipleAnswer.setAnswersItems(answerItems);
            if (event.getRecoverInput()) {
                inputPanel.resetInputPanel();
            } else {
                if (event.getOthersState().isOthers()) {
                    if (event.getOthersState().getOthersSelect()) {
                        // Opening the other-input is delayed by 500 ms and posted through
                        // rootView.
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inputPanel.showOtherInput();
                            }
                        }, 500);
                    } else {
                        inputPanel.resetInputPanel();
                    }
                }
            }
        }

    }

    /**
     * Sets the title bar, the consult header and the action bar from the session's type and
     * status. It registers the status observer, marks the session initialized once and starts the
     * data loads. It runs from onActivityCreated, and again from onShareReceived, which repeats
     * the title bar setup, the listeners and the loads.
     */
    private void setupSession() {
        if (SessionHelper.getSession(sessionAccount) != null && SessionHelper.getSession(sessionAccount).getSessionType() == USER_TYPE_EXPERT) {
            // For type-3 sessions, any pending "chatEvent" flag is cleared.
            if (FlagStore.contains("chatEvent")) {
                FlagStore.remove("chatEvent");
            }
        }

        final TitleBarBottom titleBarBottom = ((YDLBaseMessageActivity) getActivity()).getTitleBar();
        if (!SwitchUtils.isEnabled()) {
            titleBarBottom.setTitleLeftDraw(null);
        } else {
            titleBarBottom.setTitleRightDraw(getResources().getDrawable(R.drawable.im_erduoxiaolv));
        }
        titleBarBottom.setTitle(SessionHelper.getSession(sessionAccount).getSessionInfo().name);
        // Type-2 sessions measure the expert header and let ConsultManager set up the title bar.
        if (SessionHelper.getSession(sessionAccount) != null && SessionHelper.getSession(sessionAccount).getSessionType() == SESSION_STATE_ACTIVE) {
            addLayoutListener(); //listen layout
            ConsultManager.INSTANCE.setupTitleBar(titleBarBottom, getContext(), sessionAccount, YDLMessageFragment.this);
        }

        //根据业务规则配置UI
        if (SessionHelper.getSession(sessionAccount) != null) {
            int sessionType = SessionHelper.getSession(sessionAccount).getSessionType();
            int sessionStatus = SessionHelper.getSession(sessionAccount).getSessionStatus();
            // The action buttons show only for session type -1 with status 1; every other
            // combination hides the bar.
            if (sessionType == SESSION_STATE_ACTIVE && sessionStatus == USER_TYPE_NORMAL) {
                actionsLayout.setVisibility(View.GONE);
            } else if (sessionType == -1 && sessionStatus == USER_TYPE_NORMAL) {
                actionsLayout.setVisibility(View.VISIBLE);
                setupActionButtons();
            } else {
                actionsLayout.setVisibility(View.GONE);
            }
        }

        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, true);

        // firstLoad makes setInitialized(true) happen once per fragment.
        if (firstLoad == true && SessionHelper.getSession(sessionAccount) != null) {
            firstLoad = false;
            SessionHelper.getSession(sessionAccount).setInitialized(true);
        }
        // Both loads start together, and neither waits for the other.
        loadUserInfoAndRegister();
        loadExpert();
    }

    /**
     * Adds a persistent padding listener and wires the help, feedback and hotline buttons. Each
     * button logs the tap and acts only if the session still exists.
     */
    private void setupActionButtons() {
        addPaddingListener();

        rootView.findViewById(R.id.action_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogFileManager.Companion.getInstance().logWithCaller("聊天界面点击常见问题");
                if (SessionHelper.getSession(sessionAccount) != null) {
                    SessionHelper.getSession(sessionAccount).openHelp(getActivity());
                }
            }
        });

        rootView.findViewById(R.id.action_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogFileManager.Companion.getInstance().logWithCaller("聊天界面点击投诉与反馈");
                if (SessionHelper.getSession(sessionAccount) != null) {
                    SessionHelper.getSession(sessionAccount).openFeedback(getActivity());
                }
            }
        });

        rootView.findViewById(R.id.action_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogFileManager.Companion.getInstance().logWithCaller("聊天界面点击免费热线");
                if (SessionHelper.getSession(sessionAccount) != null) {
                    SessionHelper.getSession(sessionAccount).openHotline(getActivity());
                }
            }
        });
    }

    /**
     * Unlike the listener in addLayoutListener, this one is never removed, so the list's top
     * padding follows the action bar height on every layout pass. Example: a 96 px bar gives 96 px
     * of top padding.
     */
    private void addPaddingListener() {
        actionsLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = actionsLayout.getHeight();
                        messageListView.setPadding(0, height, 0, 0);
                    }
                });
    }

    /**
     * Stores the fetched detail and user type on the session, then runs setupSession again so the
     * UI picks up the expert data; doctorDetail.shareData must be non-null.
     */
    private void onShareReceived(DoctorDetail doctorDetail) {

        String toUid = doctorDetail.shareData.toUid;
        SessionConfig sessionConfig = SessionHelper.getSession(sessionAccount);
        sessionConfig.setDoctorDetail(toUid, doctorDetail);
        sessionConfig.setUserType(doctorDetail.shareData.user_type);

        // 重新加载专家界面相关信息
        setupSession();
    }

    /**
     * Opens the prescription page in the in-app web view with the doctor id held by
     * ConsultManager, not this fragment's doctorId field.
     */
    private void openPrescriptionApply(View v) {
        H5Params h5Params = new H5Params(HttpConfig.Companion.getJavaApiUrl() + "ct/prescription/apply?doctorId=" + ConsultManager.doctorId, "");
        NewH5Activity.launch(getActivity(), h5Params);
    }

    /**
     * The session's doctorId must be a numeric string, or Long.parseLong throws.
     */
    private void openDoctorDetail(View v) {
        String doctorId = SessionHelper.getSession(sessionAccount).getSessionInfo().doctorId;
        ARouter.getInstance().build("/app/doctorDetail").withLong("doctorId", Long.parseLong(doctorId)).navigation();
    }

    /**
     * Inflates the layout without attaching it. rootView must exist before onActivityCreated,
     * which builds every panel on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.im_ydl_nim_message_fragment, container, false);
        return rootView;
    }

    /**
     * toUid must parse as an int, or Integer.parseInt throws before the request is sent. Request
     * errors are ignored.
     */
    @SuppressLint("CheckResult")
    protected void loadExpert() {
        GetExpert request = new GetExpert(Integer.parseInt(SessionHelper.getSession(sessionAccount).getSessionInfo().toUid), 0);
        HttpUtils.Companion.create(ImApi.class).getExpert(RequestParams.getMaps(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onExpertLoaded(response),
                        error -> {
                        }
                );
    }

    /**
     * Only code 200 updates doctorId; otherwise the previous value stays, which is "0" at first.
     */
    private void onExpertLoaded(ApiResponse2 response) throws Exception {
        if (response.code == 200) {
            DoctorDetail expert = (DoctorDetail) response.data;
            doctorId = expert.shareData.doctorId;
        }

    }

    /**
     * Undoes what setup registered: EventBus, the message and receipt observers, the status
     * observer, the countdown, the panels and the team helper. The list is released without a null
     * check, so it must have been created.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        messageList.release();
        observeMessages(false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, false);
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        if (inputPanel != null) {
            inputPanel.release();
        }
        if (teamHelper != null) {
            teamHelper.release();
        }
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // Messages the customization forbids are not sent: a local success tip is saved and shown
        // in their place. Allowed messages clear the first-message flag where it applies, get team
        // and push options and go to the SDK; the log entry is written when sending starts, before
        // any result. The method returns true in every case.
        if (canSendMessage(message)) {
            if (SessionHelper.getSession(sessionAccount) != null) {
                SessionConfig sessionConfig = SessionHelper.getSession(sessionAccount);
                // Applies when type and status both equal 1 and is_first is 1. The flag is set to
                // 0 before the session is refreshed, so this happens once.
                if (sessionConfig.getSessionType() == USER_TYPE_NORMAL
                        && sessionConfig.getSessionStatus() == USER_TYPE_NORMAL
                        && sessionConfig.getSessionInfo() != null
                        && sessionConfig.getSessionInfo().is_first == 1) {
                    sessionConfig.getSessionInfo().is_first = 0;
                    SessionHelper.getSession(sessionAccount).refreshSession();
                }
            }
            applyTeamPushOption(message);
            attachPushInfo(message);
            // Final copy captured by the callback. Only failures are handled; success and
            // exceptions are ignored.
            final IMMessage sentMessage = message;
            NIMClient.getService(MsgService.class)
                    .sendMessage(message, false)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {

                        }

                        @Override
                        public void onFailed(int code) {
                            if (sentMessage != null) {
                                handleSendFailure(code, sentMessage);
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    });
            RemoteLogger.Companion.getClient().logWithUserInfo("YunXin", "sendMessage  该消息发送成功 sessionId:" + sessionAccount);
        } else {
            IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
            tip.setContent("该消息无法发送");
            tip.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, false);
            RemoteLogger.Companion.getClient().logWithUserInfo("YunXin", "sendMessage  该消息无法发送 sessionId:" + sessionAccount);
            // From here on the tip stands in for the message, so the list shows the tip rather
            // than the refused message.
            message = tip;
        }
        messageList.onMessageSent(message);
        // The team helper is released after every send, whether the message was allowed or not.
        if (teamHelper != null) {
            teamHelper.release();
        }
        return true;
    }

    /**
     * Code 7101 is the case whose tip and toast say the sender was blocked: the failed message is
     * marked successful and saved, the list is refreshed, and a local tip is inserted that does
     * not add to the unread count. Code 404 only shows a toast and logs. Any other code goes to
     * the session's own handler when the session exists.
     */
    private void handleSendFailure(int code, IMMessage message) {
        if (code == 7101) {
            message.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
            messageList.refreshAdapter();

            IMMessage imMessage = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
            imMessage.setContent(getActivity().getString(R.string.im_black_list_send_tip));
            imMessage.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            imMessage.setConfig(config);
            NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage, true);
            LogFileManager.Companion.getInstance().logWithCaller("发送消息失败：已被对方拉黑");
            ToastUtils.show(getActivity(),"您已被对方拉黑!");
            RemoteLogger.Companion.getClient().logWithUserInfo("YunXin", "sendFailWithBlackList  发送消息失败：已被对方拉黑 sessionId:" + sessionAccount);
        } else if (code == 404) {
            LogFileManager.Companion.getInstance().logWithCaller("发送消息失败：对象不见了");
            ToastUtils.show(getActivity(),"对象不见了!");
            RemoteLogger.Companion.getClient().logWithUserInfo("YunXin", "sendFailWithBlackList  发送消息失败：对象不见了 404 sessionId:" + sessionAccount);
        } else if (!TextUtils.isEmpty(sessionAccount) && SessionHelper.getSession(sessionAccount) != null) {
            SessionConfig sessionConfig = SessionHelper.getSession(sessionAccount);
            sessionConfig.handleSendError(code);
        }
    }

    /**
     * With no customization, every message may be sent.
     */
    public boolean canSendMessage(IMMessage message) {
        return customization == null || customization.isAllowSendMessage(message);
    }

    /**
     * Collapses the input and expands the list only for type-3 sessions when isAccessed is true;
     * the return value is always false.
     */
    private boolean updateInputPanel(boolean isAccessed) {
        if (SessionHelper.getSession(sessionAccount) != null && SessionHelper.getSession(sessionAccount).getSessionType() == USER_TYPE_EXPERT && isAccessed) {
            inputPanel.collapseInputPanel(true);
            messageList.onPanelExpanded();
        }
        return false;
    }

    @Override
    public void onInputPanelExpand() {
        messageList.onPanelExpanded();
        updateInputPanel(false);
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapseInputPanel(false);
        updateInputPanel(false);
    }

    /**
     * Clearing the chatting account tells the SDK that no conversation is in the foreground;
     * onResume sets it back to this session.
     */
    @Override
    public void onPause() {
        super.onPause();

        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPauseInput();
        messageList.onPausePanel();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Marks this session as the foreground chat and routes the volume keys to the voice-call
     * stream. It then refreshes the consult UI: type-2 sessions first hide the prompt, type-3
     * sessions show it, and all other types request the inquiry status, whose reply may change the
     * prompt again.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();

        messageList.onResumePanel();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionAccount, sessionType);
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        messageList.onPanelExpanded();
        if (SessionHelper.getSession(sessionAccount).getSessionType() == SESSION_STATE_ACTIVE) {
            updateConsultStatus(false, false, 0);
        }
        if (SessionHelper.getSession(sessionAccount).getSessionType() == USER_TYPE_EXPERT) {
            updateConsultStatus(true, false, 0);
        } else {
            loadInquiryStatus();
        }
    }

    /**
     * Footer clicks are accepted, but nothing is done with them.
     */
    @Override
    public void onItemFooterClick(IMMessage message) {
    }
}
