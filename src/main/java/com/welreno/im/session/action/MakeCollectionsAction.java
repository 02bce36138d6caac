/*
 * Input-panel action that asks the session handler to start a collection for the chat's target
 * uid, and does nothing when the account has no handler.
 */
package com.welreno.im.session.action;

import com.welreno.im.R;
import com.welreno.nimbase.business.session.actions.BaseAction;

import session.SessionHelper;

public class MakeCollectionsAction extends BaseAction {


    public MakeCollectionsAction() {
        super(R.drawable.im_chatbar_make_money, R.string.im_input_panel_make_collections);
    }

    @Override
    public void onClick() {
        if (SessionHelper.getHandler(getAccount()) != null){
            // The target uid comes from the handler's own chat info, not from getAccount().
            SessionHelper.getHandler(getAccount()).makeCollection(SessionHelper.getHandler(getAccount()).getChatInfo().toUid);
        }
    }
}
