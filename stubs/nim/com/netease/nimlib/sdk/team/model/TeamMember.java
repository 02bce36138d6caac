// Stand-in for the NIM IM SDK's TeamMember (com.netease.nimlib.sdk.team.model): one account in a team.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface TeamMember extends Serializable {
    String getAccount();

    /** The member's name in the team, or null when none was set. */
    String getTeamNick();
}
