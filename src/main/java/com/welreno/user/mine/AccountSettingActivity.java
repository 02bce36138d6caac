/*
 * Account settings screen that shows the masked phone number, password state, WeChat and QQ
 * binding state and an ear-mode toggle, and handles binding, unbinding and logout.
 * initDataAndEvent binds the views and fills the rows from the cached user in UserInfoStore. It
 * then registers with EventBus and asks the server whether a password is set. onResume and the
 * PhoneBindEvent handler refill the same rows. Binding gets openid and unionid from the UMeng SDK
 * and sends them through accountRepo; unbinding passes one or two confirm dialogs before
 * unbindThirdLogin, and each server success updates the cached flag and the row text together.
 */
package com.welreno.user.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.obtenia.ydlcommon.view.RoundCornerButton;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.im.api.service.IImService;
import com.welreno.user.R;
import com.welreno.user.http.request.BindQQ;
import com.welreno.user.http.request.BindWX;
import com.welreno.user.http.request.UnBindThirdLoginParam;
import com.welreno.user.ui.login.RegisterAndLoginActivity;
import com.welreno.user.ui.login.VerificationCodeActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.util.PrefsHelper;

import app.response.PhoneCheckResponse;

import app.user2.UserConstants;
import app.user2.UserInfoStore;
import app.user2.UserSessionManager;

import app.feedback.ToastHelper;

import app.config2.HttpConfig;

import app.net.common.ApiResponse2;
import app.net.common.HttpErrorConsumer;

import app.user.api.UserApiService;
import app.user.api.UserLoginApi;
import app.user.api.UserRepository;

import ui.dialog.CommonDialog;

import common.api.CommonUtils;

import app.link.ServiceLocator;

import app.config5.StatusBarConfig;

import account.LoginStateEvent;

import accountevents.LogoutEvent;
import event.PhoneBindEvent;

import im.ImManager;

