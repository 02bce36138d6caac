/*
 * Input-panel action that opens the user's order list in the web view activity, building the URL
 * from the configured API root.
 */
package com.welreno.im.session.action;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.welreno.im.R;
import com.welreno.nimbase.business.session.actions.BaseAction;

import app.config2.HttpConfig;

public class OrderAction extends BaseAction {

    public OrderAction() {
        super(R.drawable.im_btn_chat_orders, R.string.im_input_panel_order);
    }

    @Override
    public void onClick() {
        // The path is appended with no separator, so the API root must end with a slash; the
        // second argument is left null.
        H5Params h5Param = new H5Params(
                HttpConfig.Companion.getApiRoot()+"wb/user/order/list?needOrderHelperAlert=1",
                null);
        NewH5Activity.launch(getActivity(), h5Param);
    }
}
