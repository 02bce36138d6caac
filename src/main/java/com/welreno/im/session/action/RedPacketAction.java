/*
 * Input-panel action that hands red-packet sending to the session handler of the account shown in
 * the hosting message activity, and skips it when there is no handler.
 */
package com.welreno.im.session.action;

import com.welreno.im.R;
import com.welreno.nimbase.business.session.actions.BaseAction;
import com.welreno.uikit.business.session.activity.YDLP2PMessageActivity;

import session.SessionHelper;

public class RedPacketAction extends BaseAction {
    public RedPacketAction() {
        super(R.drawable.im_btn_redpacket_action_icn, R.string.im_input_redpacket_action_text);
    }

    @Override
    public void onClick() {
        // The account is read from the activity's message fragment rather than from getAccount(),
        // so this only works when hosted by YDLP2PMessageActivity; any other activity makes the
        // cast throw.
        if (SessionHelper.getHandler(((YDLP2PMessageActivity)getActivity()).getMessageFragment().getContainer().getSessionData().account) != null){
            SessionHelper.getHandler(((YDLP2PMessageActivity)getActivity()).getMessageFragment().getContainer().getSessionData().account).sendRedPacket(getActivity());
        }
    }
}
