/*
 * Declares each native action a web page can start through the bridge, one method per command, and
 * an implementation carries it out on the app side. Commands with free-form data get the raw
 * ActionParams and read their own fields from it. Payment, chat and doctor commands get their
 * values already pulled out as typed arguments, and parameterless methods such as goBack, refresh
 * or close act on the hosting screen alone.
 */
package web.bridge;

import app.link.ActionLink.ActionCommand;
import app.link.ActionLink.ActionCommand.ActionParams;

/**
 * What a page can ask of the app through JsBridge. Java, so that JsBridge may hand over the
 * nullable params of a message while H5ActionHandler declares them non-null.
 */
public interface H5ActionListener {
    void login(ActionParams jsData);

    void startPay(String orderPrice, String orderId, String doctorUid, int payBizType);

    void startInquiryChat(int doctorId, String doctorUid);

    void share(ActionParams params);

    void goBack();

    void setTitleBarVisible(boolean isShowTitleBar);

    void openFeedback();

    void cancelAccount();

    void goBackAndReload(String url);

    void saveImage(ActionParams jsData);

    void hideStatusBar();

    void showStatusBar();

    void refresh();

    void openWechat();

    void close();

    void setBottomBarColor(String color);

    void setTitle(ActionParams jsData);

    void startChat2(int toUid, int canTalk, boolean closeReplaceChat);

    void copyWeixin(ActionParams params);

    void openShareMenu(ActionParams params);

    void invite(ActionParams params);

    void setSelfPageType(int selfType);

    void setDownRefresh(ActionParams params);

    void openH5(ActionParams params);

    void openDoctorList();

    void openDoctorDetail(long doctorId);

    void openAccountHistory(ActionParams params);

    void openRightTopMenu();

    void openAgreement(ActionParams params);

    /**
     * logNative is the only method here that takes the whole ActionCommand and not just its
     * params.
     */
    void logNative(ActionCommand jsData);
}
