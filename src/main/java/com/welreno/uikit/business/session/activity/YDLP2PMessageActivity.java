/*
 * Hosts a one-to-one chat screen. The static starters build an intent with the contact account,
 * the customization and an optional anchor message, register the contact's SessionConfig, and
 * launch this activity. The lifecycle then drives one YDLMessageFragment held in the fragment
 * field. onCreate installs it and clears the unread count, onResume marks the chat as the active
 * account and restores a saved draft, and onPause clears the active account and, when finishing,
 * saves the draft and drops the session. Observers registered in onCreate and removed in onDestroy
 * pass account-list changes and custom notifications back, and consult-status changes are applied
 * only while isActive is true, between onResume and onStop.
 */
package com.welreno.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.im.R;
import com.welreno.nimbase.api.model.session.SessionCustomization;
import com.welreno.uikit.business.session.fragment.YDLMessageFragment;

import app.userinfo.AccountListObserver;

import java.util.List;

import session.SessionConfig;
import session.SessionHelper;

import analytics.Analytics;

import notification.StatusNotification;

import app.util.Logger;

import nim.NimServices;

public class YDLP2PMessageActivity extends YDLBaseMessageActivity {

    /**
     * Notification type values compared with StatusNotification.getType() in
     * handleCustomNotification; any other type is ignored.
     */
    private final int STATUS_TYPE_INQUIRY = 91; // 在线咨询
    private final int STATUS_TYPE_END = 92; // 结束咨询

    /**
     * True from onResume until onStop; handleCustomNotification drops notifications while it is
     * false, so status changes that arrive while the screen is hidden are not applied.
     */
    private boolean isActive = false;
    /**
     * Set by onNewIntent for an intent of another contact, so that contact's chat replaces the
     * current fragment.
     */
    private boolean needsFragmentSwitch = false;
    /**
     * The chat fragment in use; set in onCreate and replaced by onNewIntent when the contact
     * changes, then read by onResume, onPause and the notification handler.
     */
    public YDLMessageFragment fragment;

    /**
     * Added and removed through registerObservers; forwards each account-list update to
     * onAccountListUpdated.
     */
    private AccountListObserver accountListObserver = (accounts) -> onAccountListUpdated(accounts);

    private void onAccountListUpdated(List<String> accounts) {
        // Only a list that contains the open sessionId triggers the reset.
        if (accounts.contains(sessionId)) {
            clearPendingState();
        }
    }

    private void clearPendingState() {
    }

