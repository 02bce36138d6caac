/*
 * Second step of a phone-based flow: it takes the phone number, country code and an action from
 * the launching intent, then sends a verification code and submits it. Depending on the action,
 * the submit registers, resets or changes a password, or binds the phone. A daemon Timer ticks
 * every second and posts to the UI thread to redraw the resend countdown, which is based on
 * lastCodeSentTime in epoch seconds. Registration chains into a password login and then an IM
 * login before reaching the main screen. Every request shows a progress dialog when subscribed and
 * dismisses it when it ends, and every failure is shown as a toast.
 */
package com.welreno.user.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.RoundCornerButton;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.user.R;
import com.welreno.user.http.request.BindPhoneParam;
import com.welreno.user.http.request.CodeParam;
import com.welreno.user.http.request.ForgetParam;
import com.welreno.user.http.request.LoginParam;
import com.welreno.user.http.request.RegisterParam;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.doctor2.IMLoginInfo;
import app.doctor2.ImCallback;

import org.jetbrains.annotations.NotNull;

import app.user3.UserResponse;

import app.link.LoginSuccessEvent;

import app.net.common.RxHelper;
import app.net.common.HttpErrorConsumer;
import app.net.common.EncryptUtils;

import app.user.api.UserApiService;
import app.user.api.UserRepository;

import app.user2.LoginHelper;
import app.user2.UserInfoStore;

import app.config5.StatusBarConfig;

import app.feedback.ToastHelper;

import app.log.LogFileManager;

import app.util.ActivityStack;

import im.ImManager;

import event.UserUpdateEvent;

import event.PhoneBindEvent;

