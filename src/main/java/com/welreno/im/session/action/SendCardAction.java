/*
 * Input-panel action that, after the user confirms in a dialog, sends a customer-service card as a
 * custom peer-to-peer message to the session account. The message is built, set not to count as
 * unread, sent, and then reported to the message recorder.
 */
package com.welreno.im.session.action;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomCustomerServiceCardAttachment;
import com.welreno.nimbase.business.session.actions.BaseAction;

import app.dialog.CustomerCardDialog;

import recorder.MessageRecorder;

public class SendCardAction extends BaseAction {

    public SendCardAction() {
        super(R.drawable.im_chatbar_send_card, R.string.im_input_panel_send_card);
    }

    private void sendCustomerServiceCard(){
        // 创建一个自定义的操作消息体
        CustomCustomerServiceCardAttachment attachment = new CustomCustomerServiceCardAttachment();
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, attachment);

        // 发送消息，不计入未读数
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        message.setConfig(config);
        // The false flag marks this as a first send, not a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false);

        // The recorder is told right after the send call returns, without waiting for delivery.
        MessageRecorder.getInstance().onMessageSent(message);
    }

    @Override
    public void onClick() {
        // The card is sent only from the dialog's callback, so nothing goes out until the dialog
        // invokes it.
        new CustomerCardDialog(getActivity(), () -> sendCustomerServiceCard()).show();
    }

}
