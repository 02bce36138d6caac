/*
 * Updates arrive as a list of teams, while each removal carries a single team.
 */
package teams;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/** Hears of changes to the teams the IM side knows. */
public interface TeamObserver {
    void onUpdateTeams(List<Team> teams);

    void onRemoveTeam(Team team);
}
