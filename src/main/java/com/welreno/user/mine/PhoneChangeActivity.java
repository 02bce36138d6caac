/*
 * Lets the user bind a new phone number in two steps: request an SMS code for the typed number,
 * then submit that code together with the number. A country picked on CountryListActivity replaces
 * the default country name and calling code, and that code is sent with both requests. After a
 * code is sent, onCodeSent stores the send time and starts timerHandler, which re-posts itself
 * every second to show the remaining seconds of a 60-second wait. A successful change closes
 * PwdCheckActivity, writes the number into the cached user info, posts a PhoneBindEvent and
 * finishes this screen.
 */
package com.welreno.user.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.obtenia.ydlcommon.view.RoundCornerButton;
import com.welreno.user.R;
import com.welreno.user.http.request.ChangePhone;
import com.welreno.user.http.request.CodeParam;
import com.welreno.user.ui.CountryListActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

import app.user2.UserInfoStore;
import app.config5.StatusBarConfig;
import event.PhoneBindEvent;
import app.feedback.ToastHelper;
import toast.ToastUtils;
import app.util.ActivityStack;
import app.net.common.HttpErrorConsumer;
import app.net.common.RxHelper;
import app.user.api.UserApiService;
import app.user.api.UserRepository;

public class PhoneChangeActivity extends BaseActivity implements View.OnClickListener {

    public JumpTextView countryView;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView getCodeView;
    public RoundCornerButton submitButton;

    /**
     * Defaults used until a country is chosen; countryCode is sent as the first field of both the
     * code request and the change request.
     */
    private String countryName = "中国";
    private String countryCode = "0086";
    private UserApiService api;

    /**
     * Time of the last successful code send, in whole seconds since the epoch; onCodeSent sets it
     * and every timer tick reads it.
     */
    private int sendTime;
    /**
     * True while the countdown is showing. The expiry branch of the handler only rewrites the view
     * when this is true, so the retry text is set once.
     */
    public boolean countingDown = true;
    public Handler timerHandler =
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Ticks that arrive after the views are gone are dropped.
                    if (getCodeView != null) {
                        long currentTime = System.currentTimeMillis();
                        // Seconds since the code was sent. For example, a code sent at 1000 s and
                        // a tick at 1015 s give 15, shown as 45 seconds remaining.
                        int interval = (int) (currentTime / 1000 - sendTime);
                        // Past 60 seconds no further message is posted, so the tick loop stops
                        // here.
                        if (interval > 60) {
                            if (countingDown) {
                                getCodeView.setTextColor(0xff49d281);
                                getCodeView.setText("重新获取");
                                countingDown = false;
                            }
                        } else {
                            getCodeView.setTextColor(0xffadadad);
                            countingDown = true;
                            String time = 60 - interval + "";
                            getCodeView.setText(String.format("重发(%s)", time));
                            // Schedules the next tick one second later; without it the label would
                            // freeze on its first value.
                            timerHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                    return true;
                }
            });

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }


    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_phonechange;
    }

    @Override
    public void initDataAndEvent() {
        countryView = (JumpTextView) findViewById(R.id.jtv_country);
        phoneInput = (EditText) findViewById(R.id.new_phone);
        getCodeView = (TextView) findViewById(R.id.change_get_code);
        codeInput = (EditText) findViewById(R.id.change_code);
        submitButton = (RoundCornerButton) findViewById(R.id.change_submit);
        // The API instance is fetched once here and shared by both requests in onClick.
        api = UserRepository.Companion.getApi();
        submitButton.setOnClickListener(this);
        countryView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply from the country picker (request 44) carrying result 45 is used. The label
        // then shows the name, three spaces, "+" and the code.
        if (requestCode == 44 && resultCode == 45) {
            countryCode = data.getStringExtra("code");
            countryName = data.getStringExtra("name");
            String en_name = data.getStringExtra("en_name");
            countryView.setLeftText(String.format("%s   +%s", countryName, countryCode));
        }
    }

    /**
     * Trims the typed number and accepts it only if it is non-empty and exactly 11 characters
     * long; the characters themselves are not checked. Each rejection shows its own toast.
     */
    private boolean isPhoneValid() {
        String phone = phoneInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("手机号不能为空");
            return false;
        }
        if (phone.length() != 11) {
            ToastUtils.show("请输入11位手机号");
            return false;
        }
        return true;
    }

    private boolean isCodeValid() {
        String code = codeInput.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return false;
        }
        return true;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jtv_country) {

            // Request code 44 is matched in onActivityResult.
            startActivityForResult(new Intent(this, CountryListActivity.class), 44);

        } else if (id == R.id.change_get_code) {
            if (isPhoneValid()) {

                // Asks for a code for the selected country and the trimmed number, using the
                // purpose string "forget". Success is handled on the main thread by onCodeSent,
                // and an error message is shown as a toast.
                api.verifyCode(new CodeParam(countryCode, phoneInput.getText().toString().trim(), "forget"))
                        .compose(RxHelper.resultData())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onCodeSent, new HttpErrorConsumer() {
                            @Override
                            public void accept(@NotNull String msg) {
                                ToastHelper.Companion.showTextToast(msg);
                            }
                        });

            }

        } else if (id == R.id.change_submit) {

            // Only the code field is validated before submitting; the number is taken from the
            // input as it stands.
            if (isCodeValid()) {
                // The dialog is dismissed on both outcomes: in onChangeSuccess and in the error
                // consumer.
                showProgressDialog("");
                api.changePhone2(new ChangePhone(countryCode, codeInput.getText()
                        .toString()
                        .trim(), phoneInput.getText().toString().trim()))
                        .compose(RxHelper.resultData())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onChangeSuccess, new HttpErrorConsumer() {
                            @Override
                            public void accept(@NotNull String msg) {
                                dismissProgressDialog();
                                ToastHelper.Companion.showTextToast(msg);
                            }
                        });
            }

        }
    }

    private void onCodeSent(Object x) throws Exception {
        ToastHelper.Companion.showTextToast("验证码发送成功");
        // Stores the send time in seconds so each tick can compute the elapsed interval.
        sendTime = (int) (System.currentTimeMillis() / 1000);
        // Reset before the first tick; that tick sets it back to true while inside the 60-second
        // window.
        countingDown = false;
        // Sends the first tick immediately, so the countdown label appears without a one-second
        // delay.
        timerHandler.sendEmptyMessage(1);
    }

    private void onChangeSuccess(Object s) throws Exception {
        dismissProgressDialog();
        // Removes the password check screen that led here, so going back does not return to it.
        ActivityStack.Companion.finishAllOfClass(PwdCheckActivity.class);
        UserInfoStore.getInstance().getUserInfo().getUserInfo().setPhone(phoneInput.getText().toString().trim());  // 更换手机号成功后修改UserInfo 中的phone字段
        // Lets other screens listening on the default EventBus learn that the bound phone changed.
        EventBus.getDefault().post(new PhoneBindEvent());
        ToastUtils.show("更换成功");
        finish();
    }
}
