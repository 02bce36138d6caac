/*
 * Shows the outcome of a recharge. It reads the "money" and "rechargeId" text extras that
 * RechargeActivity puts on its intent and writes them as the right-hand text of two rows. No
 * request or further action happens here.
 */
package com.welreno.user.mine;

import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.welreno.user.R;

import org.jetbrains.annotations.NotNull;

import app.config5.StatusBarConfig;

public class RechargeResultActivity extends BaseActivity {

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }

    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_recharge_result;
    }

    @Override
    public void initDataAndEvent() {
        JumpTextView moneyView = (JumpTextView) findViewById(R.id.jtv_money);
        JumpTextView idView = (JumpTextView) findViewById(R.id.jtv_id);

        String money = getIntent().getStringExtra("money");
        String rechargeId = getIntent().getStringExtra("rechargeId");

        moneyView.setRightText(money);
        idView.setRightText(rechargeId);
    }
}
