/*
 * About screen that shows the installed version, asks VersionChecker for the latest release, and
 * opens web pages or protocol screens when its rows are tapped. initDataAndEvent binds every view
 * and registers this activity as the single click listener, then calls init, which starts the
 * version check. The check's callback fills latestVersion and hasNewVersion. onClick then reads
 * hasNewVersion to choose between the update dialog and a toast. A locally stored update flag
 * drives the red dot beside the update row: tapping the row clears it, and onResume reads it.
 */
package com.welreno.user.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.bean.VersionData;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.user.R;
import com.welreno.user.ui.login.H5Activity;

import app.store.DataProvider;

import version.VersionChecker;

import app.util.UpdateDialog;

import org.jetbrains.annotations.NotNull;

import toast.ToastUtils;

import app.config5.StatusBarConfig;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    public TitleBar titleBar;
    public ImageView logoImage;
    public TextView versionText;
    public JumpTextView netProtocolView;
    public JumpTextView userProtocolView;
    public JumpTextView secretProtocolView;
    public JumpTextView versionUpdateView;
    public TextView updatePointView;
    public RelativeLayout versionUpdateLayout;
    public JumpTextView encourageUsView;
    private VersionChecker versionChecker;
    /**
     * Stays false until a check result is judged newer; until then, tapping the update row only
     * shows a toast.
     */
    private boolean hasNewVersion;
    /**
     * Last check result. It stays null when the check returns null or fails. It only reaches
     * UpdateDialog once hasNewVersion is true, which needs a non-null result.
     */
    private VersionData latestVersion;

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig( true,  true);
    }

    @Override
    public void initDataAndEvent() {
        titleBar = (TitleBar) findViewById( R.id.tb_title);
        logoImage = (ImageView) findViewById( R.id.iv_logo);
        versionText = (TextView) findViewById( R.id.tv_version);
        netProtocolView = (JumpTextView) findViewById( R.id.jtv_net_protocol);
        userProtocolView = (JumpTextView) findViewById( R.id.jtv_user_protocol);
        secretProtocolView = (JumpTextView) findViewById( R.id.jtv_secret_protocol);
        versionUpdateView = (JumpTextView) findViewById( R.id.jtv_version_update);
        updatePointView = (TextView) findViewById( R.id.tv_update_point);
        versionUpdateLayout = (RelativeLayout) findViewById( R.id.rl_version_update);
        encourageUsView = (JumpTextView) findViewById( R.id.jtv_encourage_us);
        netProtocolView.setOnClickListener(this);
        userProtocolView.setOnClickListener(this);
        secretProtocolView.setOnClickListener(this);
        versionUpdateView.setOnClickListener(this);
        findViewById(R.id.jtv_government).setOnClickListener(this);
        findViewById(R.id.jtv_media).setOnClickListener(this);
        findViewById(R.id.jtv_about_us).setOnClickListener(this);
        // Runs last because init writes versionText and the check callback updates updatePointView
        // and versionUpdateView.
        init();
    }

    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_about_us;
    }

    public void init() {
        versionChecker = VersionChecker.getInstance();
        // Keeps the layout's label text as a prefix and appends the installed version name to it.
        String str = versionText.getText().toString();
        versionText.setText(str + versionChecker.getVersionName( this));
        checkVersionUpdate();
    }

    private void checkVersionUpdate() {
        versionChecker.checkUpdate( this, new VersionChecker.Callback() {
            @Override
            public void onResult(VersionData versionData) {
                latestVersion = versionData;
                if (versionData != null) {
                    // The right-hand text shows whichever of the installed and reported versions
                    // pickNewerVersion judges larger, so the installed name appears when it is
                    // ahead.
                    if (latestVersion.ver != null) {
                        versionUpdateView.setRightText(pickNewerVersion(latestVersion.ver));
                    }
                    // The visible dot and the flag are set from the same check, so what is shown
                    // matches what a tap will do.
                    if (versionChecker.isNewVersion( getMContext(), latestVersion.ver)) {
                        updatePointView.setVisibility(View.VISIBLE);
                        hasNewVersion = true;
                    } else {
                        updatePointView.setVisibility(View.GONE);
                        hasNewVersion = false;
                    }
                } else {
                    versionUpdateView.setRightText(versionChecker.getVersionName( AboutUsActivity.this));
                }

            }

            @Override
            public void onFailed() {
                // Views are changed here only on the UI thread. On failure the row just shows the
                // installed version, and the fields keep their earlier values.
                runOnUiThread(() -> {
                    updateVersionText();
                });
            }
        });
    }

    private void updateVersionText() {
        versionUpdateView.setRightText(versionChecker.getVersionName( AboutUsActivity.this));
    }

    // 去掉点号后按数字比较本地与线上版本号，返回较大者
    private String pickNewerVersion(String networkVersion) {
        // Example: local 2.3.1 becomes 231 and reported 2.4.0 becomes 240, so the reported string
        // is returned. A string that is empty or fails to parse counts as 0, including one too
        // long for an int. A tie returns networkVersion.
        String strLocalVersion = versionChecker.getVersionName( this);
        int intLocalVersion = 0;
        int intNetworkVersion = 0;

        if (!TextUtils.isEmpty(strLocalVersion)) {
            String localVersion = strLocalVersion.replaceAll("\\.", "");
            try {
                intLocalVersion = Integer.valueOf(localVersion);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(networkVersion)) {
            String version = networkVersion.replaceAll("\\.", "");
            try {
                intNetworkVersion = Integer.valueOf(version);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return intLocalVersion > intNetworkVersion ? strLocalVersion : networkVersion;
    }

    private void showUpdateDialog() {
        UpdateDialog updateDialog = new UpdateDialog( this);
        updateDialog.withVersion(latestVersion).show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.jtv_net_protocol) {//网站介绍
            H5Params h5Params = new H5Params( "https://m.app.example/about", "网站介绍");
            NewH5Activity.launch( this, h5Params);
        } else if (id == R.id.jtv_user_protocol) {//用户协议
            // The boolean is the only difference from the jtv_secret_protocol branch. The
            // transition is set right after starting, so the new screen slides in from the bottom.
            H5Activity.start( this, false);
            overridePendingTransition( R.anim.user_slide_in_from_bottom, R.anim.user_slide_null);
        } else if (id == R.id.jtv_secret_protocol) {//隐私协议
            H5Activity.start( this, true);
            overridePendingTransition( R.anim.user_slide_in_from_bottom, R.anim.user_slide_null);
        } else if (id == R.id.jtv_version_update) {//软件更新
            // Clears the stored update flag before anything else, so a later onResume hides the
            // red dot whether or not a new version exists.
            DataProvider.INSTANCE.getLocal().putUpdate(false);
            if (hasNewVersion) {
                showUpdateDialog();
            } else {
                ToastUtils.showToast("已经是最新版本咯");
            }

        } else if (id == R.id.jtv_encourage_us) {//去鼓励我们

        } else if (id == R.id.jtv_government) {//领导关怀
            // Each web row builds H5Params from a page address and a title and opens it in
            // NewH5Activity; only the query part differs between these three rows.
            H5Params h5Params = new H5Params("https://m.app.example/about?type=government", "领导关怀");
            NewH5Activity.launch(this, h5Params);
        } else if (id == R.id.jtv_media) {//媒体报道
            H5Params h5Params = new H5Params("https://m.app.example/about?type=media", "媒体报道");
            NewH5Activity.launch(this, h5Params);
        } else if (id == R.id.jtv_about_us) {//联系我们
            H5Params h5Params = new H5Params("https://m.app.example/about?type=contact", "联系我们");
            NewH5Activity.launch(this, h5Params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that the red dot follows the stored flag. It uses
        // versionUpdateView, which initDataAndEvent binds.
        if (DataProvider.INSTANCE.getLocal().hasUpdate()) {
            versionUpdateView.setLeftRedDotVisibility(View.VISIBLE);
        } else {
            versionUpdateView.setLeftRedDotVisibility(View.GONE);
        }
    }
}
