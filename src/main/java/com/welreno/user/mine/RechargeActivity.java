/*
 * Lets the user choose a recharge amount, create a recharge on the server and pay for it. The
 * amount lives in selectedMoney. Tapping one of six preset buttons sets it, while tapping the
 * recharge text clears the grid, sets it to 0 and reveals an input whose text validateMoney parses
 * on Next. Whether the input's cursor is visible decides between typed text and the grid choice.
 * Next requests a recharge id for the amount and passes both to PayActivity. On RESULT_OK it opens
 * RechargeResultActivity with the amount and id, then finishes.
 */
package com.welreno.user.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import param.RechargeParam2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.RoundCornerButton;
import com.welreno.user.R;
import com.welreno.user.bean.Recharge;
import com.welreno.ydl_pay.pay.PayActivity;
import com.welreno.ydl_pay.pay.PayParams;

import app.store.DataProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.feedback.ToastHelper;

import org.jetbrains.annotations.NotNull;

import app.config5.StatusBarConfig;
import toast.ToastUtils;
import app.net.common.HttpErrorConsumer;
import app.net.common.RxHelper;

/**
 * 充值
 */
@Route(path = "/user/recharge")
public class RechargeActivity extends BaseActivity {

    public RechargeGridView gridView;
    public TextView designText;
    public RoundCornerButton nextButton;
    public TextView rechargeText;
    public EditText moneyInput;
    public List<RoundCornerButton> rechargeButtons;
    /**
     * Amount in yuan. A value of 0 means no grid choice, which forces validateMoney to read the
     * input.
     */
    public float selectedMoney;
    private List<String> moneyOptions = new ArrayList<>();
    private String rechargeId;
    /**
     * Value 0, matched in onActivityResult to recognise the payment screen's reply.
     */
    private static final int REQUEST_CODE_PAY = 0x000;        //! 启动支付请求码

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, RechargeActivity.class);
    }

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }

    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_recharge;
    }

    @Override
    public void initDataAndEvent() {
        gridView = (RechargeGridView) findViewById(R.id.recharge_rgv);
        designText = (TextView) findViewById(R.id.recharge_design);
        rechargeText = (TextView) findViewById(R.id.recharge_tv);
        moneyInput = (EditText) findViewById(R.id.recharge_et);
        nextButton = (RoundCornerButton) findViewById(R.id.rcb_next);
        nextButton.setOnClickListener(this::onNextClicked);

        init();
    }

    private void onNextClicked(View view) {
        if (validateMoney()) submitRecharge();
    }

    /**
     * Returns true with selectedMoney set. After tapping the 100 button the cursor is hidden, so
     * 100 is kept. After tapping the input, selectedMoney is 0 and the cursor is visible, so the
     * text is parsed.
     */
    private boolean validateMoney() {
        // A grid choice takes priority; the typed amount is read again on every tap while the
        // input is in use.
        if (selectedMoney != 0
                && !(moneyInput.getVisibility() == View.VISIBLE && moneyInput.isCursorVisible())) {
            return true;
        } else {
            String moneyStr = moneyInput.getText().toString();
            if (TextUtils.isEmpty(moneyStr)) {
                ToastUtils.show("请输入金额");
                // Clearing the field leaves the user an empty input to type into again.
                moneyInput.setText("");
                return false;
            }

            // A leading zero rejects inputs such as "05", and also "0.5".
            if (moneyStr.charAt(0) == '0') {
                ToastUtils.show("金额不能以0开头");
                moneyInput.setText("");
                return false;
            }

            // Sets selectedMoney from the text; text that cannot be parsed as a number is rejected.
            try {
                // For example, "12" becomes 12.0 and "12.5" becomes 12.5; this parsed value is
                // what is sent and shown later.
                selectedMoney = Float.valueOf(moneyStr);
            } catch (NumberFormatException e) {
                ToastUtils.show("请输入金额");
                return false;
            }
            return true;
        }
    }

    @SuppressLint("CheckResult")
    private void submitRecharge() {
        // Dismissed in onRechargeCreated or in the error consumer.
        showProgressDialog("");

        // The amount is sent as the float's string form, so 50 goes out as "50.0". The request
        // runs on the IO scheduler and results come back on the main thread.
        DataProvider.INSTANCE.getHttp()
                .getRechargeId3(new RechargeParam2(selectedMoney + ""))
                .compose(RxHelper.resultData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRechargeCreated, new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        dismissProgressDialog();
                        ToastHelper.Companion.showTextToast(msg);
                    }
                });
    }

    private void onRechargeCreated(Recharge recharge) throws Exception {
        dismissProgressDialog();

        PayParams params = new PayParams();
        params.setTitle("充值");
        params.setType(1);
        params.setPayId(recharge.rechargeId);
        params.setNeedPay(selectedMoney);
        // Shows the amount on the pay button; for example, 50 gives "（￥50.0）确认付款".
        params.setBtnPayText("（￥" + selectedMoney + "）确认付款");
        // Kept so the result screen still has an id if the payment reply carries none.
        rechargeId = recharge.rechargeId;


        // The payment reply is handled in onActivityResult under REQUEST_CODE_PAY.
        startActivityForResult(PayActivity.Companion.createIntent(this, params), REQUEST_CODE_PAY);

    }

    public void init() {
        initMoneyOptions();
        rechargeText.setOnClickListener(v -> playTextAnimation(v));
    }

    private void initMoneyOptions() {
        for (int i = 0; i < 6; i++) {
            // Builds "50元" through "300元" in steps of 50; the grid needs at least six labels
            // because it sets one per button.
            String moneyStr = String.valueOf(i * 50 + 50) + "元";
            moneyOptions.add(moneyStr);
        }
        gridView.setTexts(moneyOptions);
        // Starts with the first option, 50, without highlighting its button, so Next works before
        // any tap.
        selectedMoney = Integer.valueOf(moneyOptions.get(0).replace("元", ""));

        // The grid's own button list, in the same order as moneyOptions, so one index picks both
        // the button and its amount.
        rechargeButtons = gridView.getChildList();
        gridView.setItemClickListener((view, index) -> onMoneyOptionSelected(view, index));
    }

    private void playTextAnimation(View v) {
        // The text is not made clickable again in this class, so the animation and input reveal
        // happen once per screen.
        rechargeText.setClickable(false);
        Animation textAnimation = AnimationUtils.loadAnimation(this, R.anim.user_mine_recharge_text);
        rechargeText.startAnimation(textAnimation);
        textAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Runs when the revealed input is tapped. It shows the cursor so validateMoney reads
            // the text, unhighlights every grid button and clears selectedMoney.
            private void clearSelection(View v) {
                //输入框可编辑
                moneyInput.setCursorVisible(true);
                //九宫格中取消选中
                for (int i = 0; i < rechargeButtons.size(); i++) {
                    rechargeButtons.get(i).setBg(0xffeeeeee);
                    rechargeButtons.get(i).setTextColor(Color.BLACK);
                }


                //selected无值
                selectedMoney = 0;
            }

            // Clearing the grid and the amount as the animation starts means a grid choice cannot
            // be submitted while the input is appearing.
            @Override
            public void onAnimationStart(Animation animation) {
                //九宫格中取消选中
                for (int i = 0; i < rechargeButtons.size(); i++) {
                    rechargeButtons.get(i).setBg(0xffeeeeee);
                    rechargeButtons.get(i).setTextColor(Color.BLACK);
                }


                //selected无值
                selectedMoney = 0;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The input appears only after the animation ends.
                moneyInput.setVisibility(View.VISIBLE);
                //输入框可编辑
                moneyInput.requestFocus();


                // From now on, a tap on the input switches from a grid choice back to typed entry.
                moneyInput.setOnClickListener(v -> clearSelection(v));

                // Screen coordinates of the input's top-left corner, used as the point of the
                // injected events.
                int[] location = new int[2];
                moneyInput.getLocationOnScreen(location);

                // 模拟点击输入框
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread 500 ms after the animation ends,
                        // since Instrumentation.sendPointerSync may not be called from the main
                        // thread. It injects a down event and then an up event at the input's
                        // corner.
                        Instrumentation inst = new Instrumentation();
                        long downTime = SystemClock.uptimeMillis();
                        inst.sendPointerSync(MotionEvent.obtain(downTime,
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN,
                                location[0],
                                location[1],
                                0));
                        long upTime = SystemClock.uptimeMillis();
                        inst.sendPointerSync(MotionEvent.obtain(upTime,
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP,
                                location[0],
                                location[1],
                                0));
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void onMoneyOptionSelected(View v, int index) {
        //输入框可编辑
        if (moneyInput.getVisibility() == View.VISIBLE) {
            // Picking a preset discards any typed text and hides the cursor, which makes
            // validateMoney take the grid choice.
            moneyInput.setText("");
            moneyInput.setCursorVisible(false);
        }

        //九宫格中设置选中
        for (int i = 0; i < rechargeButtons.size(); i++) {
            rechargeButtons.get(i).setBg(0xffeeeeee);
            rechargeButtons.get(i).setTextColor(Color.BLACK);
        }


        // Strips the suffix, so "150元" gives 150.
        selectedMoney = Integer.valueOf(moneyOptions.get(index).replace("元", ""));

        // Only the chosen button gets the theme colour and white text; all the others were reset
        // above.
        rechargeButtons.get(index).setBg(getResources().getColor(R.color.platform_main_theme));
        rechargeButtons.get(index).setTextColor(Color.WHITE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A payment that does not return RESULT_OK leaves this screen open with the current
        // amount.
        if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            // An id returned by the payment screen replaces the one saved in onRechargeCreated.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("rechargeId"))) {
                rechargeId = data.getStringExtra("rechargeId");
            }

            Intent intent = new Intent(this, RechargeResultActivity.class);
            // Passed as text, for example "50.0".
            intent.putExtra("money", String.valueOf(selectedMoney));
            intent.putExtra("rechargeId", rechargeId);
            startActivity(intent);
            finish();
        }
    }
}
