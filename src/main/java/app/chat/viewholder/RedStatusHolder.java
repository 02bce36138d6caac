/*
 * Shows a red packet status line with the keyword 红包 coloured, and loads the packet detail when
 * tapped. bindContentView builds the coloured text and keeps the pocket id. onItemClick follows
 * the same fetch, check and open flow as the red packet card, and the receive screen opens only
 * when the current user matches the detail's uid.
 */
package app.chat.viewholder;

import app.account.AccountFacade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.im.api.bean.ReceiveRedPacketParam;
import com.welreno.im.bean.RedPacketDetailCmd;
import com.welreno.im.http.ImRetrofitApi;
import com.welreno.im.session.extension.CustomAttachmentRedStatus;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import app.feedback.ErrorHandler;
import app.model.RedPacketDetail;
import app.net.common.RxHelper;
import app.user3.UserResponse;
import app.util.RequestParams;
import app.util.YdlUserManager;
import im.message.item.BaseMessageHolder;
import app.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RedStatusHolder extends BaseMessageHolder{
    private TextView statusView;
    private String pocketId;

    public RedStatusHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_red_status;
    }

    @Override
    public void inflateContentView() {
        statusView = (TextView) findViewById(R.id.message_receive_tv);
    }

    @Override
    public void bindContentView() {
        CustomAttachmentRedStatus redPacketAttachment
                = (CustomAttachmentRedStatus) message.getAttachment();
        // fromContent is used without a null check, so the attachment must carry it.
        String fromContent = redPacketAttachment.getFrom_content();
        Logger.d("from content: "+fromContent);
        pocketId = redPacketAttachment.getPocket_id();
        // Only the first occurrence is coloured, over exactly two characters. In "你领取了红包" the
        // keyword starts at index 4, so the span covers 4 to 6.
        int keyIndex = fromContent.indexOf("红包");
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(fromContent);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffd3574c);
        // indexOf returns -1 when the keyword is missing, and the text is then shown without
        // colour.
        if (keyIndex >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge
            // of the span.
            stringBuilder.setSpan(redSpan,keyIndex,keyIndex+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        statusView.setText(stringBuilder);
        hideItemBg();
        // Both the item background and the head are hidden, so the status line shows without an
        // avatar.
        hideHead();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItemClick() {
        RedPacketDetailCmd cmd = new RedPacketDetailCmd(pocketId);
        // subscribeOn placed after compose still moves the whole request onto the io scheduler,
        // because RxJava applies subscribeOn to the upstream source wherever it sits in the chain.
        ImRetrofitApi.Companion.getInstance().redPacketDetail(RequestParams.getMaps(cmd))
                .compose(RxHelper.INSTANCE.resultData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRedPacketDetailLoaded, this::onRedPacketError);
    }

    private void onRedPacketDetailLoaded(RedPacketDetail redPacketDetail) throws Exception {
        YdlUserManager.YDLUser user = YdlUserManager.getInstance().getUser(redPacketDetail.to_uid);
        // The receive screen opens only when the current uid, as a string, equals the detail's
        // uid. context must be an Activity for the cast below.
        if((AccountFacade.INSTANCE.getUserInfo().getUid()+"").equals(redPacketDetail.uid)){
            AccountFacade demo = AccountFacade.INSTANCE;;
            UserResponse.UserInfo2 userInfo = demo.getUserInfo();
            ReceiveRedPacketParam param = new ReceiveRedPacketParam(
                    redPacketDetail.status,
                    redPacketDetail.money,
                    userInfo.getNick_name(),
                    userInfo.getHead(),
                    user.getAvatar(),
                    user.getNickName(),
                    redPacketDetail.get_time
            );
            demo.receiveRedPacketIntent((Activity) context, param);
        }


    }

    private void onRedPacketError(Throwable throwable) throws Exception {
        ErrorHandler.Companion.handle(context, throwable);
    }
}
