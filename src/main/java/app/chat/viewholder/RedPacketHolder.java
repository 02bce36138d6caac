/*
 * Shows a red packet message with its title and loads the packet detail from the server when
 * tapped. bindContentView keeps the pocket id that onItemClick sends. The reply reaches
 * onRedPacketDetailLoaded on the main thread, and failures go to ErrorHandler.
 */
package app.chat.viewholder;

import app.account.AccountFacade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welreno.im.R;
import com.welreno.im.api.bean.ReceiveRedPacketParam;
import com.welreno.im.bean.RedPacketDetailCmd;
import com.welreno.im.http.ImRetrofitApi;
import com.welreno.im.session.extension.CustomAttachRedPacket;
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

public class RedPacketHolder extends BaseMessageHolder{
    private View rootView;
    private String title;
    private String pocketId;

    public RedPacketHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_red_packet;
    }

    @Override
    public void inflateContentView() {
        rootView = findViewById(R.id.message_red_packet);
    }

    @Override
    public void bindContentView() {
        CustomAttachRedPacket redPacketAttachment = (CustomAttachRedPacket) message.getAttachment();
        pocketId = redPacketAttachment.getPocket_id();
        title = (redPacketAttachment.getTitle());
        Logger.d("get title: "+title);
        // The title view is looked up under rootView on every bind instead of being cached in
        // inflateContentView.
        TextView textView = rootView.findViewById(R.id.packet_title);
        textView.setText(title);
        hideItemBg();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItemClick() {
        RedPacketDetailCmd cmd = new RedPacketDetailCmd(pocketId);
        // The request runs on the io scheduler. resultData turns the response into the
        // RedPacketDetail the subscriber takes, before observeOn moves delivery to the main
        // thread.
        ImRetrofitApi.Companion.getInstance().redPacketDetail(RequestParams.getMaps(cmd))
                .subscribeOn(Schedulers.io())
                .compose(RxHelper.INSTANCE.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRedPacketDetailLoaded, this::onRedPacketError);
    }

    private void onRedPacketDetailLoaded(RedPacketDetail redPacketDetail) throws Exception {
        // The recipient's profile is looked up in YdlUserManager by to_uid and supplies the other
        // party's avatar and nickname.
        YdlUserManager.YDLUser user = YdlUserManager.getInstance().getUser(redPacketDetail.to_uid);
        // The current uid is turned into a string and compared with the detail's uid. The receive
        // screen opens only on a match; otherwise the tap has no visible effect.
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
            // context is cast to Activity, so the holder must be shown inside one.
            demo.receiveRedPacketIntent((Activity) context, param);
        }


    }

    private void onRedPacketError(Throwable throwable) throws Exception {
        ErrorHandler.Companion.handle(context, throwable);
    }


}
