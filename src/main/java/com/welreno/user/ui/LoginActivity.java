/*
 * Phone-and-password login screen that delegates the request to LoginPresenter and reacts to its
 * LoginContract.LoginView callbacks: showLoading and hideLoading, onLoginSuccess and
 * onLoginFailed. It also opens SMS login, registration and a country picker, passing on the
 * fromSplash flag it received. newIntent writes the two extras that initDataAndEvent reads back
 * before init() configures the title bar.
 */
package com.welreno.user.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obtenia.ydlcommon.base.BaseMvpActivity;
import com.obtenia.ydlcommon.view.DeleteEditTextView;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.obtenia.ydlcommon.view.RoundCornerButton;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.user.LoginPresenter;
import com.welreno.user.R;
import com.welreno.user.http.request.LoginParam;
import com.welreno.user.safePrivate.FingerPrintCheckActivity;
import com.welreno.user.safePrivate.FingerPrintUtil;
import com.welreno.user.safePrivate.HandUnlockCheckActivity;

import app.util.ActivityStack;

import app.user2.LoginContract;

import app.user3.UserResponse;

import org.jetbrains.annotations.NotNull;

import app.net.common.EncryptUtils;

import app.log.LogFileManager;

import router.UserRouter;

import app.feedback.ToastHelper;

public class LoginActivity extends BaseMvpActivity<LoginContract.LoginView, LoginContract.LoginPresenter> implements LoginContract.LoginView, View.OnClickListener {

    /**
     * Extra keys shared by newIntent and initDataAndEvent, so both sides must use the same
     * constants.
     */
    private static String splashKey = "isSplash";

    private static String fromSplashKey = "isFromSplash";

    public TitleBar titleBar;
    public DeleteEditTextView phoneInput;
    public DeleteEditTextView passwordInput;
    public RoundCornerButton loginButton;
    public JumpTextView countryView;
    /**
     * Sent with every login; the value returned by the country picker replaces it.
     */
    private String countryCode = "0086";
    public int sourceType;
    private boolean fromSplash;

    @Override
    public void showError(@NotNull String msg) {
        ToastHelper.Companion.show(msg);
    }

    /**
     * Closes any open fingerprint or gesture unlock check screens and records the current time as
     * the unlock check time.
     */
    private void resetUnlockState() {
        ActivityStack.Companion.getInstance().finishActivitiesOfClass(FingerPrintCheckActivity.class);
        ActivityStack.Companion.getInstance().finishActivitiesOfClass(HandUnlockCheckActivity.class);
        FingerPrintUtil.Companion.getInstance().setUnlockCheckTime(System.currentTimeMillis());
    }

    @Override
    public void onLoginSuccess(UserResponse loginResultBean) {
        resetUnlockState();
        // With one or two activities on the stack, everything is cleared and the main screen is
        // opened; with more, this screen simply finishes and reveals the one below it.
        int activityCount = ActivityStack.Companion.size();
        if ((activityCount == 2) || (activityCount == 1)) {
            ActivityStack.Companion.finishAll();
            UserRouter.INSTANCE.mainIntent(LoginActivity.this);
        } else {
            finish();
        }
    }

    @Override
    public void onLoginFailed() {
        dismissProgressDialog();
        loginButton.stopLoading();
    }

    public void showSpecialAccountWarning() {
        dismissProgressDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请注意");
        builder.setMessage("专家账号，请下载晴川专家版app喔");
        builder.setPositiveButton("确定", ((dialog, which) -> dialog.dismiss()));
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 44 is paired with result 45 from CountryListActivity; data is read only in
            // that case, and the picked country is shown as "name   +code".
            case 44:
                if (resultCode == 45) {
                    countryCode = data.getStringExtra("code");
                    String name = data.getStringExtra("name");
                    countryView.setLeftText(String.format("%s   +%s", name, countryCode));
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        loginButton.startLoading();
        showProgressDialog("");
    }

    @Override
    public void hideLoading() {
        // Shares onLoginFailed's teardown, so the button spinner and the progress dialog always
        // stop together.
        onLoginFailed();
    }

    @Override
    public int layoutResId() {
        return R.layout.user_activity_login;
    }

    @NotNull
    @Override
    public LoginContract.LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initDataAndEvent() {
        LogFileManager.Companion.getInstance().logWithCaller("登录界面创建");
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        phoneInput = (DeleteEditTextView) findViewById(R.id.detv_phone);
        passwordInput = (DeleteEditTextView) findViewById(R.id.detv_password);
        loginButton = (RoundCornerButton) findViewById(R.id.rcb_login);
        countryView = (JumpTextView) findViewById(R.id.jtv_country);
        countryView.setOnClickListener(this);
        findViewById(R.id.sms_fast_login).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);

        sourceType = getIntent().getIntExtra(splashKey, 0);
        fromSplash = getIntent().getBooleanExtra(fromSplashKey,false);

        init();
    }

    /**
     * 简要描述：初始化
     */
    public void init() {
        // With sourceType -1 the title bar shows no left text and its click does nothing, so this
        // screen cannot be left from the title bar.
        if (sourceType == -1) {
            titleBar.setmLeftText("");
            titleBar.setOnLeftTextClick((v, toggled) -> {});
        } else {
            titleBar.setOnLeftTextClick(this::onTitleLeftClick);
        }
    }

    private void onTitleLeftClick(View view, boolean toggled) {
        finish();
    }

    public static Intent newIntent(Context context, int sourceType,boolean fromSplash) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(splashKey, sourceType);
        intent.putExtra(fromSplashKey,fromSplash);
        return intent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sms_fast_login) {
            // SMS login carries the typed phone number over, while registration starts with an
            // empty one.
            InputPhoneActivity.start(this, "signin", phoneInput.getText().toString(),fromSplash);
        } else if (id == R.id.rcb_login) {
            submitLogin();
        } else if (id == R.id.register) {
            InputPhoneActivity.start(this, "register", null,fromSplash);
        } else if (id == R.id.jtv_country) {
            Intent intent = new Intent(this, CountryListActivity.class);
            startActivityForResult(intent, 44);

        }
    }

    private void submitLogin() {
        String phone = phoneInput.getText().toString();
        // Only an empty phone number is rejected here; any other format check is left to the
        // server.
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.Companion.show("请输入正确的手机号");
        } else {
            // The password is sent only as its MD5 hex string, never as plain text.
            String password = EncryptUtils.encryptMD5ToString(passwordInput.getText().toString());
            getPresenter().login(new LoginParam(countryCode, phone, password, 1, null));
        }
    }
}
