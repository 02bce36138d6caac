/*
 * Each call carries a whole list, so a single event can cover many members at once.
 */
package teams;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/** Hears of changes to the members of the teams the IM side knows. */
public interface TeamMemberObserver {
    void onUpdateTeamMember(List<TeamMember> members);

    void onRemoveTeamMember(List<TeamMember> members);
}
