/*
 * onActivityCreated fills in a SessionConfig whose target uid is the team id before calling the
 * parent; the two loading hooks are emptied; canSendMessage also requires a team set through
 * setTeam.
 */
package com.welreno.uikit.business.session.fragment;

import android.os.Bundle;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import session.SessionConfig;
import session.SessionHelper;

/**
 * The chat of a team: the message fragment for the team's session, with the team as the peer when the
 * opener gave no session state. Only a member of the team can send in it. A team is no doctor: its chat asks for no
 * consultation state or expert.
 */
public class YDLTeamMessageFragment extends YDLMessageFragment {
    /**
     * Null until setTeam is called; while null, canSendMessage refuses every message.
     */
    private Team team;

    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String teamId = getArguments().getString("account");
        // Done ahead of super.onActivityCreated so the config exists when the parent's set-up
        // runs; an existing config is left untouched.
        if (SessionHelper.getSession(teamId) == null) {
            SessionConfig config = new SessionConfig();
            config.getSessionInfo().toUid = teamId;
            SessionHelper.registerSessionConfig(teamId, config);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadInquiryStatus() {
    }

    @Override
    protected void loadExpert() {
    }

    @Override
    public boolean canSendMessage(IMMessage message) {
        return team != null && team.isMyTeam() && super.canSendMessage(message);
    }
}
