/*
 * Shows a consult-introduction card. bindContentView stores the attachment's url and title, sets
 * the title and a fixed label on the views, and a tap opens the stored url in an in-app web page.
 */
package app.chat.viewholder;

import android.widget.TextView;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachConsult;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

public class ConsultHolder extends BaseMessageHolder {
    private String url;
    private String title;
    private TextView titleView;
    private TextView flagView;
    private TextView checkView;

    public ConsultHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        // The attachment must be a CustomAttachConsult; any other type fails this cast.
        CustomAttachConsult attachEvaluate = (CustomAttachConsult) message.getAttachment();
        url = attachEvaluate.getUrl();
        title = attachEvaluate.getTitle();
        titleView.setText(title);
        flagView.setText("咨询介绍");
    }

    @Override
    public void onItemClick() {
        NewH5Activity.launch(view.getContext(), new H5Params(url, null));
    }

    @Override
    public int getContentResId() {
        // The card uses the im_ui_p2p_evaluate layout, so inflateContentView looks up that
        // layout's ids.
        return R.layout.im_ui_p2p_evaluate;
    }

    @Override
    public void inflateContentView() {
        titleView = view.findViewById(R.id.evaluate_title);
        flagView = view.findViewById(R.id.tv_flag);
        checkView = view.findViewById(R.id.check);
    }
}
