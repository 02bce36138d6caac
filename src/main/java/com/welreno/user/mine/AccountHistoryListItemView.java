/*
 * Draws one row of the balance history: either the balance header with a recharge action, or a
 * single fund record. setHeadData and setData each switch which of the two layouts is visible, so
 * the same view can be reused for either kind of row. setIsLast shows one of two dividers
 * depending on whether the row is the last one.
 */
package com.welreno.user.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.user.R;

import app.router4.ServiceRouter;
import app.user2.UserInfoStore;
import ui.dialog.CommonDialog;
import model.account.FundList;

public class AccountHistoryListItemView extends LinearLayout {

    public TextView typeView;
    public TextView dateView;
    public TextView changeView;

    public RelativeLayout headLayout;
    public TextView rechargeView;
    public TextView balanceView;

    public RelativeLayout detailLayout;
    public TextView statusView;
    public TextView remarkView;
    public View itemDivider;
    public View lastDivider;

    /**
     * Set by casting the constructor's context, so this view must be built with an Activity. The
     * recharge click and the phone-binding dialog need it.
     */
    public Activity activity;

    public AccountHistoryListItemView(Context context){
        super(context);
        activity = (Activity) context;
        inflate(context, R.layout.user_mine_ui_account_history_list,this);

        typeView = (TextView) findViewById(R.id.tv_type);
        dateView = (TextView) findViewById(R.id.tv_date);
        changeView = (TextView) findViewById(R.id.tv_money_change);

        headLayout = (RelativeLayout) findViewById(R.id.rel_head);
        rechargeView = (TextView) findViewById(R.id.tv_recharge);
        balanceView = (TextView) findViewById(R.id.tv_balance);

        detailLayout = (RelativeLayout) findViewById(R.id.rl_detail_item);
        itemDivider = findViewById(R.id.view_item);
        lastDivider = findViewById(R.id.view_last);
        statusView = (TextView) findViewById(R.id.tv_status);
        remarkView = (TextView) findViewById(R.id.tv_info);

    }

    public void setData(FundList.FundItem item) {
        // Visibility is set on each bind because a reused view may last have shown the header.
        headLayout.setVisibility(GONE);
        detailLayout.setVisibility(VISIBLE);

        typeView.setText(item.type);
        dateView.setText(item.create_time);
        changeView.setText(item.deal_money);
        statusView.setText(item.status);

        // The remark line is hidden when the remark is null or empty, so the row takes no space
        // for it.
        if(TextUtils.isEmpty(item.remark)){
            remarkView.setVisibility(GONE);
        } else {
            remarkView.setVisibility(VISIBLE);
            remarkView.setText(item.remark);
        }

        // Only types "9" and "10" color their status by its value: "2" uses the theme color, "5"
        // uses grey, and any other value uses the failure color. Type "9" with status "3" is
        // therefore shown in the failure color. All other types use grey, so each path sets a
        // color and a reused row keeps no old one.
        if(TextUtils.equals("9", item.type_int) || TextUtils.equals("10", item.type_int)) {
            if(TextUtils.equals("2", item.status_int)) {
                statusView.setTextColor(getResources().getColor(R.color.platform_main_theme));
            }
            if(!TextUtils.equals("2", item.status_int) && !TextUtils.equals("5", item.status_int)) {
                statusView.setTextColor(getResources().getColor(R.color.user_with_status_fail));
            }
            if(TextUtils.equals("5", item.status_int)) {
                statusView.setTextColor(getResources().getColor(R.color.platform_color_999999));
            }
        } else {
            statusView.setTextColor(getResources().getColor(R.color.platform_color_999999));
        }
    }

    public void setHeadData(String balance) {
        headLayout.setVisibility(VISIBLE);
        detailLayout.setVisibility(GONE);

        balanceView.setText(balance);
        // Recharging needs a bound phone, just like withdrawing on the history screen. Without
        // one, the dialog offers the phone-input screen with "wxbind"; otherwise it opens
        // RechargeActivity.
        rechargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserInfoStore.INSTANCE.isBindPhone()) {
                    CommonDialog.create(activity)
                            .setCancelButton("忍痛放弃",null)
                            .setConfirmButton("果断绑定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.startActivity(ServiceRouter.INSTANCE.getUserService()
                                    .inputPhoneIntent(activity, "wxbind"));
                        }
                    }).setMessageText("\n为了您的账户安全，请先绑定手机\n").show();
                } else {
                    activity.startActivity(new Intent(activity, RechargeActivity.class));
                }
            }
        });
    }

    /**
     * One of the two dividers is always visible and the other hidden, so the last row shows its
     * own divider in place of the divider between rows.
     */
    public void setIsLast(boolean isLast) {
        if(isLast) {
            itemDivider.setVisibility(GONE);
            lastDivider.setVisibility(VISIBLE);
        } else {
            itemDivider.setVisibility(VISIBLE);
            lastDivider.setVisibility(GONE);
        }
    }
}
