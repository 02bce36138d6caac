/*
 * Input-panel action that starts an audio or video call with the session account when a network
 * connection is available, and otherwise shows a toast. The call type given at construction picks
 * the icon and label and is later passed, as its value, to the call launcher.
 */
package com.welreno.im.session.action;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.welreno.im.R;
import com.welreno.nimbase.business.session.actions.BaseAction;
import tools.NetworkUtils;

import userinfo.UserInfoHelper;

import toast.ToastUtils;

import session.AppSessionCache;

public class AVChatAction extends BaseAction {
    private AVChatType avChatType;

    public AVChatAction(AVChatType avChatType) {
        // Only AUDIO gets the first icon and the audio label; any other type gets the second icon
        // and the video-call label.
        super(avChatType == AVChatType.AUDIO ? R.drawable.im_message_plus_audio_chat_selector : R.drawable.im_chatbar_audiocall,
                avChatType == AVChatType.AUDIO ? R.string.im_input_panel_audio_call : R.string.im_input_panel_video_call);
        this.avChatType = avChatType;
    }

    @Override
    public void onClick() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            startAudioVideoCall(avChatType);
        } else {
            ToastUtils.show(getActivity(), getActivity().getString(R.string.im_network_is_not_available));
        }
    }

    public void startAudioVideoCall(AVChatType type) {
        // The display name is looked up from the account at click time.
        AppSessionCache.launchAVChat(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), type.getValue(), 1);
    }
}
