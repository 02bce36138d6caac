// Stand-in for the NIM IM SDK's stored team (com.netease.nimlib.team): id, name, type and member accounts.
package com.netease.nimlib.team;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

public class TeamImpl implements Team {
    private final String id;
    private final String name;
    private final TeamTypeEnum type;
    private final List<String> accounts;

    public TeamImpl(String id, String name, TeamTypeEnum type, List<String> accounts) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.accounts = new ArrayList<>(accounts);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TeamTypeEnum getType() {
        return type;
    }

    @Override
    public int getMemberCount() {
        return accounts.size();
    }

    @Override
    public boolean isMyTeam() {
        return accounts.contains(NimCore.account());
    }

    public List<TeamMember> members() {
        List<TeamMember> members = new ArrayList<>();
        for (String account : accounts) {
            members.add(new Member(account));
        }
        return members;
    }

    private static class Member implements TeamMember {
        private final String account;

        Member(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getTeamNick() {
            // Always null in this stub, which keeps no team nicknames, unlike the SDK, which
            // returns a nick the member set.
            return null;
        }
    }
}
