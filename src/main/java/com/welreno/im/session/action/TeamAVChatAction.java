/*
 * A call action whose two extra methods match SessionTeamCustomListener: a failed member choice
 * shows a toast in the chat's activity, and a finished choice runs the inherited onClick.
 */
package com.welreno.im.session.action;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.ArrayList;

import toast.ToastUtils;

/** The team call: a call of the chosen type with the team's chosen members. */
public class TeamAVChatAction extends AVChatAction {
    public TeamAVChatAction(AVChatType avChatType) {
        super(avChatType);
    }

    public void onSelectedAccountFail() {
        // getActivity comes from the attached chat, so attach must have run first.
        ToastUtils.show(getActivity(), "选择通话成员失败");
    }

    public void onSelectedAccountsResult(ArrayList<String> accounts) {
        onClick();
    }
}