import toast.ToastUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    /** Opens this screen: the "my" tab's settings entry calls SettingActivity.launcher.launch(activity). */
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        public void launch(Activity activity) {
            activity.startActivity(new Intent(activity, AccountSettingActivity.class));
        }
    }

    public TitleBar titleBar;
    public JumpTextView phoneText, changePasswordText, wechatText, qqText, notifySettingText, blackSettingText;
    public LinearLayout changePasswordLayout;
    public ToggleButton earModeToggle;
    public RoundCornerButton exitButton;
    public JumpTextView unregisterText;

    /**
     * Set in initDataAndEvent; the bind and unbind requests use it, so they rely on
     * initDataAndEvent having run before any click reaches them.
     */
    private UserApiService accountRepo;

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }

    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_account_setting;
    }

    /**
     * Forwards every result to the UMeng SDK; the authorization flows started in bindQQ and
     * bindWeChat report back through this method to their UMAuthListener callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initDataAndEvent() {
        // Views must be bound before init() and the click listeners below, which dereference them.
        titleBar = findViewById(R.id.tb_title);
        phoneText = findViewById(R.id.jtv_phone);
        changePasswordText = findViewById(R.id.jtv_change_password);
        changePasswordLayout = findViewById(R.id.ll_change_password);
        notifySettingText = findViewById(R.id.person_notify_setting);
        blackSettingText = findViewById(R.id.person_black_setting);
        earModeToggle = findViewById(R.id.tb_eare);
        wechatText = findViewById(R.id.jtv_wechat);
        qqText = findViewById(R.id.jtv_qq);
        exitButton = findViewById(R.id.rcb_exit);
        unregisterText = findViewById(R.id.tv_account_unregister);

        phoneText.setOnClickListener(this);
        changePasswordText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        qqText.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        notifySettingText.setOnClickListener(this);
        blackSettingText.setOnClickListener(this);
        unregisterText.setOnClickListener(this);

        // init only reads the cached user and sends no request, so it can run before accountRepo
        // is assigned.
        init();

        // Registration lets both onEvent methods receive posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        accountRepo = UserRepository.Companion.getApi();
        // Starts the query that decides whether the change-password row reads as modify or set.
        checkBindStatus();
    }

    public void init() {
        // The listener is attached here, before onResume calls setChecked, so restoring the state
        // in onResume also runs onEarModeChanged whenever the state actually changes.
        earModeToggle.setOnCheckedChangeListener((buttonView, isChecked) -> onEarModeChanged(buttonView, isChecked));
        // maskPhone turns an empty or null phone into the not-bound label, so the row always has
        // text.
        phoneText.setRightText(maskPhone(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone()));
        // Changing the password needs a phone number for the verification code, so the row is
        // hidden when none is stored.
        if (TextUtils.isEmpty(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone())) {
            changePasswordLayout.setVisibility(View.GONE);
        } else {
            changePasswordLayout.setVisibility(View.VISIBLE);
        }

        /*渠道控制*/
        if (CommonUtils.Companion.getChannelName().startsWith("android")) {
            qqText.setVisibility(View.VISIBLE);
            // A bind flag of 0 means not bound; any other value counts as bound.
            if (UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getBind_qq() == 0) {
                qqText.setRightText("未绑定");
            } else {
                qqText.setRightText("已绑定");
            }
        }

        if (UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getBind_weixin() == 0) {
            wechatText.setRightText("未绑定");
        } else {
            wechatText.setRightText("已绑定");
        }
    }


    /**
     * Tells the IM service first, then stores the choice; a failure in the first call is printed
     * and swallowed, so setEarMode still runs.
     */
    private void onEarModeChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            ServiceLocator.INSTANCE.get(IImService.class).updateEarMode(isChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setEarMode(isChecked);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids without a branch do nothing.
        int id = view.getId();
        if (id == R.id.jtv_phone) {
            // Without a login or without a phone, the phone row opens the login screen in bind
            // mode instead of PwdCheckActivity.
            if (!UserInfoStore.INSTANCE.isLogin() || TextUtils.isEmpty(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone())) {
                navigateToLogin();
                return;
            }
            startActivity(new Intent(this, PwdCheckActivity.class));
        } else if (id == R.id.jtv_change_password) {
            // The block applies only to a logged-in user with no phone; in every other case
            // startChangePassword runs with the stored phone and country code.
            if (UserInfoStore.INSTANCE.isLogin() && TextUtils.isEmpty(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone())) {
                ToastUtils.show("未绑定手机号，无法修改密码");
                return;
            }
            startChangePassword();
        } else if (id == R.id.person_black_setting) {
            NewH5Activity.launch(this, new H5Params(UserConstants.INSTANCE.getBLACK_LIST_URL(), null));
        } else if (id == R.id.jtv_wechat) {
            /*对未绑定微信的用户进行绑定操作*/
            if (UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getBind_weixin() == 0) {
                bindWeChat();
            } else {
                showUnbindConfirm(1);
            }
        } else if (id == R.id.jtv_qq) {
            if (UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getBind_qq() == 0) {
                bindQQ();
            } else {
                showUnbindConfirm(2);
            }
        } else if (id == R.id.rcb_exit) {
            logout();        //退出登陆，清除用户信息 等
        } else if (id == R.id.person_notify_setting) {
            startActivity(new Intent(this, NotificationsSettingActivity.class));
        } else if (id == R.id.tv_account_unregister) {
            startActivity(new Intent(this, AccountUnRegisterActivity.class));
        }
    }


    /**
     * greenrobot EventBus delivers LogoutEvent here by the onEvent name and parameter type, so a
     * logout posted elsewhere also closes this screen.
     */
    public void onEvent(LogoutEvent event) {
        logout();
    }

    /**
     * Clears the cached user, IM data and session, then posts LoginStateEvent so other screens can
     * react, and closes this one last.
     */
    private void logout() {
        UserInfoStore.INSTANCE.saveUserInfo(null);
        ImManager.INSTANCE.clearImData();
        UserSessionManager.logout();
        EventBus.getDefault().post(new LoginStateEvent());
        finish();
    }

    private void navigateToLogin() {
        RegisterAndLoginActivity.Companion.startForBind(this, true);
    }

    /**
     * Runs a QQ OAuth through UMeng; the openid and unionid from the result map are sent to the
     * server as a BindQQ request.
     */
    private void bindQQ() {
        showProgressDialog("绑定QQ中...");
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @SuppressLint("CheckResult")
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A null or empty map ends the callback without sending any request.
                if (map != null && map.size() != 0) {
                    String openID = map.get("openid");
                    String unionid = map.get("unionid");
                    accountRepo.bindQQ2(new BindQQ(openID, unionid))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(apiResponse2 -> {
                                dismissProgressDialog();
                                // Code 0 means success: the cached flag becomes 1 so the next
                                // click on the row takes the unbind path, and the row text
                                // follows.
                                if (apiResponse2.code == 0) {
                                    UserInfoStore.INSTANCE.getUserInfo().getUserInfo().setBind_qq(1);
                                    qqText.setRightText("已绑定");
                                    ToastUtils.show("绑定成功");
                                } else {
                                    ToastHelper.Companion.showTextToast(apiResponse2.msg);
                                }
                            }, new HttpErrorConsumer() {
                                @Override
                                public void accept(@NotNull String s) {
                                    dismissProgressDialog();
                                    ToastHelper.Companion.showTextToast(s);
                                }
                            });
                    // The UMeng authorization is deleted as soon as the request is started, not
                    // after the server answers, so it happens whatever the result.
                    UMShareAPI.get(AccountSettingActivity.this).deleteOauth(AccountSettingActivity.this, SHARE_MEDIA.QQ, this);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                dismissProgressDialog();
                ToastUtils.show(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Same flow as bindQQ but uses getPlatformInfo for WeChat; the request runs on the io
     * scheduler and results land on the main thread, where the views are touched.
     */
    private void bindWeChat() {
        showProgressDialog("绑定微信中...");
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @SuppressLint("CheckResult")
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                // Null or empty data returns before any request is made.
                if (data == null || data.size() == 0) {
                    return;
                }
                String openId = data.get("openid");
                String unionId = data.get("unionid");
                accountRepo.bindWeChat(new BindWX(openId, unionId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiResponse2 -> {
                            dismissProgressDialog();
                            if (apiResponse2.code == 0) {
                                UserInfoStore.INSTANCE.getUserInfo().getUserInfo().setBind_weixin(1);
                                wechatText.setRightText("已绑定");
                                ToastUtils.show("绑定成功");
                            } else {
                                ToastHelper.Companion.showTextToast(apiResponse2.msg);
                            }
                        }, new HttpErrorConsumer() {
                            @Override
                            public void accept(@NotNull String s) {
                                dismissProgressDialog();
                            }
                        });
                // As in bindQQ, the WeChat authorization is deleted right after the request
                // starts.
                UMShareAPI.get(AccountSettingActivity.this).deleteOauth(AccountSettingActivity.this, SHARE_MEDIA.WEIXIN, this);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                dismissProgressDialog();
                ToastUtils.show(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Stores the IM service's open type when isEarMode is true and its close type otherwise, under
     * the service's ear-mode key; all three values come from the service, so a lookup failure
     * skips the write entirely.
     */
    private void setEarMode(boolean isEarMode) {
        try {
            String earModeKey = ServiceLocator.INSTANCE.get(IImService.class).getEarModeKey();
            String openType = ServiceLocator.INSTANCE.get(IImService.class).getEarModeOpenType();
            String closeType = ServiceLocator.INSTANCE.get(IImService.class).getEarModeCloseType();
            PrefsHelper.putTempString(earModeKey, !isEarMode ? closeType : openType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Refreshes the phone row, the password row and both bind labels from the cached user; unlike
     * init, the QQ label is set whatever the channel.
     */
    public void onEvent(PhoneBindEvent event) {
        phoneText.setRightText(maskPhone(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone()));
        if (TextUtils.isEmpty(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone())) {
            changePasswordLayout.setVisibility(View.GONE);
        } else {
            changePasswordLayout.setVisibility(View.VISIBLE);
        }

        if (UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getBind_qq() == 0) {
            qqText.setRightText("未绑定");
        } else {
            qqText.setRightText("已绑定");
        }

        if (UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getBind_weixin() == 0) {
            wechatText.setRightText("未绑定");
        } else {
            wechatText.setRightText("已绑定");
        }
    }

    /**
     * Opens the verification-code screen with the register type and the stored phone and country
     * code.
     */
    private void startChangePassword() {
        VerificationCodeActivity.Companion.start(this, UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone(),
                UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getCountry_code(), VerificationCodeActivity.Companion.getTypeRegister());
    }

    @Override
    public void onResume() {
        // Runs each time the screen returns, so a phone changed in PwdCheckActivity shows up; the
        // ear toggle follows the IM service, and a failing lookup leaves the toggle as it was.
        super.onResume();
        phoneText.setRightText(maskPhone(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone()));

        try {
            if (ServiceLocator.INSTANCE.get(IImService.class).getEarModeIsOpen()) {
                earModeToggle.setChecked(true);
            } else {
                earModeToggle.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone())) {
            changePasswordLayout.setVisibility(View.VISIBLE);
        } else {
            changePasswordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With a phone bound, unbinding goes straight to the server. Without one, loginWay counts the
     * bound third-party accounts: with both bound, one login method remains, so the unbind
     * proceeds; otherwise a warning dialog comes first. Example: no phone, WeChat flag 1 and QQ
     * flag 0 give loginWay 1, so showUnbindDialog runs.
     */
    private void onUnbindClick(int type) {

        if (TextUtils.isEmpty(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone())) {
            //当前没有绑定手机号时
            int loginWay = 0; //当前的三方登陆账号的绑定情况
            if (UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getBind_weixin() == 1) {
                loginWay++;
            }
            if (UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getBind_qq() == 1) {
                loginWay++;
            }
            if (loginWay == 2) {
                unbindThirdLogin(type);
            } else {
                showUnbindDialog(type);
            }
        } else {
            unbindThirdLogin(type);
        }
    }


    @SuppressLint("CheckResult")
    private void checkBindStatus() {
        // Both phone and country code are needed for the query; without them the password row
        // keeps the text from the layout.
        if (TextUtils.isEmpty(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone())
                || TextUtils.isEmpty(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getCountry_code())) return;
        showProgressDialog();
        // Success hands the response to handlePasswordStatus; an error dismisses the progress
        // dialog and falls back to the set-password label.
        UserLoginApi.Companion.checkPhoneStatus(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getPhone(), UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getCountry_code(),
                HttpConfig.Companion.getBaseUrl()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse2 -> {
                    handlePasswordStatus(apiResponse2);
                }, new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String s) {
                        dismissProgressDialog();
                        setPasswordStatus(false);
                    }
                });
    }

    /**
     * true shows the modify label and false the set label.
     */
    private void setPasswordStatus(boolean hasPwd) {
        if (hasPwd) {
            changePasswordText.setRightText("去修改");
        } else {
            changePasswordText.setRightText("去设置");
        }
    }

    /**
     * Replaces the characters at indices 3 to 5 with asterisks and keeps the rest: 12345678901
     * becomes 123***78901, 1234 becomes 123*, and strings of three or fewer characters come back
     * unchanged.
     */
    private String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return "未绑定";
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < phone.length(); i++) {
            if (i >= 3 && i <= 5) {
                result.append("*");
            } else {
                result.append(phone.charAt(i));
            }
        }
        return result.toString();
    }

    /**
     * Only hasPwd equal to 1 counts as having a password; a null response or null data falls back
     * to false. It also dismisses the dialog that checkBindStatus opened.
     */
    private void handlePasswordStatus(ApiResponse2<PhoneCheckResponse> dataApiResponse2) throws Exception {
        dismissProgressDialog();
        if (dataApiResponse2 != null && dataApiResponse2.data != null) {
            if (dataApiResponse2.data.getHasPwd() == 1) {
                setPasswordStatus(true);
            } else {
                setPasswordStatus(false);
            }
        } else {
            setPasswordStatus(false);
        }
    }


    /**
     * Reached from the warning dialog's confirm button for either type; it calls the server
     * without any further check.
     */
    private void onWeChatUnbindConfirmed(int type, View v) {
        unbindThirdLogin(type);
    }

    /**
     * Reached from showUnbindConfirm for both WeChat and QQ; it passes through onUnbindClick,
     * which may show the warning dialog next.
     */
    private void onQQUnbindConfirmed(int type, View v) {
        onUnbindClick(type);
    }


    /**
     * Only code 200 counts as success here. It resets the matching cached flag to 0 and the row
     * text, with type 1 meaning WeChat and any other type meaning QQ. Other codes show the server
     * message.
     */
    private void handleUnbindResult(int type, ApiResponse2<Object> objectApiResponse2) throws Exception {
        dismissProgressDialog();
        if (objectApiResponse2 != null && objectApiResponse2.code == 200) {
            ToastUtils.show("解绑成功");
            if (type == 1) {
                UserInfoStore.INSTANCE.getUserInfo().getUserInfo().setBind_weixin(0);
                wechatText.setRightText("未绑定");
            } else {
                UserInfoStore.INSTANCE.getUserInfo().getUserInfo().setBind_qq(0);
                qqText.setRightText("未绑定");
            }
        } else {
            ToastUtils.show(objectApiResponse2.msg);
        }

    }

    /**
     * Second-stage dialog shown when there is no phone and fewer than two third-party bindings;
     * cancel does nothing, and confirm goes on to unbindThirdLogin.
     */
    private void showUnbindDialog(int type) {
        CommonDialog.create(this)
                .setMessageText("由于您账号未绑定手机号，取消绑定后账号信息将被清除，确认要解绑？")
                .setCancelButton("取消", v -> {
                })
                .setConfirmButton("确认", v -> onWeChatUnbindConfirmed(type, v))
                .setDismissible(true)
                .show();
    }


    /**
     * First confirmation for unbinding: type 1 picks the WeChat text and any other type the QQ
     * text, and confirm continues to onUnbindClick.
     */
    private void showUnbindConfirm(int type) {
        String msg = "";
        if (type == 1) {
            msg = "您确认要解绑微信？";
        } else {
            msg = "您确认要解绑QQ？";
        }
        CommonDialog.create(this)
                .setMessageText(msg)
                .setCancelButton("取消", v -> {
                })
                .setConfirmButton("确认", v -> onQQUnbindConfirmed(type, v))
                .setDismissible(true)
                .show();
    }

    /**
     * 解绑第三方登陆
     */
    @SuppressLint("CheckResult")
    private void unbindThirdLogin(int type) {
        // Only the type field is set on the param; the progress dialog opened here is closed by
        // handleUnbindResult or by the error consumer.
        UnBindThirdLoginParam unBindThirdLoginParam = new UnBindThirdLoginParam();
        unBindThirdLoginParam.type = type;
        showProgressDialog();
        accountRepo.unbindThirdLogin(unBindThirdLoginParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(objectApiResponse2 -> handleUnbindResult(type, objectApiResponse2), new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String s) {
                        dismissProgressDialog();
                        ToastUtils.show(s);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dismisses any open progress dialog and unregisters from EventBus, so the bus stops
        // delivering events to this finished activity.
        super.onDestroy();
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
    }
}
