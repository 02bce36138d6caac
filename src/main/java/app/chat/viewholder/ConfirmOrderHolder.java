/*
 * Shows an order-confirmation card in chat and lets the user confirm it. bindContentView copies
 * the attachment fields into public fields that the click handlers read later. It then sets the
 * button state from two sources: the attachment status and the message's local extension keys
 * isSure and isExpired. Tapping the button sends a confirm request. On success, markConfirmed
 * greys the button, saves isSure on this message and marks queried messages for the same order
 * with isExpired, and one second later a comment page opens. Tapping the card opens the order
 * detail page or the attachment URL.
 */
package app.chat.viewholder;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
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
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.welreno.uikit.business.session.module.list.MsgAdapter;

import im.message.item.BaseMessageHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CreateOrderResult;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.config.AppUrls;

import consult.ConsultManager;

import app.net.common.RxHelper;

import toast.ToastUtils;

/**
 * 订单确认
 */
public class ConfirmOrderHolder extends BaseMessageHolder {

    private TextView titleView;
    private TextView dateView;
    private TextView typeView;
    private View rootView;
    private ImageView iconView;
    private TextView submitView;
    /**
     * url, orderId, serviceId and status hold the values of the attachment bound last, and
     * onItemClick, onConfirmClick and openOrderDetail read them from here.
     */
    public String url;
    public String orderId;  // 订单id
    public int status;  // 1:已确认
    public String serviceId;
    public boolean confirmed = false;

