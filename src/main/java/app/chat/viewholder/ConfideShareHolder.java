/*
 * Renders a chat message that shares a confide item. On bind it copies the URL, price and type
 * from the attachment, hides one avatar based on message direction, and fills the price view. On a
 * tap that passes the fast-click guard, it asks the server for the sender's confide status for the
 * current user. When the reply code is "200", it checks four status flags in a fixed order and
 * shows a toast for the first one that is not 1. Only when all four flags equal 1 does it open
 * shareUrl in the H5 page. The disposable field tracks the one in-flight request, so a repeat tap
 * cancels the earlier one.
 */
package app.chat.viewholder;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.http.ImRetrofitApi;
import com.welreno.im.session.extension.CustomAttachmentShareMsg;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import app.account.AccountFacade;
import app.feedback.ErrorHandler;
import app.model.ConfideStatus;
import app.net.common.ApiResponse;
import app.user3.UserResponse;
import app.util.ClickGuard;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import toast.ToastUtils;

/**
 * 自定义的消息分享小心事
 */

public class ConfideShareHolder extends BaseMessageHolder {
    /**
     * Found once in inflateContentView and reused on every bind.
     */
    private TextView moneyView;
    private TextView confideView;
    /**
     * Kept from the last bind that had a CustomAttachmentShareMsg. When the attachment is some
     * other type, shareType, shareUrl and sharePrice keep their earlier values.
     */
    private int shareType;
    public String shareUrl;
    public String sharePrice;
    /**
     * Subscription of the latest status request. It is replaced on each tap.
     */
    private Disposable disposable;

    public ConfideShareHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CustomAttachmentShareMsg) {
            CustomAttachmentShareMsg customAttachmentShareMsg = (CustomAttachmentShareMsg) attachment;
            shareUrl = customAttachmentShareMsg.getShareUrl();
            sharePrice = customAttachmentShareMsg.getSharePrice();
            shareType = customAttachmentShareMsg.getShareType();
        }
        // A received message hides the right avatar and a sent one hides the left.
        if(isReceivedMessage()){
            setAvatarRightInVisibity();
        }else{
            setAvatarLeftInVisibity();
        }
        // Only share type 3 shows a price; other types clear moneyView.
        if (shareType == 3) {
            moneyView.setText(sharePrice);
        } else {
            moneyView.setText("");
        }
    }

    @Override
    public int getContentResId() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CustomAttachmentShareMsg) {
            CustomAttachmentShareMsg customAttachmentShareMsg = (CustomAttachmentShareMsg) attachment;
            int shareType = customAttachmentShareMsg.getShareType();
            // Every branch and the fallback return the same layout, so the share type has no
            // effect on which layout is inflated.
            if (shareType == 0) {
                return R.layout.im_ui_message_custom_confide;
            } else if (shareType == 1) {
                return R.layout.im_ui_message_custom_confide;
            } else if (shareType == 2) {
                return R.layout.im_ui_message_custom_confide;
            } else if (shareType == 3) {
                return R.layout.im_ui_message_custom_confide;
            }
        }
        return R.layout.im_ui_message_custom_confide;
    }

    @Override
    public void inflateContentView() {
        moneyView = (TextView) view.findViewById(com.welreno.im.R.id.tv_confide_money);
        confideView = (TextView) view.findViewById(com.welreno.im.R.id.tv_confide);
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        // Quick repeat taps return here, before any request is sent.
        if (ClickGuard.isFastClick()) return;
        requestConfideStatus();
    }


    /**
     * 查询是否在线
     */
    @SuppressLint("CheckResult")
    private void requestConfideStatus() {
        // Dispose any request still running before starting a new one, so two replies cannot both
        // act on the same holder.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        UserResponse userResponse = AccountFacade.INSTANCE.getUserResponse();
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because the handlers show toasts and start an Activity.
        disposable = ImRetrofitApi.Companion.getInstance().getPushConfideStatus(userResponse.getUid(), message.getFromAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    handleConfideStatus(apiResponse);
                }, throwable -> {
                    handleError(throwable);
                });
    }

    /**
     * 处理异常捕获
     *
     * @param throwable
     */
    private void handleError(Throwable throwable) throws Exception {
        ErrorHandler.Companion.handle(context, throwable);
    }

    /**
     * 处理小心事是否在线状态
     *
     * @param apiResponse
     */
    private void handleConfideStatus(ApiResponse<ConfideStatus> apiResponse) throws Exception {
        // A code other than "200" does nothing: no toast and no navigation.
        if ("200".equals(apiResponse.code)) {
            ConfideStatus response = apiResponse.data;
            // The checks run in order (open, online, reducible, status). For example, a reply with
            // open=1 and online=0 shows only the offline toast and stops there.
            if (response.isOpen() != 1) {
                ToastUtils.show(view.getContext().getString(com.welreno.im.R.string.im_push_confide_msg_unopened));
                return;
            }
            if (response.isOnline() != 1) {
                ToastUtils.show(view.getContext().getString(com.welreno.im.R.string.im_push_confide_msg_offline));
                return;
            }
            if (response.isReducible() != 1) {
                ToastUtils.show(view.getContext().getString(com.welreno.im.R.string.im_push_confide_msg_busy));
                return;
            }
            if (1 != response.isStatus()) {
                ToastUtils.show(view.getContext().getString(com.welreno.im.R.string.im_push_confide_msg_calling));
                return;
            }

            // This is reached only when all four flags equal 1. The page opened is the shareUrl
            // saved at bind time.
            NewH5Activity.launch(view.getContext(), new H5Params(shareUrl, null));
        }

    }

}
