/*
 * Renders a chat message that reports a finished order, showing its title, duration and service
 * type with a confirm button, and lets the user confirm that the order is complete.
 * bindContentView sets the button from the attachment's status, then lets the message's local
 * extension keys "isSure" and "isExpired" override it. Tapping the button calls affirmComplete; on
 * success, markConfirmed saves "isSure" locally and marks as expired each confirm-order message
 * for the same order among up to 100 queried messages of the session. Tapping the card opens an H5
 * page for the order detail or for the attachment's url, using the fields copied on the last bind.
 */
package app.chat.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.http.ImRetrofitApi;
import com.welreno.im.session.extension.CustomAttachmentConfirmOrder;
import com.welreno.im.session.extension.CustomAttachmentOrderAlreadyDone;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.welreno.uikit.business.session.module.list.MsgAdapter;

import im.message.item.BaseMessageHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppUrls;
import app.net.common.RxHelper;
import toast.ToastUtils;

public class AlreadyDoneOrderHolder extends BaseMessageHolder {
    private TextView titleView;
    private TextView dateView;
    private TextView typeView;
    private TextView submitButton;
    private View rootView;
    private ImageView iconView;
    /**
     * status, url and orderId are copied from the attachment on every bind, and the click handlers
     * read them, so they always reflect the most recently bound message.
     */
    public int status;
    public boolean confirmed = false;
    public String url;
    public String orderId;

    public AlreadyDoneOrderHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Both static accessors return the same adapter. The anonymous query callback in markConfirmed
     * uses them to reach this holder's adapter and redraw the messages it changed.
     */
    public static MsgAdapter getAdapterOf(AlreadyDoneOrderHolder holder) {
        return holder.getMsgAdapter();
    }

    public static MsgAdapter getAdapterOfConfirm(AlreadyDoneOrderHolder holder) {
        return holder.getMsgAdapter();
    }

    @Override
    public int getContentResId() {
        // Sent and received messages share one layout; only the bubble background and the hidden
        // avatar side differ, as set in inflateContentView.
        return R.layout.im_ui_message_custom_order_alreadydone;
    }

    @Override
    public void inflateContentView() {
        titleView = view.findViewById(R.id.tv_title);
        dateView = view.findViewById(R.id.tv_date);
        typeView = view.findViewById(R.id.tv_type);
        rootView = view.findViewById(R.id.lin_root);
        iconView = view.findViewById(R.id.img_icon);
        submitButton = view.findViewById(R.id.tv_submit);

        // A received message hides the right-hand avatar and uses a bubble without a rounded
        // top-left corner. A sent message hides the left avatar and drops the top-right rounding.
        if (isReceivedMessage()) {
            setAvatarRightInVisibity();
            rootView.setBackgroundResource(R.drawable.im_bg_radius_no_topleft_white_8);
        } else {
            setAvatarLeftInVisibity();
            rootView.setBackgroundResource(R.drawable.im_bg_radius_no_topright_white_8);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindContentView() {
        // The avatar side is set again on every bind, so it matches whichever message is currently
        // bound.
        if (isReceivedMessage()) {
            setAvatarRightInVisibity();
        } else {
            setAvatarLeftInVisibity();
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CustomAttachmentOrderAlreadyDone) {
            CustomAttachmentOrderAlreadyDone orderAlreadyDone = (CustomAttachmentOrderAlreadyDone) attachment;
            titleView.setText(orderAlreadyDone.title);
            dateView.setText(orderAlreadyDone.consultDuration != null ? orderAlreadyDone.consultDuration : "");
            typeView.setText(orderAlreadyDone.serviceType != null ? orderAlreadyDone.serviceType : "");
            url = orderAlreadyDone.url;
            orderId = orderAlreadyDone.orderId;
            this.status = orderAlreadyDone.status;
            // Status 1 means the attachment already reports the order as confirmed: the icon is
            // shown, the button is hidden, and markConfirmed runs on each such bind, saving
            // "isSure" and querying the session again. Any other status shows the enabled green
            // "确认" (confirm) button without the icon.
            if (status == 1) {
                submitButton.setText("已确认");
                submitButton.setEnabled(false);
                submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_gray_linear_12));

                iconView.setVisibility(View.VISIBLE);

                submitButton.setVisibility(View.GONE);
                markConfirmed();
            } else {
                submitButton.setText("确认");
                submitButton.setEnabled(true);
                submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green_linear_12));

                iconView.setVisibility(View.GONE);

                submitButton.setVisibility(View.VISIBLE);
            }