    public ConfirmOrderHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindContentView() {
        if (isReceivedMessage() == true) {
            setAvatarRightInVisibity();
        }
        else {
            setAvatarLeftInVisibity();
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CustomAttachmentConfirmOrder) {
            CustomAttachmentConfirmOrder orderAttachment = (CustomAttachmentConfirmOrder) attachment;
            titleView.setText(orderAttachment.title);
            dateView.setText(orderAttachment.bookingTime == null ? "" : orderAttachment.bookingTime);
            typeView.setText(orderAttachment.servicetype == null ? "" : orderAttachment.servicetype);
            url = orderAttachment.url;
            orderId = orderAttachment.orderId;
            serviceId = orderAttachment.serviceId;
            status = orderAttachment.status;
            // Status 1 means already confirmed: the button is disabled and hidden and the icon is
            // shown. When there is no local extension yet, markConfirmed stores isSure on the
            // message. It does this before the try block below reads the extension, so that block
            // sees isSure and keeps the grey state.
            if (status == 1) {
                submitView.setText("已确认");
                submitView.setEnabled(false);
                submitView.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_radius_gray_linear_12));
                iconView.setVisibility(View.VISIBLE);
                submitView.setVisibility(View.GONE);
                if (message.getLocalExtension() == null) {
                    markConfirmed();
                }
            }
            else {
                submitView.setText("确认");
                submitView.setEnabled(true);
                submitView.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_radius_green_linear_12));
                iconView.setVisibility(View.GONE);
                submitView.setVisibility(View.VISIBLE);
            }
            submitView.setOnClickListener(view -> {
                onConfirmClick(view);
            });
        }
        // The local extension overrides the status-based state, and isSure takes precedence over
        // isExpired. If either one is true, the button stays disabled as confirmed. If isSure is
        // false and status is not 1, the earlier state is left as it is. A value that is not a
        // Boolean throws on the cast, and the empty catch skips the rest, so hideItemBg still
        // runs.
        try {
            Map<String, Object> mMap = message.getLocalExtension();
            if (mMap != null) {
                Object isSure = mMap.get("isSure");
                Object isExpired = mMap.get("isExpired");
                if (isSure != null) {
                    boolean isSure1 = (boolean) isSure;
                    if (status == 1 || isSure1 == true) {
                        showSubmitState("已确认");
                    }
                }
                else if (isExpired != null) {
                    boolean isExpired1 = (boolean) isExpired;
                    if (isExpired1 == true) {
                        showSubmitState("已确认");
                    }
                }
                else {
                    // With neither key present, the button goes back to the enabled green confirm
                    // state. Its visibility and the icon keep whatever the status branch set.
                    confirmed = false;
                    submitView.setText("确认");
                    submitView.setEnabled(true);
                    submitView.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_radius_green_linear_12));
                }
            }
            else {
                confirmed = false;
                submitView.setText("确认");
                submitView.setEnabled(true);
                submitView.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_radius_green_linear_12));
            }
        }
        catch (Exception e) {
        }
        hideItemBg();
    }

    @Override
    public void onItemClick() {
        // Nothing opens when url is empty and orderId is null. A non-empty orderId wins over url
        // and opens the order detail page; an empty orderId falls back to url.
        if (TextUtils.isEmpty(url) && orderId == null) {
            return;
        }
        if (orderId != null && orderId.isEmpty() == false) {
            H5Params p = new H5Params(AppUrls.Companion.getOrderDetailUrl()
                    + (orderId.isEmpty() ? "" : orderId), null);
            NewH5Activity.launch(context, p);
        }
        else {
            NewH5Activity.launch(context, new H5Params(url, null));
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_custom_confirm_order;
    }

    @Override
    public void inflateContentView() {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        dateView = (TextView) view.findViewById(R.id.tv_date);
        typeView = (TextView) view.findViewById(R.id.tv_type);
        rootView = (View) view.findViewById(R.id.lin_root);
        iconView = (ImageView) view.findViewById(R.id.img_icon);
        submitView = (TextView) view.findViewById(R.id.tv_submit);
        // The avatar side and the card background are both chosen by message direction.
        if (isReceivedMessage() == true) {
            setAvatarRightInVisibity();
            rootView.setBackgroundResource(R.drawable.im_bg_radius_no_topleft_white_8);
        }
        else {
            setAvatarLeftInVisibity();
            rootView.setBackgroundResource(R.drawable.im_bg_radius_no_topright_white_8);
        }
    }

    /**
     * Puts the button in the disabled grey state with the given label. Unlike the status-1 branch,
     * it leaves the button visible and does not touch the icon.
     */
    private void showSubmitState(String msg) {
        submitView.setText(msg);
        submitView.setEnabled(false);
        submitView.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_radius_gray_linear_12));
    }

    private void onConfirmClick(View view) {
        ToastUtils.show(context, "发送中...");
        // serviceId is used as the request id, and orderId only when serviceId is null.
        // openOrderDetail makes the same choice when it builds the page path.
        String id = serviceId == null ? orderId : serviceId;
        Gson gson = new Gson();
        String json = gson.toJson(new CreateOrderResult(id, "3"));
        RequestBody dataBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable observable = ImRetrofitApi.Companion.getInstance().standardOrderServiceOperation(dataBody);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onConfirmSuccess can update views. A failure only shows the throwable's message as a
        // toast.
        observable.compose(RxHelper.resultJavaData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onConfirmSuccess(result), error -> ToastUtils.showMessage(((Throwable) error).getMessage()));
    }

    private void onConfirmSuccess(Object o) throws Exception {
        markConfirmed();
        // The Handler is created on the main thread, where the result arrives, so openOrderDetail
        // runs there after 1000 ms.
        new Handler().postDelayed(() -> openOrderDetail(), 1_000l);
    }

    private void openOrderDetail() {
        // The path is the comment-submit base, then ConsultManager.doctorId, a slash and the id.
        // For example, doctorId "d1", a null serviceId and orderId "42" give base + "d1/42".
        H5Params p = new H5Params(AppUrls.Companion.getCommentSubmitUrl()
                + ConsultManager.doctorId + "/" + (serviceId == null ? orderId : serviceId), null);
        NewH5Activity.launch(context, p);
    }

    /**
     * isSure is added to the existing extension map, or to a new one, and updateIMMessage saves it
     * so the flag is still there on later binds. Then up to 100 P2P messages of the session are
     * queried from offset 0.
     */
    private void markConfirmed() {
        showSubmitState("已确认");
        Map<String, Object> mMap = message.getLocalExtension();
        if (mMap == null)
            mMap = new HashMap<>();
        mMap.put("isSure", true);
        message.setLocalExtension(mMap);
        NIMClient.getService(MsgService.class).updateIMMessage(message);
        NIMClient.getService(MsgService.class).queryMessageList(message.getSessionId(), SessionTypeEnum.P2P, 0,100)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        // Every returned message whose confirm-order attachment has the same
                        // orderId gets its local extension replaced by a new map holding only
                        // isExpired true. It is then saved and refreshed, and rebinding shows it
                        // as confirmed. A null orderId matches nothing, messages outside the query
                        // are not touched, and query failures are ignored.
                        if (imMessages != null && imMessages.size() > 0) {
                            for (IMMessage msg : imMessages) {
                                MsgAttachment messageAttachment = msg.getAttachment();
                                if (messageAttachment instanceof CustomAttachmentConfirmOrder) {
                                    CustomAttachmentConfirmOrder confirmOrder = (CustomAttachmentConfirmOrder) messageAttachment;
                                    if (orderId != null && orderId.equals(confirmOrder.orderId)) {
                                        if (msg.getLocalExtension() == null) {
                                            Map<String, Object> mMap = new HashMap<>();
                                            mMap.put("isExpired", true);
                                            msg.setLocalExtension(mMap);
                                            NIMClient.getService(MsgService.class).updateIMMessage(msg);
                                            adapterOf(ConfirmOrderHolder.this).refreshMessage(msg);
                                        }
                                        else {
                                            Map<String, Object> mMap = new HashMap<>();
                                            mMap.put("isExpired", true);
                                            msg.setLocalExtension(mMap);
                                            NIMClient.getService(MsgService.class).updateIMMessage(msg);
                                            adapterOfHelper(ConfirmOrderHolder.this).refreshMessage(msg);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    public static MsgAdapter adapterOf(ConfirmOrderHolder holder) {
        return holder.getMsgAdapter();
    }

    public static MsgAdapter adapterOfHelper(ConfirmOrderHolder holder) {
        return holder.getMsgAdapter();
    }
}
