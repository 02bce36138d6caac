/*
 * Shows a greeting image for the first Lingxi message and opens greetUrl in the H5 page when
 * tapped. The image size is set after a delay, once the content container has a measured width.
 * greetVideo is stored but never read here.
 */
package app.chat.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import imageloader.ImageLoader;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachLingxiFirstQuestion;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

/**
 * 灵犀第一条消息提供者
 */

public class LingxiFirstQuestionHolder extends BaseMessageHolder {
    private String greetVideo;
    private String greetUrl;
    private String greetImage;
    private ImageView firstQuestionView;
    public LingxiFirstQuestionHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        avatarRight.setVisibility(View.INVISIBLE);
        CustomAttachLingxiFirstQuestion msgItem = (CustomAttachLingxiFirstQuestion) message.getAttachment();
        greetUrl = msgItem.greetUrl;
        greetVideo = msgItem.greetVideo;
        greetImage = msgItem.greetImage;
        ImageLoader.with(context).load(greetImage).into(firstQuestionView);
        // The 200 ms delay gives the container time to be laid out. If it had not been laid out,
        // getWidth would return 0 and the image would collapse.
        contentContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both getters return contentContainer, so the image is as wide as the container
                // and 13/15 of that width tall, using integer division. For example, a width of
                // 300 gives 300/15*13 = 260.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getContentLayout().getWidth(), getContentFrame().getWidth() / 15 * 13);
                getFirstQuestionImage().setLayoutParams(params);
                getFirstQuestionImage().postInvalidate();
            }
        }, 200);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_nim_lingxi_first_question;
    }

    private FrameLayout getContentLayout() {
        return contentContainer;
    }

    private FrameLayout getContentFrame() {
        return contentContainer;
    }

    private ImageView getFirstQuestionImage() {
        return firstQuestionView;
    }


    @Override
    public void inflateContentView() {
        firstQuestionView = (ImageView) findViewById(R.id.first_question);
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        // A null or empty greetUrl means a tap does nothing beyond the base behavior.
        if(greetUrl!=null && greetUrl.length()>0){
            NewH5Activity.launch(context,new H5Params(greetUrl,null));
        }

    }

}