public class GetIdentifyingCodeActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView phoneText;
    private EditText codeInput;
    private TextView getCodeButton;
    private LinearLayout passwordLayout;
    private TextView passwordTip;
    private EditText passwordInput;
    private RoundCornerButton submitButton;
    public String phoneNumber;
    public String countryCode;
    /**
     * Values acted on are "forget", "change", "wxbind" and "register". Any other value gets no
     * title change and does nothing on submit.
     */
    public String action;//判断本界面是用来重置密码(forget),还是用来绑定微信(wxbind)
    /**
     * Epoch seconds of the last code request. It starts from the "lastGetCodeTime" extra, so a
     * countdown begun on the earlier screen carries over.
     */
    public int lastCodeSentTime = 0;
    public boolean registered = false;
    public Context context = this;
    private Timer countdownTimer;
    /**
     * True while the 60-second window is running. It blocks taps on the get-code button and makes
     * the reset in updateCountdown happen once.
     */
    private boolean isCountingDown = false;
    private boolean fromSplash;
    private boolean registerFromRedPacket;
    private UserApiService userApi = UserRepository.Companion.getInstance();


    /**
     * Runs on the Timer's background thread, so onTimerTick has to hop to the UI thread before
     * touching views.
     */
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            onTimerTick();
        }
    }

    /**
     * BindPhoneParam takes the code before the password, while ForgetParam and RegisterParam take
     * the password first. Keep the argument order when editing these calls.
     */
    private void bindPhone() {
        userApi.bindPhone2(new BindPhoneParam(countryCode, phoneNumber, codeInput.getText().toString(),
                passwordInput.getText().toString()))
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showBindProgress(disposable))
                .doAfterTerminate(this::dismissProgressDialog)
                .subscribe(userResponse -> onBindSuccess(userResponse), new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        ToastHelper.Companion.show(msg);
                        LogFileManager.Companion.getInstance().logWithCaller(String.format("绑定手机失败：%s", msg));
                    }
                });
    }

    private void resetPassword() {
        userApi.forgetPassword(new ForgetParam(countryCode, phoneNumber,
                passwordInput.getText().toString(), codeInput.getText().toString()))
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showResetProgress(disposable))
                .doAfterTerminate(this::dismissProgressDialog)
                .subscribe(response -> onResetSuccess(response), new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        ToastHelper.Companion.show(msg);
                        LogFileManager.Companion.getInstance().logWithCaller(String.format("修改密码失败：%s", msg));
                    }
                });
    }

    /**
     * The timestamp is set before the request is made, so the countdown starts even if sending
     * fails. Every action except "register" asks for a code of type "forget", including "wxbind"
     * and "change".
     */
    private void sendIdentifyingCode() {
        lastCodeSentTime = (int) (System.currentTimeMillis() / 1000);
        String method;
        if (!"register".equals(action)) {
            method = "forget";
        } else {
            method = "register";
        }
        userApi.verifyCode(new CodeParam(countryCode, phoneNumber, method))
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showSendCodeProgress(disposable))
                .doAfterTerminate(this::dismissProgressDialog)
                .subscribe(response -> ToastHelper.Companion.show("验证码已发送"), new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        ToastHelper.Companion.show(msg);
                    }
                });
    }

    /**
     * A code is always required. For "wxbind" the password is skipped; otherwise the accepted
     * length is 6 to 12 characters inclusive. For example, length 5 fails, 12 passes and 13 fails.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            ToastHelper.Companion.show("请输入验证码");
            return false;
        }
        if (action.equals("wxbind")) {
            return true;
        }
        if (passwordInput.getText().toString().length() < 6 || passwordInput.getText().toString().length() > 12) {
            ToastHelper.Companion.show("密码长度6-16位");
            return false;
        }
        return true;
    }

    public void init() {
        // An already registered user binding the phone needs no new password, so the password row
        // and its tip are hidden. For an unregistered user the password row stays, and the default
        // title is kept.
        if (action.equals("wxbind") && registered) {
            passwordLayout.setVisibility(View.GONE);
            passwordTip.setVisibility(View.GONE);
        } else if (action.equals("forget")) {
            titleBar.setTitle("找回密码");
        } else if (action.equals("change")) {
            titleBar.setTitle("修改密码");
        } else if (action.equals("register")) {
            titleBar.setTitle("注册");
            submitButton.setText("注册");
        }
        // Only the first 11 characters are shown, with a space after index 2 and after index 5:
        // "13812345678" becomes "138 123 45678". Shorter numbers are shown as they are.
        if (phoneNumber.length() >= 11) {
            StringBuilder phone = new StringBuilder();
            for (int index = 0; index < 11; index++) {
                if (index == 2 || index == 5) {
                    phone.append(phoneNumber.charAt(index) + " ");
                } else {
                    phone.append(phoneNumber.charAt(index));
                }
            }
            phoneText.setText(phone.toString());
        } else {
            phoneText.setText(phoneNumber);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.user_activity_get_identifying_code;
    }

    private void showBindProgress(Disposable disposable) throws Exception {
        showProgressDialog("");
    }

    /**
     * A response with an access token means the server issued a new session. The code then logs
     * out of IM, saves the new user and logs into IM as the returned uid. Without a token, only
     * the cached user's phone and bind flag are updated. Both paths post UserUpdateEvent, finish
     * the screen, and then post PhoneBindEvent.
     */
    private void onBindSuccess(UserResponse userResponse) throws Exception {
        if (userResponse != null && !TextUtils.isEmpty(userResponse.getAccessToken())) {
            ImManager imManager = ImManager.INSTANCE;
            imManager.imLogout();
            UserInfoStore.INSTANCE.saveUserInfo(userResponse);
            imManager.imLogin(new IMLoginInfo(userResponse.getUid(), userResponse.getHxpwd()),null);
            LogFileManager.Companion.getInstance().logWithCaller("绑定手机成功");
        } else {
            UserInfoStore userInfoStore = UserInfoStore.INSTANCE;
            userInfoStore.getUserInfo().getUserInfo().setPhone(phoneNumber);
            userInfoStore.getUserInfo().getUserInfo().setBind_phone(1);
        }
        EventBus.getDefault().post(new UserUpdateEvent());
        ToastHelper.Companion.show("手机绑定成功");
        finish();
        EventBus.getDefault().post(new PhoneBindEvent());
    }

    private void showResetProgress(Disposable disposable) throws Exception {
        showProgressDialog("");
    }

    private void onResetSuccess(Object response) throws Exception {
        ToastHelper.Companion.show("修改密码成功");
        LogFileManager.Companion.getInstance().logWithCaller("修改密码成功");
        finish();
    }

    private void showSendCodeProgress(Disposable disposable) throws Exception {
        showProgressDialog("");
    }

    /**
     * Example: with a code sent at 1000 s and the time now 1015 s, 15 seconds have elapsed and the
     * button reads "重发(45)". Once more than 60 seconds have elapsed, the button is restored only
     * if a countdown was running. With no code ever sent (0), the button is left untouched.
     */
    private void updateCountdown() {
        if (getCodeButton != null) {
            int countdown = (int) (System.currentTimeMillis() / 1000) - lastCodeSentTime;
            if (countdown > 60) {
                if (isCountingDown) {
                    getCodeButton.setTextColor(0xFF49D281);
                    getCodeButton.setText("重新获取");
                    isCountingDown = false;
                }
            } else {
                getCodeButton.setTextColor(0xFFADADAD);
                isCountingDown = true;
                getCodeButton.setText(String.format("重发(%d)", 60 - countdown));
            }
        }
    }

    /**
     * Called 300 ms after setup so the code field can receive the keyboard.
     */
    private void showKeyboard(Long aLong) throws Exception {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(codeInput, 0);
    }

    /**
     * The password is sent as its MD5 string together with the literal arguments 1 and null. The
     * outcome goes to onRegisterLoginSuccess.
     */
    private void loginAfterRegister(String phoneNum, String pass) {
        userApi.login(new LoginParam(countryCode, phoneNum, EncryptUtils.encryptMD5ToString(pass), 1, null))
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoginProgress(disposable))
                .doAfterTerminate(this::dismissProgressDialog)
                .subscribe(response -> onRegisterLoginSuccess(response), new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        ToastHelper.Companion.show(msg);
                        LogFileManager.Companion.getInstance().logWithCaller("注册后登录失败"+msg);
                    }
                });
    }

    private void showLoginProgress(Disposable disposable) throws Exception {
        showProgressDialog("");
    }

    /**
     * After the app login is recorded, the screen only moves on when the IM login succeeds,
     * through onLoginSuccess. IM failures show a toast and leave the user on this screen.
     */
    private void onRegisterLoginSuccess(UserResponse userModel) throws Exception {
        LoginHelper.onLogin(userModel);
        LogFileManager.Companion.getInstance().logWithCaller("注册后登录成功");
        ImCallback imCallback = new ImCallback<IMLoginInfo>() {
            @Override
            public void onSuccess(IMLoginInfo imAccount) {
                GetIdentifyingCodeActivity.this.onLoginSuccess(userModel);
            }

            @Override
            public void onException(Throwable error) {
                ToastHelper.Companion.show("未知错误02");
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.Companion.show("网络超时");
            }
        };
        IMLoginInfo imAccount = new IMLoginInfo(String.valueOf(userModel.getUid()), userModel.getHxpwd());
        ImManager.INSTANCE.imSetAccount(imAccount.getAccount());
        ImManager.INSTANCE.imLogin(imAccount, imCallback);
    }

    private void register() {
        userApi.register2(new RegisterParam(countryCode, phoneNumber,
                passwordInput.getText().toString(), codeInput.getText().toString()))
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showRegisterProgress(disposable))
                .doAfterTerminate(this::dismissProgressDialog)
                .subscribe(response -> onRegisterSuccess(response), new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        ToastHelper.Companion.show(msg);
                        LogFileManager.Companion.getInstance().logWithCaller(String.format("注册失败：%s", msg));
                    }
                });
    }

    private void showRegisterProgress(Disposable disposable) throws Exception {
        showProgressDialog("");
    }

    /**
     * isLogined is set before the follow-up login runs. It is not cleared if that login fails.
     */
    private void onRegisterSuccess(Object response) throws Exception {
        LoginHelper.isLogined = true;
        loginAfterRegister(phoneNumber, passwordInput.getText().toString());
        LogFileManager.Companion.getInstance().logWithCaller("注册成功");
    }

    /**
     * The views must be found before init(), which sets titles and the phone text. The timer
     * starts with delay 0, so the countdown is drawn at once. It is a daemon timer and is
     * cancelled in onDestroy.
     */
    @Override
    public void initDataAndEvent() {
        titleBar = findViewById(R.id.tb_title);
        phoneText = findViewById(R.id.tv_phone);
        codeInput = findViewById(R.id.et_code);
        getCodeButton = findViewById(R.id.tv_get_code);
        passwordLayout = findViewById(R.id.lin_login_pass);
        passwordTip = findViewById(R.id.text_pass_tip);
        passwordInput = findViewById(R.id.et_password);
        submitButton = findViewById(R.id.rcb_submit);
        submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        phoneNumber = getIntent().getStringExtra("phoneNum");
        countryCode = getIntent().getStringExtra("code");
        action = getIntent().getStringExtra("action");
        lastCodeSentTime = getIntent().getIntExtra("lastGetCodeTime", 0);
        registered = getIntent().getBooleanExtra("isRegisted", false);
        fromSplash = getIntent().getBooleanExtra("isFromSplash", false);
        registerFromRedPacket = getIntent().getBooleanExtra("isRegisterFromRedPacket", false);
        init();
        //每秒刷新验证码倒计时
        countdownTimer = new Timer(true);
        countdownTimer.schedule(new CountdownTask(), 0, 1000);
        // A 300 ms delay before the keyboard is shown.
        Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(aLong -> showKeyboard(aLong));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rcb_submit) {
            if (!checkInput())
                return;
            switch (action) {
                case "change":
                case "forget":
                    resetPassword();
                    break;
                case "wxbind":
                    bindPhone();
                    break;
                case "register":
                    register();
                    break;
            }
        } else if (id == R.id.tv_get_code) {
            if (isCountingDown) {
                return;
            }
            sendIdentifyingCode();
        }
    }

    /**
     * A null response is ignored. Otherwise the user is saved, the IM account is set,
     * LoginSuccessEvent is posted, the main screen is opened, and every open InputPhoneActivity is
     * closed before this screen finishes. Any exception in these steps is only printed.
     */
    public void onLoginSuccess(UserResponse response) {
        if (response != null) {
            try {
                UserInfoStore.INSTANCE.saveUserInfo(response);
                ImManager.INSTANCE.imSetAccount(response.getUid() + "");
                EventBus.getDefault().post(new LoginSuccessEvent());
                ImManager.INSTANCE.mainIntent(this);
                ActivityStack.Companion.finishAllOfClass(InputPhoneActivity.class);
                finish();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void onTimerTick() {
        runOnUiThread(() -> updateCountdown());
    }

    /**
     * Cancelling stops further ticks, so no UI updates are posted for a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countdownTimer.cancel();
    }

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }
}
