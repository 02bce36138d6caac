/*
 * Input-panel action that records a help click and then asks the session handler to open help.
 */
package com.welreno.im.session.action;

import com.welreno.im.R;
import com.welreno.nimbase.business.session.actions.BaseAction;

import session.SessionHelper;

import org.json.JSONObject;

public class HelpAction extends BaseAction {

    public HelpAction() {
        super(R.drawable.im_chatbar_colormore_help, R.string.im_input_panel_help);
    }

    @Override
    public void onClick() {
        // When no handler exists, the tracking call fails inside this try and is only logged, and
        // the null check below then skips opening help.
        try {
            JSONObject jsonObject =new JSONObject();
            jsonObject.put("button_name", "帮助");
            SessionHelper.getHandler(getAccount()).trackEvent("messageClick", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SessionHelper.getHandler(getAccount()) != null){
            SessionHelper.getHandler(getAccount()).openHelp();
        }
    }
}
