/*
 * Edits a single short text value, checked as a nickname, and hands it back to the caller. The
 * title and starting text come from the "mTitle" and "mOldString" extras. Tapping the title bar's
 * right text saves only if checkInput passes, returning the text under the INPUT key with
 * RESULT_OK. Callers read it back with getInput.
 */
package com.welreno.user.mine;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.DeleteEditTextView;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.user.R;

import org.jetbrains.annotations.NotNull;

import app.config5.StatusBarConfig;
import toast.ToastUtils;

/**
 * 用户修改个人信息页面
 */
public class SetInfoActivity extends BaseActivity {

    public static final String INPUT = "INPUT";
    public DeleteEditTextView det_set_info;
    public TitleBar tb_title_bar;
    public Animation shake;
    public String mTitle; // 标题栏名称
    public String mOldString; // 编辑框原内容

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }

    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_set_info;
    }

    @Override
    public void initDataAndEvent() {
        det_set_info = (DeleteEditTextView) findViewById(R.id.det_set_info);
        tb_title_bar = (TitleBar) findViewById(R.id.tb_title_bar);
        mTitle = getIntent().getStringExtra("mTitle");
        mOldString = getIntent().getStringExtra("mOldString");
        init();
    }

    /**
     * Returns null when no result intent came back, as happens when the screen closes without a
     * result being set.
     */
    public static String getInput(Intent data) {
        if (data == null) return null;

        return data.getStringExtra(INPUT);
    }

    public static Intent getIntent(String data) {
        Intent intent = new Intent();
        intent.putExtra(INPUT, data);
        return intent;
    }

    public boolean checkInput() {
        // Length counts characters, so 1 to 6 characters pass, while "abcdefg" (7) is rejected
        // with a shake.
        if (det_set_info.getText().length() == 0) {
            ToastUtils.show("请输入昵称");
            det_set_info.startAnimation(shake);
            return false;
        } else if (det_set_info.getText().length() > 6) {
            ToastUtils.show("昵称最多6个字哦");
            det_set_info.startAnimation(shake);
            return false;
        }
        return true;
    }

    public void init() {
        // Loaded before the click listener is installed, so checkInput has an animation to play on
        // its first rejection.
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.user_mine_shake);
        tb_title_bar.setTitle(mTitle);
        det_set_info.setText(mOldString);
        tb_title_bar.setOnRightTextClick(new TitleBar.TitleBarClickListener() {
            @Override
            public void onClick(View v, boolean rightTextClick) {
                if (checkInput()) {
                    ToastUtils.show("保存成功");
                    // The String argument selects the static getIntent(String) overload rather
                    // than Activity.getIntent(), so a fresh intent holding only the INPUT extra is
                    // returned.
                    setResult(RESULT_OK,getIntent(det_set_info.getText().toString()));
                    finish();

                }
            }
        });
    }

}
