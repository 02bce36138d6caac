// Stand-in for the NIM IM SDK's TeamService (com.netease.nimlib.sdk.team): the teams of the logged-in account.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamService {
    /** The team of that id from the local store, or null when the account is in no such team. */
    Team queryTeamBlock(String teamId);

    /** The team of that id; fails with 803 when there is none. */
    InvocationFuture<Team> queryTeam(String teamId);

    /** The team's members; fails with 803 when there is no such team. */
    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);
}
