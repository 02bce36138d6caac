// Stand-in for the NIM IM SDK's TeamService (com.netease.nimlib.sdk.team): the teams of the logged-in account.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.Team;

public interface TeamService {
    /** The team of that id from the local store, or null when the account is in no such team. */
    Team queryTeamBlock(String teamId);
}
