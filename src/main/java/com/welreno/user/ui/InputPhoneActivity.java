/*
 * Collects a phone number and country code for one of four flows ("register", "wxbind", "signin",
 * "forget"), asks the server whether the number has an account, and then either requests a
 * verification code and moves to GetIdentifyingCodeActivity, opens SmsLoginActivity, or stops at a
 * dialog or toast. Callers build the intent with start, createIntent or startForRedPacket, which
 * all wrap their extras in a Bundle stored under "bundle". initDataAndEvent reads that bundle into
 * fields before init renders them. Tapping next runs the checks in onClick, then checkPhoneExist,
 * whose result handleExistResult turns into requestCode; a successful code request ends in
 * openIdentifyingCode, which forwards the state and finishes this screen.
 */
package com.welreno.user.ui;

import app.response.AccountExistResponse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.DeleteEditTextView;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.obtenia.ydlcommon.view.RoundCornerButton;
import com.welreno.user.R;
import com.welreno.user.http.request.CodeParam;
import com.welreno.user.http.request.ExistParam;
import com.welreno.user.ui.login.RegisterAndLoginActivity;

import app.user.api.UserRepository;
import app.net.common.HttpErrorConsumer;
import app.net.common.RxHelper;
import app.log.LogFileManager;
import app.feedback.ToastHelper;
import app.config5.StatusBarConfig;
import toast.ToastUtils;
import ui.dialog.CommonDialog;
import common.api.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 登陆-注册-输入手机号页面
 */
