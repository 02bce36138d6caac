// Stand-in for the NIM IM SDK's TeamServiceObserver (com.netease.nimlib.sdk.team): team changes. Nothing removes
// a team from the stand-in, so its observers are kept but never called.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

public interface TeamServiceObserver {
    void observeTeamRemove(Observer<Team> observer, boolean register);
}
