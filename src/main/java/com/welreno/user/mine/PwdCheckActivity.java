/*
 * Checks the user's current password before allowing a phone change. Tapping next sends the typed
 * password to the server through requestCommand. A successful reply opens PhoneChangeActivity, and
 * an error message is shown as a toast. This screen is not finished on success;
 * PhoneChangeActivity closes it once the new number is saved.
 */
package com.welreno.user.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.RoundCornerButton;
import com.welreno.user.R;
import com.welreno.user.http.request.CheckPwd;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import app.config5.StatusBarConfig;
import app.feedback.ToastHelper;
import app.net.common.HttpErrorConsumer;
import app.net.common.RxHelper;
import app.user.api.UserApiService;
import app.user.api.UserRepository;

public class PwdCheckActivity extends BaseActivity {

    public EditText passwordInput;
    public RoundCornerButton nextButton;

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }

    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_pwdcheck;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initDataAndEvent() {
        passwordInput = (EditText) findViewById(R.id.check_password);
        nextButton = (RoundCornerButton) findViewById(R.id.change_next);


        nextButton.setOnClickListener(v -> checkPassword(v));
    }

    private void checkPassword(View v) {
        // The password is sent exactly as typed, without trimming, and only an empty field is
        // rejected locally.
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.Companion.showTextToast("密码不能为空");
            return;
        } else {
            UserApiService api = UserRepository.Companion.getApi();
            // Results are delivered on the main thread, so the next screen can be started directly
            // from the success consumer.
            api.requestCommand(new CheckPwd(pwd)).compose(RxHelper.resultData()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            startActivity(new Intent(PwdCheckActivity.this, PhoneChangeActivity.class));
                        }
                    }, new HttpErrorConsumer() {
                        @Override
                        public void accept(@NotNull String msg) {
                            ToastHelper.Companion.showTextToast(msg);
                        }
                    });
        }
    }
}