public class InputPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle keys shared by the start helpers and initDataAndEvent; the red-packet flag uses a
     * literal key, written the same way in startForRedPacket and initDataAndEvent.
     */
    private final static String smsActionKey="smsAction";
    private final static String phoneKey ="phone";
    //是否从开机页过来的
    private final static String isFromSplashKey="isFromSplash";
    /**
     * Default country selection; onActivityResult replaces it after the country picker returns,
     * and countryCode is sent with every exist and code request.
     */
    private String countryCode = "0086";
    private String countryName = "中国";
    /**
     * Display template of name, three spaces, "+" and code, e.g. "中国   +0086".
     */
    private String phoneFormat = "%s   +%s";
    //获取验证码的类型
    public String action = "register";
    public JumpTextView countryView;
    public DeleteEditTextView phoneInput;
    public TextView protocolView;
    public LinearLayout protocolLayout;
    public RoundCornerButton nextButton;
    public TextView freePacketHint;
    public String phone;
    private boolean isFromSplash;
    //是否是领取首次咨询红包时注册的
    private boolean isRegisterFromRedPacket;

    /**
     * isFromSplash is later forwarded to SmsLoginActivity or GetIdentifyingCodeActivity.
     */
    public static void start(Activity activity, String smsAction,String phone,boolean isFromSplash) {
        Intent intent = new Intent(activity,InputPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(smsActionKey,smsAction);
        bundle.putString(phoneKey,phone);
        bundle.putBoolean(isFromSplashKey,isFromSplash);
        intent.putExtra("bundle",bundle);
        activity.startActivity(intent);
    }

    /**
     * Builds the intent without starting it, so the caller chooses how to launch it; phone and
     * both flags are absent and read back as null and false.
     */
    public static Intent createIntent(Activity activity, String smsAction){
        Intent intent = new Intent(activity,InputPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(smsActionKey,smsAction);
        intent.putExtra("bundle",bundle);
        return intent;
    }

    /**
     * Setting the flag makes init show freePacketHint, and the flag is passed on to the code
     * screen.
     */
    public static void startForRedPacket(Activity activity, String smsAction, boolean isRegisterFromRedPacket) {
        Intent intent = new Intent(activity,InputPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(smsActionKey,smsAction);
        bundle.putBoolean("isRegisterFromRedPacket",isRegisterFromRedPacket);
        intent.putExtra("bundle",bundle);
        activity.startActivity(intent);
    }

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }

    /**
     * Must run after initDataAndEvent has read the bundle: the protocol row shows only for
     * "register" and is otherwise INVISIBLE (still taking space), and a non-empty phone is
     * prefilled.
     */
    public void init() {
        if(isRegisterFromRedPacket) {
            freePacketHint.setVisibility(View.VISIBLE);
        }
        countryView.setLeftText(String.format(phoneFormat, countryName, countryCode));
        if(action.equals("register")) {
            protocolLayout.setVisibility(View.VISIBLE);
        }
        else {
            protocolLayout.setVisibility(View.INVISIBLE);
        }

        if(!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
    }

    @Override
    public void initDataAndEvent() {
        countryView = (JumpTextView) findViewById(R.id.jtv_country);
        phoneInput = (DeleteEditTextView) findViewById(R.id.detv_phone);
        protocolView = (TextView) findViewById(R.id.tv_protocol);
        protocolLayout = (LinearLayout) findViewById(R.id.ll_protocol);
        freePacketHint = (TextView) findViewById(R.id.tv_free_packet_hint);
        nextButton = (RoundCornerButton) findViewById(R.id.rcb_next);

        countryView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // A missing bundle shows a retry toast and finishes the activity.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String _action=null;
        if(bundle!=null){
            _action=bundle.getString(smsActionKey);
            LogFileManager.Companion.getInstance().logWithCaller(String.format("%s页面创建",_action));
            phone = bundle.getString(phoneKey);
            this.isFromSplash = bundle.getBoolean(isFromSplashKey, false);
            this.isRegisterFromRedPacket = bundle.getBoolean("isRegisterFromRedPacket", false);
        }else {
            ToastUtils.showToast("请稍后重试");
            finish();
        }

        // A null action, including the no-bundle case, defaults to "register".
        if(_action==null){
            //默认为注册
            this.action="register";
        }else {
            this.action=_action;
        }
        // Focuses the field and toggles the keyboard at once; the timer below asks again 300 ms
        // later to show it for phoneInput, and any timer error is swallowed.
        phoneInput.requestFocus();
        InputMethodManager m = (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            m.toggleSoftInput(0,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        init();

        Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(phoneInput, 0);
        }, throwable -> { });
    }

    @Override
    public int layoutResId() {
        return R.layout.user_activity_input_phone;
    }

    /**
     * The picker launched from onClick with request code 44 answers with result code 45 and "code"
     * and "name" extras; other results leave the selection unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 44 && resultCode == 45) {
            countryCode = data.getStringExtra("code");
            countryName = data.getStringExtra("name");
            countryView.setLeftText(String.format("%s   +%s", countryName, countryCode));
        }
    }

    /**
     * 用于检查手机是否存在
     * @param action 操作类型，决定检查之后的下一步
     */
    private void checkPhoneExist(final String action) {

        // RxHelper.resultData unwraps the response and map reduces it to isExist, which
        // handleExistResult reads as 1 for an existing account and 0 for none. A progress dialog
        // appears on subscribe and is dismissed after success or error; an error only shows a
        // toast.
        UserRepository.Companion.getApi().checkUserExist(new ExistParam(countryCode, phoneInput.getText().toString()))
                .compose(RxHelper.resultData())
                .map(new Function<AccountExistResponse, Integer>() {
                    @Override
                    public Integer apply(AccountExistResponse existResponse) throws Exception { return existResponse.isExist(); }
                })
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showExistLoading(disposable);
            }
        }).doAfterTerminate(new Action() {
            @Override
            public void run() throws Exception {
                dismissProgressDialog();
            }
        }).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        handleExistResult(action, integer);
                    }
                }, new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String s) {
                        ToastHelper.Companion.showToast(s);
                    }
                });
    }

    /**
     * Register with an existing number offers a login dialog, otherwise requests a "register"
     * code; wxbind always requests a "wxbind" code, passing whether the number exists; signin
     * without an account requests a "register" code, otherwise opens SmsLoginActivity; forget
     * without an account only toasts. An unlisted action does nothing beyond the log line.
     */
    private void handleExistResult(String action, Integer integer) throws Exception {
        LogFileManager.Companion.getInstance().logWithCaller(String.format("%s成功", action));
        switch (action) {
            case "register":
                if (integer == 1) {
                    CommonDialog dialog = new CommonDialog(this);
                    dialog.setMessageText("该手机号已注册")
                            .setConfirmButton("登录", this::onRegisterClick)
                            .setCancelButton("取消", null)
                            .show();
                } else {
                    requestCode("register", false);
                }
                break;
            case "wxbind":
                if (integer == 1) {
                    requestCode("wxbind", true);
                } else {
                    requestCode("wxbind", false);
                }
                break;
            case "signin":
                if (integer == 0) {
                    requestCode("register", false);
                } else {
                    //跳转登录界面
                    SmsLoginActivity.Companion.start(
                            InputPhoneActivity.this,
                            countryCode,
                            phoneInput.getText().toString(),
                            isFromSplash
                    );
                    finish();
                }
                break;
            case "forget":
                if (integer == 0) {
                    ToastHelper.Companion.showToast("该手机还未注册");
                } else {
                    requestCode("forget", true);
                }
                break;
        }
    }

    /**
     * Shows a progress dialog with an empty message; doAfterTerminate in checkPhoneExist closes
     * it.
     */
    private void showExistLoading(Disposable disposable) throws Exception {
        showProgressDialog("");
    }

    /**
     * Confirm handler of the already-registered dialog; it replaces this screen with
     * RegisterAndLoginActivity.
     */
    private void onRegisterClick(View view) {
        startActivity(new Intent(this,RegisterAndLoginActivity.class));
        finish();
    }

    /**
     * 用于获取验证码
     * @param action 获取验证码的类型
     */
    private void requestCode(final String action, final boolean isRegisted) {
        // The screen is left only when the request succeeds; on error the message is shown and
        // logged, and the user stays here to retry. isRegisted is carried through unchanged.
        UserRepository.Companion.getApi().verifyCode(new CodeParam(countryCode, phoneInput.getText().toString(), action))
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showRequestProgress(disposable);
                    }
                }).doAfterTerminate(new Action() {
            @Override
            public void run() throws Exception {
                dismissProgressDialog();
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                openIdentifyingCode(action, isRegisted, o);
            }
        }, new HttpErrorConsumer() {
            @Override
            public void accept(@NotNull String s) {
                ToastHelper.Companion.showToast(s);
                LogFileManager.Companion.getInstance().logWithCaller(String.format("获取验证码失败：%s",s));
            }
        });




    }

    /**
     * Same empty-message dialog, closed by doAfterTerminate in requestCode.
     */
    private void showRequestProgress(Disposable disposable) throws Exception {
        showProgressDialog("");
    }

    /**
     * Passes action, country code, entered number and both flags to GetIdentifyingCodeActivity;
     * only state held here is forwarded.
     */
    private void openIdentifyingCode(String action, boolean isRegisted, Object verifyResponse) throws Exception  {
        LogFileManager.Companion.getInstance().logWithCaller("获取验证码成功");
        Intent intent = new Intent(InputPhoneActivity.this, GetIdentifyingCodeActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("code", countryCode);
        intent.putExtra("isRegisted", isRegisted);
        intent.putExtra("isFromSplash", this.isFromSplash);
        // Request time in whole seconds since the epoch, narrowed to int: 1,234,567 ms becomes
        // 1,234.
        intent.putExtra("lastGetCodeTime",(int) (System.currentTimeMillis() / 1000));
        intent.putExtra("phoneNum", phoneInput.getText().toString());
        intent.putExtra("isRegisterFromRedPacket", isRegisterFromRedPacket);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //国家
        if (id == R.id.jtv_country) {
            // Request code 44 pairs with the check in onActivityResult.
            startActivityForResult(new Intent(this, CountryListActivity.class), 44);
        //用户协议
        } else if (id == R.id.tv_protocol) {
            NewH5Activity.launch(this, new H5Params("http://www.app.example/agreement/reg", "用户协议"));
        } else if (id == R.id.rcb_next) {
            // For "0086" the text must be exactly 11 characters, so 10 digits shows a toast and
            // stops; for other codes any non-empty text passes.
            if("0086".equals(countryCode)) {
                if(phoneInput.getText().toString().length() == 11) {
                }
                else {
                    ToastHelper.Companion.showToast("请输入11位手机号");
                    return;
                }
            }
            else {
                if(!TextUtils.isEmpty(phoneInput.getText())) {
                }
                else {
                    CommonUtils.Companion.showToast("请输入正确的手机号");
                    return;
                }
            }
            if(TextUtils.isEmpty(phoneInput.getText().toString())) {
                ToastHelper.Companion.showToast("请输入手机号!");
                return;
            }
            // The exist check runs under the action's own name, and handleExistResult chooses the
            // next step from it.
            switch (action) {
                case "register":
                    checkPhoneExist("register");
                    break;
                case "wxbind":
                    checkPhoneExist("wxbind");
                    break;
                case "signin":
                    checkPhoneExist("signin");
                    break;
                case "forget":
                    checkPhoneExist("forget");
                    break;
            }
        }
    }
}
