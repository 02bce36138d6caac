/*
 * Input-panel action that records a click event and then starts a video call, either in the in-app
 * call activity or through the session handler, depending on the signed-in user's type. The
 * handler is looked up by account on each use.
 */
package com.welreno.im.session.action;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.welreno.avchatkit.activity.AVChatActivity;
import com.welreno.im.R;
import com.welreno.nimbase.business.session.actions.BaseAction;

import app.account.AccountFacade;

import session.SessionHelper;

import org.json.JSONObject;

import toast.ToastUtils;

import usercache.NimUserCache;

public class H5VideoAction extends BaseAction {
    private AVChatType avChatType;
    public H5VideoAction(AVChatType avChatType) {
        super(R.drawable.im_chatbar_audiocall, R.string.im_input_panel_video_h5);
        this.avChatType = avChatType;
    }
    @Override
    public void onClick() {
        // Without a handler for the account, nothing is tracked or opened, and a toast asks the
        // user to leave the chat and retry.
        if (SessionHelper.getHandler(getAccount()) != null) {
            // A failure while building or sending the tracking event is only logged, so the call
            // still goes ahead.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("button_name", "语音/视频");
                SessionHelper.getHandler(getAccount()).trackEvent("messageClick", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Users of type 3 get the in-app call screen directly; all others are routed to the
            // handler's video call.
            if(AccountFacade.INSTANCE.getUserInfo().getUser_type() == 3) {
                // Falls back to the account id when the cached user info for this account is
                // absent.
                AVChatActivity.launch(getActivity(), getAccount(), NimUserCache.getInstance().getUserInfo(getAccount()) != null ? NimUserCache.getInstance().getUserInfo(getAccount()).getName() : getAccount(), avChatType.getValue(), 1);
            }else {
                SessionHelper.getHandler(getAccount()).openVideoCall();
            }
        }else {
            ToastUtils.showToast("请退出聊天重试");
        }

    }
}
