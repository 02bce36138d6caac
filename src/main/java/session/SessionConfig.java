/*
 * Per-chat state whose single sessionInfo is handed out by both getSessionInfo and getChatInfo, so
 * every caller shares and changes the same instance. userType drives getSessionType, getChatType
 * and isAccessRequired, and setDoctorDetail fills sessionInfo from the doctor's page data. The
 * remaining methods send actions elsewhere: the doctor page through ARouter, the help page,
 * feedback, the dialer, drafts in TempMessageStore and unread counts in UnreadFlags.
 */
package session;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;

import app.account.AccountFacade;
import app.config2.HttpConfig;
import app.doctor2.DoctorDetail;
import consult.UnreadFlags;
import message.TempMessageStore;
import nim.NimServices;
import toast.ToastUtils;

/**
 * What one open chat knows about its peer and its state: who the peer is (sessionInfo), the peer's user type
 * (-1 customer service, 1 user, 2 doctor, 3 assistant), the doctor's status, the draft. The chat screen, its
 * fragment and the consult manager read and change it while the chat is open.
 */
public class SessionConfig {
    /** The peer as the chat shows it. */
    public static class SessionInfo {
        public String toUid;
        public String name;
        public String head;
        public String doctorId;
        public String tag1 = "";
        public int is_first;
        public double doctorBriefInfoFeedbackRate;
    }

    /**
     * Final and never replaced; both getters return this object itself, not a copy.
     */
    protected final SessionInfo sessionInfo = new SessionInfo();
    /**
     * 0 until setUserType is called, and 0 is none of the documented values.
     */
    private int userType;
    private int chatOnline;
    private int busyTotal;
    private boolean initialized;
    private DoctorDetail doctorDetail;

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public SessionInfo getChatInfo() {
        return sessionInfo;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /** The kind of chat, by the peer's user type. */
    public int getSessionType() {
        // Same value as getChatType; for a doctor chat, both return 2.
        return userType;
    }

    public int getChatType() {
        return userType;
    }

    /** The user's own side of the chat: the app's users are patients (user type 1). */
    public int getSessionStatus() {
        // Always 1, whatever the peer or state.
        return 1;
    }

    public void setChatOnline(int chatOnline) {
        this.chatOnline = chatOnline;
    }

    public void setBusyTotal(int busyTotal) {
        this.busyTotal = busyTotal;
    }

    /** True until the doctor's page data is known: the chat then loads it first. */
    public boolean isAccessRequired() {
        // For example, userType 2 with no detail gives true, and the result turns false once
        // setDoctorDetail runs; for any other userType it is always false.
        return doctorDetail == null && userType == 2;
    }

    /** Takes the doctor's page data: the peer's name, avatar, doctor id and rating. */
    public void setDoctorDetail(String toUid, DoctorDetail detail) {
        // detail and detail.doctorBriefInfo must be non-null because both are dereferenced.
        // shareData may be null, and then name, head, doctorId, tag1 and is_first keep their
        // earlier values.
        doctorDetail = detail;
        sessionInfo.toUid = toUid;
        if (detail.shareData != null) {
            sessionInfo.name = detail.shareData.doctorName;
            sessionInfo.head = detail.shareData.cover;
            sessionInfo.doctorId = detail.shareData.doctorId;
            // This replaces the "" default with whatever the detail holds, null included.
            sessionInfo.tag1 = detail.shareData.tag1;
            sessionInfo.is_first = detail.shareData.is_first;
        }
        sessionInfo.doctorBriefInfoFeedbackRate = detail.doctorBriefInfo.feedbackRate;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Drafts are keyed by the sessionId passed in, not by sessionInfo.toUid.
     */
    public void saveDraft(String sessionId, String text) {
        TempMessageStore.getInstance().saveTempMsg(sessionId, text);
    }

    public String loadDraft(String sessionId) {
        String draft = TempMessageStore.getInstance().getTempMsg(sessionId);
        // A missing draft comes back as "", so callers can put it into a text field without a null
        // check.
        return draft == null ? "" : draft;
    }

    /** A chat screen opens on this state; nothing here depends on the screen. */
    public void attach(Activity activity) {
    }

    /** The chat was opened, left or changed: the unread counts are read again. */
    public void updateSession(String sessionId) {
        UnreadFlags.refresh();
    }

    public void refreshSession() {
        // Uses toUid, which is null until setDoctorDetail or a caller sets it.
        updateSession(sessionInfo.toUid);
    }

    /** A send failed with that code. */
    public void handleSendError(int code) {
        ToastUtils.show("发送失败（" + code + "）");
    }

    /** The title bar's more button: the doctor's page. */
    public void showMoreOptions() {
        if (!TextUtils.isEmpty(sessionInfo.doctorId)) {
            // doctorId must parse as a long; for example, "12345" becomes 12345L, and text that is
            // not a number throws NumberFormatException.
            ARouter.getInstance().build("/app/doctorDetail").withLong("doctorId", Long.parseLong(sessionInfo.doctorId)).navigation();
        }
    }

    /** A tap on the user's or assistant's avatar: the peer's profile is loaded again. */
    public void refreshUserInfo() {
        // The returned info is not kept here.
        NimServices.getUserInfoProvider().getUserInfo(sessionInfo.toUid);
    }

    /** A tap on the doctor's avatar: the doctor's page. */
    public void onAnswerAvatarClicked() {
        showMoreOptions();
    }

    public void openHelp(Activity activity) {
        // The URL is the H5 base URL with "help" appended.
        NewH5Activity.launch(activity, new H5Params(HttpConfig.Companion.getH5Url() + "help", ""));
    }

    public void openFeedback(Activity activity) {
        AccountFacade.INSTANCE.feedBackIntent(activity);
    }

    public void openHotline(Activity activity) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.im_hotline))));
    }

    /** A doctor of the recommended list was tapped: that doctor's page. */
    public void openExpert(String doctorId, String name, String cover) {
        // Unlike showMoreOptions, there is no empty check here, so doctorId must be a parsable
        // long.
        ARouter.getInstance().build("/app/doctorDetail").withLong("doctorId", Long.parseLong(doctorId)).navigation();
    }

    /** The peer of this chat is the doctor who was asked for: the user is told to write here. */
    public void remindOnline(String sessionId) {
        ToastUtils.show("医生就在当前聊天中，可直接发送消息");
    }
}
