/*
 * Shows a chat banner for a listening order and turns taps on it into session actions. The session
 * constructor inflates the layout and finds the child views. `setData` then stores the order info,
 * refreshes the texts and visibilities from its fields, and attaches the click handlers. Taps are
 * routed by `is_online`: values 1, 3 and 4 start the listen order through the session, value 2
 * sends the peer a text at most once a day, and a comment status of 1 opens the evaluation web
 * page. `setData` must run before any tap, because every handler reads `info`.
 */
package com.welreno.uikit.custom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;

import common.api.CommonRouteHolder;

import app.util.CacheKeys;
import app.util.StringUtils;

import session.SessionHelper;
import session.SessionConfig;

import toast.ToastUtils;
import ui.DensityUtils;

import message.WxPayOption;

public class ConfideOrderInfoView extends RelativeLayout {
    /**
     * Set only by the session-id constructor. The AttributeSet constructor leaves it null and
     * neither inflates nor binds the child views.
     */
    private Context mContext = null;

    private String mSessionId;

    private SessionConfig.OrderInfo info = null;
    private TextView tv_status = null;
    private TextView tv_action = null;
    private TextView tv_order_info = null;
    private ImageView iv_call = null;

    public ConfideOrderInfoView(Context context, AttributeSet set) {
        super(context, set);
    }

    public ConfideOrderInfoView(Context mContext, String sessionId) {
        super(mContext);
        this.mContext = mContext;
        mSessionId = sessionId;
        initView();
    }

