/*
 * Holds an evaluation card. bindContentView stores the user URL, doctor URL and order id from a
 * CustomAttachmentEvaluate. onItemClick builds the evaluation page address from them and opens it
 * in NewH5Activity.
 */
package app.chat.viewholder;

import android.widget.TextView;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.im.session.extension.CustomAttachmentEvaluate;
import com.welreno.nimbase.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.message.item.BaseMessageHolder;

public class EvaluateHolder extends BaseMessageHolder{
    private TextView evaluateTitleView;
    private TextView flagView;
    private TextView checkView;

    /**
     * These are read by onItemClick, so a tap relies on bindContentView having run first for this
     * message.
     */
    private String userUrl;
    private String docUrl;
    private String orderId;

    public EvaluateHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.im_ui_p2p_evaluate;
    }

    @Override
    public void inflateContentView() {
        evaluateTitleView = (TextView) view.findViewById(R.id.evaluate_title);
        flagView = (TextView) view.findViewById(R.id.tv_flag);
        checkView = (TextView) view.findViewById(R.id.check);

    }

    @Override
    public void bindContentView() {
        CustomAttachmentEvaluate customAttachmentEvaluate = (CustomAttachmentEvaluate)message.getAttachment();
        userUrl = customAttachmentEvaluate.getUser_url();
        docUrl = customAttachmentEvaluate.getDoc_url();
        orderId = customAttachmentEvaluate.getOrderid();

    }

    @Override
    public void onItemClick() {
        // The order id is appended as a query parameter, so userUrl is expected to have no query
        // string of its own. For example, userUrl "p" with orderId "42" gives "p?orderid=42".
        H5Params h5Params = new H5Params(userUrl+"?orderid="+orderId, null);
        NewH5Activity.launch(view.getContext(),h5Params);
    }
}
