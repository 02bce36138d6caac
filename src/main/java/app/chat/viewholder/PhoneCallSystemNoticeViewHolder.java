/*
 * Shows a system notice in a phone call chat and, when tapped, sends the teacher a canned text
 * message at most once per day per mode. msgType from the attachment picks the mode: "1" is
 * invite-to-open and any other value is leave-a-message. The mode decides both the displayed texts
 * and the message sent. onItemClick checks a per-user, per-teacher timestamp in CacheKeys, sends
 * through MsgService and records the message with MessageSender. It stores a new timestamp only
 * after the send succeeds.
 */
package app.chat.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachmentPhoneCallSystemNotice;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import common.api.CommonRouteHolder;

import session.SessionHelper;

import sender.MessageSender;

import app.util.StringUtils;
import app.util.CacheKeys;
import toast.ToastUtils;

public class PhoneCallSystemNoticeViewHolder extends BaseMessageHolder {
    private TextView systemNoticeView, actionButtonView;
    private String msgType; // 1 是邀请开通倾诉服务；其他为留言功能

    public PhoneCallSystemNoticeViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CustomAttachmentPhoneCallSystemNotice) {
            CustomAttachmentPhoneCallSystemNotice systemNoticeMsg = (CustomAttachmentPhoneCallSystemNotice) attachment;
            msgType = systemNoticeMsg.getMsgType();
            if (TextUtils.equals("1", msgType)) {
                systemNoticeView.setText("老师目前没有开通倾诉服务");
                actionButtonView.setText("邀请开通");
            } else {
                systemNoticeView.setText("老师现在不便聆听");
                actionButtonView.setText("给老师留言");
            }
        }
        hideHead();
        hideItemBg();
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_phone_call_system_notice;
    }

    @Override
    public void inflateContentView() {
        systemNoticeView = view.findViewById(R.id.tv_msg_receive);
        actionButtonView = view.findViewById(R.id.tv_click_msg);
    }

    @Override
    public void onItemClick() {
        // The key is the current user's uid plus the session's toUid, read from the invite time or
        // the leave-message time depending on the mode. If that stored time falls on today, the
        // tap only shows a toast. Each mode keeps its own timestamp, so sending an invite does not
        // block leaving a message on the same day.
        boolean isAlreadyInvite = StringUtils.isSameDay(TextUtils.equals("1", msgType) ?
                CacheKeys.Companion.getInviteTime(CommonRouteHolder.INSTANCE.getYdlCommonRoute().getUid() + "", SessionHelper.getSession(message.getSessionId()).getSessionInfo().toUid) :
                CacheKeys.Companion.getLeaveMessageTime(CommonRouteHolder.INSTANCE.getYdlCommonRoute().getUid() + "", SessionHelper.getSession(message.getSessionId()).getSessionInfo().toUid));
        if (isAlreadyInvite) {
            if (TextUtils.equals("1", msgType)) {
                ToastUtils.showToast("已邀请");
            } else {
                ToastUtils.showToast("已留言");
            }
            return;
        }

        String alreadyInviteMsg = TextUtils.equals("1", msgType) ? "老师好，我想邀请您开通倾诉服务，您可以联系客服申请开通" : "老师好，我想找您倾诉，请尽快上线私聊我，我在等您";

        // This local message shadows the holder's message field. The field is therefore reached as
        // this.message here and as PhoneCallSystemNoticeViewHolder.this.message in the callback.
        // Changing those references to plain message would pick up the outgoing message instead.
        IMMessage message = MessageBuilder.createTextMessage(
                SessionHelper.getSession(this.message.getSessionId()).getSessionInfo().toUid, SessionTypeEnum.P2P,
                alreadyInviteMsg
                );
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The timestamp is written only on success, so after a failed send the daily check
                // stays open and the user can tap again.
                if (TextUtils.equals("1", msgType)) {
                    CacheKeys.Companion.saveInviteTime(CommonRouteHolder.INSTANCE.getYdlCommonRoute().getUid() + "",
                            SessionHelper.getSession(PhoneCallSystemNoticeViewHolder.this.message.getSessionId()).getSessionInfo().toUid, System.currentTimeMillis() + "");
                } else {
                    CacheKeys.Companion.saveLeaveMessageTime(CommonRouteHolder.INSTANCE.getYdlCommonRoute().getUid() + "",
                            SessionHelper.getSession(PhoneCallSystemNoticeViewHolder.this.message.getSessionId()).getSessionInfo().toUid, System.currentTimeMillis() + "");
                }
            }

            @Override
            public void onFailed(int code) {
                // Code 7101 shows a toast that the user has been blocked, 404 is ignored, and
                // every other code goes to the session's handleSendError.
                if (code == 7101) {
                    ToastUtils.showToast("您已被对方拉黑!");
                } else if (code != 404) {
                    SessionHelper.getSession(PhoneCallSystemNoticeViewHolder.this.message.getSessionId()).handleSendError(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
            }
        });

        // This runs right after the send is started, without waiting for the callback, so the
        // message is recorded whether or not the send succeeds.
        MessageSender.getInstance()
                .recordMessage(message);
    }
}