    /**
     * The last send time is stored under the pair (own uid, peer uid). If it is not from today, a
     * P2P text is built for the peer and sent. Otherwise the user only gets the "already left a
     * message" toast. The time is written only in onSuccess, so a failed send lets the next tap
     * try again.
     */
    private void checkNeedSendMsg() {
        if (!StringUtils.isSameDay(CacheKeys.store.getValue("" + CommonRouteHolder.INSTANCE.getYdlCommonRoute().getUid(), SessionHelper.getSession(mSessionId).getUserInfo().toUid))) {
            final IMMessage message = MessageBuilder.createTextMessage(SessionHelper.getSession(mSessionId).getUserInfo().toUid,
                    SessionTypeEnum.P2P, "老师好，我想找您倾诉，请尽快上线私聊我，我在等您");
            NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    CacheKeys.store.putValue("" + CommonRouteHolder.INSTANCE.getYdlCommonRoute().getUid(), SessionHelper.getSession(mSessionId).getUserInfo().toUid, "" + System.currentTimeMillis());
                }

                @Override
                public void onFailed(int code) {
                    // Code 7101 shows its toast and returns, 404 is dropped, and any other code
                    // goes to the session's handleSendError.
                    if (code == 7101) {
                        ToastUtils.show("您已被对方拉黑!");
                        return;
                    } else if (code == 404) {
                        // ignored
                    } else {
                        SessionHelper.getSession(mSessionId).handleSendError(code);
                    }
                }

                @Override
                public void onException(Throwable exception) {
                }

            });
            // This runs right after the send is queued and does not wait for the callback result.
            WxPayOption.getInstance().sendMessage(message);
        } else {
            ToastUtils.show("已留言");
        }
    }

    /**
     * Splits seconds into minutes and remainder seconds. For example, 754 gives 754/60 = 12 and
     * 754%60 = 34, so the result is "12:34".
     */
    private String coverTime(int time) {
        int minute = time / 60;
        int seconds = time % 60;
        return String.valueOf(minute) + ":" + seconds;
    }

    /**
     * The margins are 8dp on the left and right and 10dp on top. `inflate` attaches the layout to
     * this view, which is why the `findViewById` calls below can find the children.
     */
    private void initView() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtils.dpToPx(8.0F);
        lp.rightMargin = DensityUtils.dpToPx(8.0F);
        lp.topMargin = DensityUtils.dpToPx(10.0F);
        setLayoutParams(lp);
        inflate(mContext, R.layout.im_nim_chat_confide_order_info_view, this);
        setBackground(getResources().getDrawable(R.drawable.im_bg_im_confide_action));
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_action = (TextView) findViewById(R.id.tv_action);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        tv_order_info = (TextView) findViewById(R.id.tv_order_info);
    }

    /**
     * Needs `info` to be non-null. `listenOrderRemainTime` is parsed with `Integer.valueOf`, so
     * text that is not numeric throws NumberFormatException.
     */
    private void updateUI() {
        if (info.hasAvailableListenOrder == 2) {
            tv_status.setText("剩余时间：" + coverTime(Integer.valueOf(info.listenOrderRemainTime).intValue()));
            // Statuses 1 and 4 show the call icon in place of the action text, and status 2 shows
            // the action text again. Other values leave the views as they are, so calling setData
            // again does not reset an earlier state.
            switch (info.is_online) {
                case 1:
                    tv_action.setVisibility(GONE);
                    iv_call.setVisibility(VISIBLE);
                    break;
                case 2:
                    tv_action.setVisibility(VISIBLE);
                    iv_call.setVisibility(GONE);
                    tv_action.setText("喊TA上线");
                    tv_action.setBackground(getResources().getDrawable(R.drawable.im_background_chat_confide_order_call_online));
                    tv_action.setTextColor(getResources().getColor(R.color.platform_color_1DA1F2));
                    break;
                case 3:
                    tv_action.setText("通话中");
                    tv_action.setTextColor(getResources().getColor(R.color.platform_color_FF6633));
                    break;
                case 4:
                    tv_action.setVisibility(GONE);
                    iv_call.setVisibility(VISIBLE);
                    break;

            }
        } else {
            // Outside the available-order state, the views change only when the comment status is
            // 1. Any other status keeps whatever an earlier `setData` showed.
            if (info.listenOrderCommentStatus == 1) {
                tv_status.setText("已结束");
                tv_action.setBackground(getResources().getDrawable(R.drawable.im_background_chat_confide_order_action));
                tv_action.setTextColor(getResources().getColor(R.color.platform_but_text_color));
                tv_action.setText("去评价");
            }
        }
        // The description is refreshed on every path.
        tv_order_info.setText(info.listenOrderDesc);
    }

    /**
     * Each call replaces the earlier listeners. The lambdas read the `info` field when tapped, so
     * they act on the most recent `setData`.
     */
    public void setClick() {

        iv_call.setOnClickListener(v -> {
            if (info.is_online == 1 || info.is_online == 4) {
                SessionHelper.getSession(mSessionId).startListenOrder();
            }
        });
        tv_action.setOnClickListener(v -> {
            if (info.is_online == 2) {
                checkNeedSendMsg();
            }
            // Status 3 can start the order only from the action text, because the icon's handler
            // accepts only 1 and 4.
            if (info.is_online == 1 || info.is_online == 3 || info.is_online == 4) {
                SessionHelper.getSession(mSessionId).startListenOrder();
            }

            // This check is independent of the `is_online` checks above, so one tap can both send
            // or start and then open the evaluation page.
            if (info.listenOrderCommentStatus == 1) {
                if (TextUtils.isEmpty(info.listenOrderCommentUrl)) {
                    ToastUtils.show("评价页面参数错误，请退出重试");
                    return;
                }
                H5Params params = new H5Params(info.listenOrderCommentUrl, "评价");
                NewH5Activity.launch(mContext, params);
            }
        });
        // A tap on the banner outside the children opens the order detail page, but only when
        // `listenOrderUrl` is non-empty.
        setOnClickListener(v -> {
            if (!TextUtils.isEmpty(info.listenOrderUrl)) {
                H5Params params = new H5Params(info.listenOrderUrl, "订单详情");
                NewH5Activity.launch(mContext, params);
            }
        });
    }

    /**
     * Storing the info comes first because both `updateUI` and the handlers read the field.
     */
    public void setData(SessionConfig.OrderInfo orderInfo) {
        this.info = orderInfo;
        updateUI();
        setClick();
    }
}