            // The listener is set only when the attachment has the expected type, so other
            // attachments leave whatever listener an earlier bind set.
            submitButton.setOnClickListener(this::onSubmitClick);
        }

        // The local extension overrides the attachment state. If "isSure" is present, the button
        // is grayed when status is 1 or isSure is true; for example, status 0 with isSure false
        // keeps the enabled button set above. "isExpired" is checked only when "isSure" is absent.
        // With neither key, or with no extension, the text, enabled flag and background are reset,
        // but visibility is not, so a status-1 button stays hidden. A non-Boolean value makes the
        // cast throw, and the empty catch leaves the state as far as it got.
        try {
            Map<String, Object> extensionValue = message.getLocalExtension();
            if (extensionValue != null) {
                Object isSure = extensionValue.get("isSure");
                Object isExpired = extensionValue.get("isExpired");
                if (isSure != null) {
                    if (status==1||(Boolean) isSure) {
                        showButtonState("已确认");
                    }
                } else {
                    if (isExpired != null) {
                        if ((Boolean) isExpired) {
                            showButtonState("已确认");
                        }
                    } else {
                        confirmed = false;
                        submitButton.setText("确认");
                        submitButton.setEnabled(true);
                        submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green_linear_12));
                    }
                }

            } else {
                confirmed = false;
                submitButton.setText("确认");
                submitButton.setEnabled(true);
                submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green_linear_12));
            }
        } catch (Exception e) {

        }

        hideItemBg();
    }

    @Override
    public void onItemClick() {
        // Returns early only when url is empty and orderId is null. An empty but non-null orderId
        // falls through to the url branch below.
        if (TextUtils.isEmpty(url) && orderId == null) {
            return;
        }
        // A non-empty orderId takes precedence over url. The id is appended to the order-detail
        // URL as-is, with no separator, so that URL must already end where the id belongs.
        if (orderId != null && !orderId.isEmpty()) {
            String path = AppUrls.Companion.getOrderDetailUrl();
            path = path + (orderId.isEmpty() ? "" : orderId);
            H5Params h5Params = new H5Params(path, null);
            NewH5Activity.launch(context, h5Params);
        } else {
            H5Params h5Params = new H5Params(url, null);
            NewH5Activity.launch(context, h5Params);
        }

    }

    private void onSubmitClick(View view) {
        // Shows a "sending" toast, then posts affirmComplete for the bound orderId on an IO
        // thread. The result is observed on the main thread because onAffirmResult changes views.
        // On error, only the message is toasted and the button stays enabled, so the user can tap
        // again.
        ToastUtils.showToast(context, "发送中...");

        ImRetrofitApi.Companion.getInstance()
                .affirmComplete(orderId).compose(RxHelper.resultJavaData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                            onAffirmResult(x);
                        },
                        e -> {
                            ToastUtils.toast(e.getMessage());

                        });
    }

    /**
     * The response value is ignored: any successful emission after resultJavaData marks the order
     * as confirmed.
     */
    private void onAffirmResult(Object x) throws Exception {
        markConfirmed();
    }

    /**
     * Shows the confirmed look, merges isSure=true into the existing local extension (or a new
     * map), and saves it with updateIMMessage so later binds keep the state. It then queries up to
     * 100 messages from offset 0 of this P2P session and expires every matching confirm-order
     * message. The save happens before the query, so a failed query still leaves this message
     * confirmed.
     */
    private void markConfirmed() {
        showButtonState("已确认");
        Map<String, Object> extensionValue = message.getLocalExtension();;
        if (extensionValue==null)
            extensionValue = new HashMap<>();

        extensionValue.put("isSure", true);

        message.setLocalExtension(extensionValue);
        NIMClient.getService(MsgService.class).updateIMMessage(message);

        // 将同一订单的确认消息标记为已过期
        NIMClient.getService(MsgService.class).queryMessageList(message.getSessionId(), SessionTypeEnum.P2P, 0, 100).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> imMessages) {
                if (imMessages != null && imMessages.size() > 0) {
                    for (IMMessage msg : imMessages) {
                        MsgAttachment msgAttachment = msg.getAttachment();
                        if (msgAttachment instanceof CustomAttachmentConfirmOrder) {
                            CustomAttachmentConfirmOrder confirmAttachment = (CustomAttachmentConfirmOrder) msgAttachment;
                            // Both branches below do the same work. They replace the matching
                            // message's local extension with a new map holding only
                            // isExpired=true, which drops any keys it had, then save the message
                            // and ask the adapter to redraw it.
                            if (confirmAttachment.orderId.equals(orderId)) {
                                if (msg.getLocalExtension() == null) {
                                    Map<String, Object> extensionValue = new HashMap<>();
                                    extensionValue.put("isExpired", true);
                                    msg.setLocalExtension(extensionValue);
                                    NIMClient.getService(MsgService.class).updateIMMessage(msg);
                                    AlreadyDoneOrderHolder.getAdapterOf(AlreadyDoneOrderHolder.this).refreshMessage(msg);
                                } else {
                                    Map<String, Object> extensionValue = new HashMap<>();
                                    extensionValue.put("isExpired", true);
                                    msg.setLocalExtension(extensionValue);
                                    NIMClient.getService(MsgService.class).updateIMMessage(msg);
                                    AlreadyDoneOrderHolder.getAdapterOfConfirm(AlreadyDoneOrderHolder.this).refreshMessage(msg);
                                }

                            }
                        }


                    }
                }

            }

            // Query failures and exceptions are ignored; related confirm messages are then simply
            // not expired.
            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });


    }

    /**
     * This is the shared confirmed look: it sets the given text, disables the button and applies
     * the gray background. Visibility is left as it is.
     */
    private void showButtonState(String text) {
        submitButton.setText(text);
        submitButton.setEnabled(false);
        submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_gray_linear_12));
    }

}
