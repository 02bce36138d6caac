// Stand-in for the NIM IM SDK's Team (com.netease.nimlib.sdk.team.model): a group chat.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    TeamTypeEnum getType();

    int getMemberCount();

    /** Whether the logged-in account is still a member. */
    boolean isMyTeam();
}