    /**
     * 启动聊天
     */
    public static void start(Context context, String contactId, SessionCustomization customization,
                             IMMessage anchor, SessionConfig config) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        // With a config already registered for this contact, CLEAR_TOP and SINGLE_TOP reuse an
        // instance of this activity from the back stack, which receives the intent in onNewIntent,
        // instead of stacking a new one; the check runs before registerSessionConfig below, so it
        // sees only a config from an earlier start.
        if (SessionHelper.getSessionConfig(contactId) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            // Without an earlier config, only the contact id "14" gets the same reuse flags; every
            // other contact opens a new instance.
            if (contactId.equals("14")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

        }
        // Registered on every start so that onCreate and the later lifecycle methods can look the
        // config up by sessionId.
        SessionHelper.registerSessionConfig(contactId, config);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, YDLP2PMessageActivity.class);
        context.startActivity(intent);
    }
    /**
     * Same as start, but always sets the reuse flags, whether or not a config was already
     * registered.
     */
    public static void startAlways(Context context, String contactId, SessionCustomization customization,
                             IMMessage anchor, SessionConfig config) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SessionHelper.registerSessionConfig(contactId, config);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, YDLP2PMessageActivity.class);
        context.startActivity(intent);
    }
    /**
     * Always builds a new fragment from the given intent's extras, tags them as a P2P session and
     * stores it in fragment; onNewIntent uses it to switch contacts, whereas createMessageFragment
     * keeps an existing fragment.
     */
    private YDLMessageFragment createFragmentFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        extras.putSerializable("type", SessionTypeEnum.P2P);
        fragment = new YDLMessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    public YDLMessageFragment createMessageFragment() {
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("type", SessionTypeEnum.P2P);
        // Once a fragment exists it is returned again, so repeated calls yield the same instance;
        // the extras are still tagged P2P first.
        if (fragment == null) {
            fragment = new YDLMessageFragment();
            fragment.setArguments(extras);
            fragment.setContainerId(R.id.message_fragment_container);
        }
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.im_ydl_nim_message_activity;
    }

    @Override
    public void initToolBar() {
        setToolBar(R.id.chat_tb);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updateSession runs only when the contact has a registered SessionConfig; onDestroy and
        // onPause use the same guard.
        if (SessionHelper.getSessionConfig(sessionId) != null)
            SessionHelper.getSessionConfig(sessionId).updateSession(sessionId);
        // Installs the fragment in the container through the base class and keeps the returned
        // instance for the later lifecycle methods.
        fragment = (YDLMessageFragment) switchContent(createMessageFragment());
        clearPendingState();
        // Paired with registerObservers(false) in onDestroy.
        registerObservers(true);
        MsgService msgService = NIMClient.getService(MsgService.class);
        // Opening the chat clears this contact's P2P unread count in the message service.
        msgService.clearUnreadCount(sessionId, SessionTypeEnum.P2P);
        // Tracked only when a SessionConfig is registered for sessionId, like the calls above.
        SessionConfig trackConfig = SessionHelper.getSessionConfig(sessionId);
        if (trackConfig != null)
            Analytics.Companion.track("ydl_medical_message_detail_page", "page_visit", sessionId, trackConfig.getSessionInfo().name);
    }

    @Override
    public void onDestroy() {
        if (SessionHelper.getSessionConfig(sessionId) != null)
            SessionHelper.getSessionConfig(sessionId).updateSession(sessionId);
        registerObservers(false);
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 45 is handled; the returned message is appended only when it belongs to
        // the open session, so a message for another contact is dropped.
        if (resultCode == 45) {
            if (data != null) {
                IMMessage message = (IMMessage) data.getSerializableExtra("msg");
                Logger.d("TAG", "session id: " + sessionId);
                if (sessionId.equals(message.getSessionId())) {
                    getMessageFragment().getMessageList().addMessage(message);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String account = intent.getStringExtra("account");
        // An intent for the same account keeps the current fragment; a different account replaces
        // the activity intent and sessionId before the new fragment is built from that intent.
        if (!sessionId.equals(account)) {
            setIntent(intent);
            sessionId = account;
            needsFragmentSwitch = true;
        }
        if (needsFragmentSwitch) {
            fragment = (YDLMessageFragment) switchContent(createFragmentFromIntent(intent));
            // Reset so that a later intent for the same account does not rebuild the fragment.
            needsFragmentSwitch = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this contact as the account being chatted with; onPause sets it back to none.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, SessionTypeEnum.P2P);

        isActive = true;
        if (SessionHelper.getSessionConfig(sessionId) != null) {
            // The saved draft fills the input panel only when it is empty, so text typed before a
            // pause is not overwritten.
            if (fragment.getInputPanel().getText() == null || fragment.getInputPanel().getText().equals(""))
                fragment.getInputPanel().setText(SessionHelper.getSessionConfig(sessionId).loadDraft(sessionId));
            // SessionHelper.needsRefresh is a shared flag that asks for a reload: the fetch-more
            // callback is cleared, more messages are requested, and the flag is reset so the
            // reload runs once per request.
            if (SessionHelper.needsRefresh) {
                fragment.getMessageList()
                        .setFetchMoreCallback(null)
                        .onFetchMoreRequested();
                SessionHelper.needsRefresh = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (SessionHelper.getSessionConfig(sessionId) != null)
            SessionHelper.getSessionConfig(sessionId).updateSession(sessionId);

        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        // Draft saving and session cleanup happen only when the activity is finishing, not on
        // every pause; the draft is read from the fragment before clearSession is called for the
        // session.
        if (isFinishing()) {
            if (fragment != null && SessionHelper.getSessionConfig(sessionId) != null) {
                SessionHelper.getSessionConfig(sessionId).saveDraft(sessionId, fragment.getInputPanel().getText());
            }
            SessionHelper.clearSession(sessionId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    public Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            // Keeps only notifications for this P2P session; anything for another session or
            // session type is ignored.
            if (!sessionId.equals(customNotification.getSessionId()) || customNotification.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            handleCustomNotification(customNotification);
        }
    };

    public void handleCustomNotification(CustomNotification notification) {
        if (!isActive) {
            return;
        }
        String itemNotification = notification.getContent();
        try {
            // The content is parsed as JSON into StatusNotification; a parse failure or a missing
            // data field throws, the exception is caught and printed, and the consult state stays
            // unchanged.
            StatusNotification statusNotification = new Gson().fromJson(itemNotification, StatusNotification.class);
            if (statusNotification.getType() == STATUS_TYPE_INQUIRY) {
                fragment.updateConsultState(statusNotification.getData().getStatus(), statusNotification.getData().getStatusName(), statusNotification.getData().getSurplusInquiryTime());
            } else if (statusNotification.getType() == STATUS_TYPE_END) {
                // The end type passes 0 as the remaining inquiry time, while the inquiry type
                // passes the value carried by the notification.
                fragment.updateConsultState(statusNotification.getData().getStatus(), statusNotification.getData().getStatusName(), 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 注册/注销账号变化与自定义通知的观察者
     *
     * @param register
     */
    private void registerObservers(boolean register) {
        // Both observers are added or removed together under one flag, so a call with true needs a
        // matching call with false.
        NimServices.getAccountService().registerObserver(accountListObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }
}
