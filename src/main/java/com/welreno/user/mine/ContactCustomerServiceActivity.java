/*
 * Customer-service contact screen: it shows the hotline, offers to open the dialer with it, and
 * copies a WeChat account to the clipboard. The constructor reads the work time, phone and WeChat
 * account from the global info in AppEnvironment's memory store and uses built-in defaults when
 * that info is null. These values are therefore fixed when the activity object is created.
 */
package com.welreno.user.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.user.R;

import org.jetbrains.annotations.NotNull;

import ui.dialog.CommonDialog;

import app.config5.StatusBarConfig;

import datasource.AppEnvironment;

public class ContactCustomerServiceActivity extends BaseActivity {
    public TitleBar titleBar;
    public JumpTextView customServiceText, wechatText;
    public TextView tipView;

    /*对应的工作时间，来自 globalInfo*/
    public String workTime;
    /**
     * Final, so it is fixed at construction; the dial button reads this field rather than the
     * current global info.
     */
    public final String tel;   //热线电话
    private RxPermissions permissions;  //关于动态申请权限

    public String wechatAccount; //微信号

    public ContactCustomerServiceActivity() {
        AppEnvironment appEnvironment = AppEnvironment.INSTANCE;
        // Only a null global info triggers the defaults; when the global info is present, its
        // values are used as they are.
        workTime = appEnvironment.getRam().getGlobalInfo() == null ? "早8:30-凌晨2:00" : appEnvironment.getRam().getGlobalInfo().info.work_time;
        tel = appEnvironment.getRam().getGlobalInfo() == null ? "400-555-0100" : appEnvironment.getRam().getGlobalInfo().info.tel;
        wechatAccount = appEnvironment.getRam().getGlobalInfo() == null ? " examplewechat" : appEnvironment.getRam().getGlobalInfo().info.wechatAccount;
    }

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }

    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_contact_customer_service;
    }

    @Override
    public void initDataAndEvent() {
        titleBar = findViewById(R.id.tb_title);
        customServiceText = findViewById(R.id.jtv_custom_service);
        wechatText = findViewById(R.id.jtv_wechat);
        customServiceText.setOnClickListener(view -> onCustomServiceClick(view));
        wechatText.setOnClickListener(view -> onWechatClick(view));
        init();
    }

    public void init() {
        permissions = new RxPermissions(this);
        customServiceText.setRightText(tel);
    }

    private void onCustomServiceClick(View view) {
        // The dialog text is rebuilt on each click from the current global info. It needs both the
        // global info and its info to be non-null, else a fixed default text is used.
        String content = AppEnvironment.INSTANCE.getRam().getGlobalInfo() != null && AppEnvironment.INSTANCE.getRam().getGlobalInfo().info != null ?
                AppEnvironment.INSTANCE.getRam().getGlobalInfo().info.tel + "\n" + AppEnvironment.INSTANCE.getRam().getGlobalInfo().info.work_time :
                "\n400-555-0100\n(服务时间 早8:30-凌晨2:00)";
        new CommonDialog(this).setTitleText(
                "欢迎致电示例客服热线")
                .setMessageText(content)
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setConfirmButton("拨打", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*拨打电话*/
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ContactCustomerServiceActivity.this.tel));
                startActivity(intent);
            }
        }).show();
    }


    private void onWechatClick(View view) {
        // Copies first, then shows the dialog telling the user the account was copied.
        copyToClipboard(wechatAccount, this);
        new CommonDialog(this).setMessageText(
                "示例微信号已复制到粘贴板，请\n打开微信搜索就能关注我们咯～")
                .setConfirmButton("好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }


    /**
     * 将去掉首尾空白的文本复制到剪贴板
     */
    public void copyToClipboard(String text, Context ctx) {
        ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text.trim());
    }

}
