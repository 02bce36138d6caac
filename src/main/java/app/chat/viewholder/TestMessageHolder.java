/*
 * Shows a test card with a title, a cover image and a flag label. It keeps the attachment's url
 * and share_url for use when the card is tapped.
 */
package app.chat.viewholder;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import imageloader.ImageLoader;

import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachmentTest;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

import toast.ToastUtils;

public class TestMessageHolder extends BaseMessageHolder {

    private TextView titleView;
    private TextView checkView;
    private ImageView coverImage;
    /**
     * The fields below are filled on each bind and read again in onItemClick.
     */
    private TextView flagView;//测试题和测试结果
    private  String title;
    private  String img;
    private  String url;
    private  int flag;
    private  String shareUrl;
    public TestMessageHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        CustomAttachmentTest test= (CustomAttachmentTest) message.getAttachment();
        title = test.getTitle();
        img = test.getImg();
        url = test.getUrl();
        flag = test.getFlag();
        shareUrl = test.getShare_url();
        // Flag 1 sets the text to "测试题" in black and flag 2 sets it to "测试结果" in white. Any other
        // flag leaves the label text and colors from the previous bind.
        if (flag == 1) {
            flagView.setText("测试题");
            checkView.setTextColor(Color.BLACK);
            titleView.setTextColor(Color.BLACK);
            flagView.setTextColor(Color.BLACK);
        } else if (flag == 2) {
            flagView.setText("测试结果");
            checkView.setTextColor(Color.WHITE);
            titleView.setTextColor(Color.WHITE);
            flagView.setTextColor(Color.WHITE);
        }
        titleView.setText(title);
        // The cover is center-cropped to fill coverImage.
        ImageLoader.with(context).load(img).centerCrop().into(coverImage);

    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_p2p_send_test;
    }

    @Override
    public void inflateContentView() {
        titleView = (TextView) view.findViewById(com.welreno.im.R.id.test_title);
        coverImage = (ImageView) view.findViewById(com.welreno.im.R.id.test_iv);
        flagView = (TextView) view.findViewById(com.welreno.im.R.id.tv_flag);
        checkView = (TextView) view.findViewById(com.welreno.im.R.id.check);
    }

    @Override
    public void onItemClick() {
            // Removes a single trailing "?", for example "a.html?" becomes "a.html". The change is
            // stored back into the url field, so each later tap strips one more trailing "?".
            if(url != null && url.endsWith("?")) {
                url = url.substring(0, url.length() - 1);
            }
            // Only flag 1 is handled here. The URL falls back to shareUrl when url is null, and a
            // toast is shown when both are null.
            if(flag==1) {
                String testUrl = url == null ? shareUrl : url;
                if(testUrl==null){
                    ToastUtils.show("参数错误");
                }
            }
    }
}
