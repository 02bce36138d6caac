/*
 * Renders a consultation-booked notification card in the chat list and opens a web page when it is
 * tapped. inflateContentView looks up the card's views once and picks a bubble shape from the
 * message direction. bindContentView copies the CustomAttachConsultSubScript fields into the
 * public fields and fills the views from them. onItemClick later reads url and newOrderId from
 * those same fields, so a tap depends on an earlier bind.
 */
package app.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachConsultSubScript;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import app.config.AppUrls;
import im.message.item.BaseMessageHolder;

/**
 * @ClassName: CustomConsultSubscribeHolder
 * @Description:提交咨询成功 自定义通知消息ViewHolder
 */
public class CustomConsultSubscribeHolder extends BaseMessageHolder {
    private View rootView;
    private TextView titleView;
    private TextView productNameView;
    private TextView consultDateView;
    private TextView consultTimeView;
    private TextView consultTypeView;
    private ImageView iconView;
    private TextView packageView;

    /**
     * These are filled from the attachment in bindContentView. When the attachment is of another
     * type they are not refreshed and keep whatever values the holder already held.
     */
    public String title;
    public String productName;
    public String consultDate;
    public String consultTime;
    public String consultType;
    public String url;
    public int flag;
    public byte isPackage;
    public String  newOrderId;


    public CustomConsultSubscribeHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_message_custom_consult_subscribe;
    }

    @Override
    public void inflateContentView() {
        rootView = view.findViewById(R.id.lin_root);
        titleView = view.findViewById(R.id.tv_title);
        productNameView = view.findViewById(R.id.tv_content);
        consultDateView = view.findViewById(R.id.tv_date);
        consultTimeView = view.findViewById(R.id.tv_time_long);
        consultTypeView = view.findViewById(R.id.tv_type);
        iconView = view.findViewById(R.id.img_icon);
        packageView = view.findViewById(R.id.tv_package);
        // Received messages hide the right-side avatar and use a bubble without a rounded top-left
        // corner. Sent messages mirror that on the other side.
        if (isReceivedMessage()) {
            setAvatarRightInVisibity();
            rootView.setBackgroundResource(R.drawable.im_bg_radius_no_topleft_white_8);

        } else {
            setAvatarLeftInVisibity();
            rootView.setBackgroundResource(R.drawable.im_bg_radius_no_topright_white_8);

        }

    }

    @Override
    public void bindContentView() {
        // The avatar side is set again on every bind, so it follows the direction of the message
        // now being shown.
        if (isReceivedMessage()) {
            setAvatarRightInVisibity();
        } else {
            setAvatarLeftInVisibity();
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CustomAttachConsultSubScript) {
            CustomAttachConsultSubScript customAttachConsultSubScript = (CustomAttachConsultSubScript) attachment;
            title = customAttachConsultSubScript.title;
            productName = customAttachConsultSubScript.productName;
            consultDate = customAttachConsultSubScript.consultDate;
            consultTime = customAttachConsultSubScript.consultTime;
            consultType = customAttachConsultSubScript.consultType;
            url = customAttachConsultSubScript.url;
            flag = customAttachConsultSubScript.flag;
            isPackage = customAttachConsultSubScript.isPackage;
            newOrderId=customAttachConsultSubScript.newOrderId;
        }
        titleView.setText(title);
        consultDateView.setText(consultDate);
        consultTimeView.setText(consultTime);
        consultTypeView.setText(consultType);
        // isPackage 2 shows the package label and puts two full-width spaces before the product
        // name. Any other value hides the label and shows the name unchanged.
        if (isPackage == 2) {
            packageView.setVisibility(View.VISIBLE);
            productNameView.setText("　　" + productName);
        } else {
            packageView.setVisibility(View.GONE);
            productNameView.setText(productName);
        }
        // flag 1 shows the icon and gives the title the im_color_00CC88 colour. Every other value
        // hides the icon and uses platform_color_242424.
        if (flag == 1) {
            // 有icon
            iconView.setVisibility(View.VISIBLE);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.im_color_00CC88));
        } else {
            // 无icon
            iconView.setVisibility(View.GONE);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.platform_color_242424));


        }
        hideItemBg();
    }


    @Override
    public void onItemClick() {
        // Nothing opens when url is empty and newOrderId is null. An empty newOrderId passes this
        // check and goes on to the url branch.
        if(TextUtils.isEmpty(url)&&newOrderId==null) return;
        // A non-empty order id takes priority over url. With newOrderId "123", the page is the
        // order-detail base URL from AppUrls followed by "123", and url is ignored.
        if(newOrderId!=null&&!newOrderId.isEmpty()){
            H5Params h5Params=new H5Params(AppUrls.Companion.getOrderDetailUrl()+(newOrderId.isEmpty()?"":newOrderId), null);
            NewH5Activity.launch(context,h5Params);
        }else {
            NewH5Activity.launch(context, new H5Params(url, null));
        }

    }


}
