/*
 * Shows a help screen with three rows, each opening another screen when tapped, and a red dot on
 * the "about us" row that follows the local update flag. initDataAndEvent looks the rows up and
 * sends their clicks to onClick, which picks the target activity by view id. onResume reads
 * DataProvider's update flag again each time the screen comes to the front, so the dot reflects
 * any change made while another screen was on top.
 */
package com.welreno.user.mine;

import android.content.Intent;
import android.view.View;

import app.config5.StatusBarConfig;
import app.store.DataProvider;

import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.welreno.user.R;

import org.jetbrains.annotations.NotNull;

/**
 * @类名: HelpActivity
 * @描述: 帮助
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set in initDataAndEvent; onResume reads aboutUsView, so it must be assigned before the first
     * resume or that call fails with a null reference.
     */
    public JumpTextView aboutUsView, feedBackView, customServiceView;

    @Override
    public void initDataAndEvent() {
        aboutUsView = findViewById(R.id.jtv_about_us);// 关于我们
        feedBackView = findViewById(R.id.jtv_feed_back);//意见反馈
        customServiceView = findViewById(R.id.jtv_custom_service);//客服
        aboutUsView.setOnClickListener(this);
        feedBackView.setOnClickListener(this);
        customServiceView.setOnClickListener(this);
    }

    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_mine_help;
    }

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true,true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are compared in sequence; a click from any view not registered here falls through
        // all branches and does nothing.
        if (id == R.id.jtv_about_us) {
            //关于我们
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.jtv_custom_service) {
            //客服
            startActivity(new Intent(this, ContactCustomerServiceActivity.class));
        } else if (id == R.id.jtv_feed_back) {
            //意见反馈
            startActivity(new Intent(this, FeedBackActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume instead of once, so returning from another screen shows or hides
        // the dot again.
        if (DataProvider.INSTANCE.getLocal().hasUpdate()) {
            aboutUsView.setLeftRedDotVisibility(View.VISIBLE);
        } else {
            aboutUsView.setLeftRedDotVisibility(View.GONE);
        }
    }
}
