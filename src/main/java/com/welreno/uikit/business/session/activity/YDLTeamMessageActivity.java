/*
 * Hosts a team chat screen built around a YDLTeamMessageFragment. start puts the team id, the
 * customization, a back-navigation class and an optional anchor message into the intent and
 * registers the team's SessionConfig. On creation the activity attaches itself to that config,
 * registers team, member and friend observers, and loads the team from the provider cache or the
 * server. Each loaded or updated team goes through updateTeamInfo, which refreshes the fragment,
 * the title and the invalid-team tip. A failed server fetch shows a toast and closes the screen,
 * and drafts are restored in onResume and saved in onDestroy through the SessionConfig.
 */
package com.welreno.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.welreno.im.R;
import com.welreno.nimbase.api.model.session.SessionCustomization;
import com.welreno.uikit.business.session.fragment.YDLMessageFragment;
import com.welreno.uikit.business.session.fragment.YDLTeamMessageFragment;
import com.welreno.uikit.custom.widget.TitleBarBottom;

import callback.RequestCallback2;

import friend.FriendObserver;

import teams.TeamMemberObserver;
import teams.TeamObserver;

import config.SwitchUtils;

import java.util.ArrayList;
import java.util.List;

import session.SessionConfig;
import session.SessionHelper;

import toast.ToastUtils;

import nim.NimServices;

public class YDLTeamMessageActivity extends YDLBaseMessageActivity {

    /**
     * Activity class read from the backToClass extra; when it is set, pressing back opens that
     * activity with CLEAR_TOP and SINGLE_TOP.
     */
    private Class<? extends Activity> backToClass;

    /**
     * Set by createMessageFragment; the observers and updateTeamInfo use it to push team data and
     * trigger list refreshes.
     */
    private YDLTeamMessageFragment teamFragment;

    /**
     * The last team passed to updateTeamInfo; it stays null until the first load, and the team
     * observer matches incoming events against its id.
     */
    private Team team;

    private View invalidTeamView;

    private TextView invalidTeamText;

    /**
     * Unlike the P2P screen, builds a new fragment on every call and overwrites teamFragment with
     * it.
     */
    @Override
    public YDLMessageFragment createMessageFragment() {
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("type", SessionTypeEnum.Team);
        teamFragment = new YDLTeamMessageFragment();
        teamFragment.setArguments(extras);
        teamFragment.setContainerId(R.id.message_fragment_container);
        return teamFragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.im_ydl_nim_team_message_activity;
    }

    @Override
    public void initToolBar() {
        titleBar = (TitleBarBottom) findViewById(R.id.titlebar);
        titleBar.setmMinTitleVisiable(View.GONE);
        // The right-side title drawable is shown only when SwitchUtils reports the switch as
        // enabled.
        if (!SwitchUtils.isEnabled()) {
            titleBar.setTitleRightDraw(null);
        } else {
            titleBar.setTitleRightDraw(getResources().getDrawable(R.drawable.im_erduoxiao));
        }
    }

    public void findViews() {
        // Both views are written by updateTeamInfo, so this has to run first; onCreate calls it
        // before requestTeamInfo.
        invalidTeamView = findView(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findView(R.id.invalid_team_text);
    }

    /*-----------------------------------------Team Observer---------------------------------*/
    public TeamObserver teamObserver = new TeamObserver() {
        @Override
        public void onRemoveTeam(Team team) {
            if (team == null) {
                return;
            }

            // Removal events that come before the first team load are ignored.
            if (YDLTeamMessageActivity.this.team != null
                    && team.getId().equals(YDLTeamMessageActivity.this.team.getId())) {
                // A removed team is still passed to updateTeamInfo, so the title and the
                // invalid-team tip are recomputed from the removed team's data.
                updateTeamInfo(team);
            }
        }

        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (YDLTeamMessageActivity.this.team == null) {
                return;
            }

            // Only the first team in the batch whose id matches the open one is applied; the rest
            // are skipped.
            for (Team t : teams) {
                if (t.getId().equals(YDLTeamMessageActivity.this.team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }
    };

    public TeamMemberObserver teamMemberObserver = new TeamMemberObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Refreshes on every member update, with no filtering by team id.
            teamFragment.refreshMessageList(); // 刷新消息列表
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {

        }
    };


    /**
     * Each friend or blacklist change triggers a full message-list refresh, with no filtering by
     * account.
     */
    public FriendObserver friendObserver = new FriendObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            teamFragment.refreshMessageList(); // 刷新消息列表
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            teamFragment.refreshMessageList(); // 刷新消息列表
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            teamFragment.refreshMessageList(); // 刷新消息列表
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            teamFragment.refreshMessageList(); // 刷新消息列表
        }
    };


    /**
     * Adds or removes all three observers under one flag; onCreate calls it with true and
     * onDestroy with false.
     */
    private void registerTeamObservers(boolean register) {
        NimServices.getTeamDataService().registerTeamDataChangedObserver(teamObserver, register);
        NimServices.getTeamDataService().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimServices.getFriendService().registerObserver(friendObserver, register);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("hzs", "-------------oncreate------------TeamMessageActivity");

        // Unchecked cast of the serializable extra; the value is null when the intent carries no
        // backToClass.
        backToClass = (Class<? extends Activity>) getIntent().getSerializableExtra("backToClass");
        findViews();

        attachSessionHandler();
        registerTeamObservers(true);
        // Loads the team from the provider cache or the server; the fetch below always asks the
        // server and, on success, also loads the member list.
        requestTeamInfo();

        NimServices.getTeamProvider().fetchTeamById(sessionId, new RequestCallback2<Team>() {
            @Override
            public void onResult(boolean success, Team result, int code) {
                if (success && result != null) {
                    updateTeamInfo(result);

                    NimServices.getTeamProvider().fetchTeamMemberList(sessionId, new RequestCallback2<List<TeamMember>>() {
                        @Override
                        public void onResult(boolean success, List<TeamMember> result, int code) {
                            // A failed member fetch is dropped silently; only a failed team fetch
                            // is reported to the user.
                            if (!success) {
                                return;
                            }

                            // 收集本地没有资料的群成员
                            List<String> users = new ArrayList<>();
                            // Collects the accounts the user service has no local info for; only
                            // those go to fetchUserInfo, and nothing is fetched when all are
                            // known.
                            for (TeamMember member : result) {
                                if (NIMClient.getService(UserService.class).getUserInfo(member.getAccount()) == null) {
                                    users.add(member.getAccount());
                                }
                            }
                            Log.e("hzs", "\u66f4\u65b0\u7528\u6237\u8d44\u6599-----------");
                            if (users.size() == 0) {
                                return;
                            } else {
                                NIMClient.getService(UserService.class).fetchUserInfo(users);
                            }

                        }
                    });
                } else {
                    // A failed fetch, or one that returns no team, shows a toast and finishes the
                    // activity.
                    showLoadFailure();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        registerTeamObservers(false);
        // The draft is saved before super.onDestroy; an input holding only "@" is cleared first,
        // so it is saved as an empty draft.
        if (messageFragment != null) {
            if (messageFragment.getInputPanel().getText().equals("@")) {
                messageFragment.getInputPanel().setText("");
            }
            if (null != SessionHelper.getSessionConfig(sessionId))
                SessionHelper.getSessionConfig(sessionId).saveDraft(sessionId, messageFragment.getInputPanel().getText());
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed runs first; when a back target was passed, that activity is then
        // brought forward with CLEAR_TOP and SINGLE_TOP, reusing an instance already in the task,
        // and this one finishes.
        if (backToClass != null) {
            Intent tIntent = new Intent();
            tIntent.setClass(this, backToClass);
            tIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(tIntent);

            finish();
        }
    }

    private void attachSessionHandler() {
        if (null != SessionHelper.getSessionConfig(sessionId))
            SessionHelper.getSessionConfig(sessionId).attach(this);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Team info is requested again on every resume, trying the provider's cached team first.
        requestTeamInfo();
        if (null != SessionHelper.getSessionConfig(sessionId)) {
            String text = messageFragment.getInputPanel().getText();

            // The draft fills the input panel only when it is empty; a null sessionId falls back
            // to an empty-string key.
            if (text == null || messageFragment.getInputPanel().getText().equals("")) {
                messageFragment.getInputPanel().setText(SessionHelper.getSessionConfig(sessionId).loadDraft(sessionId == null ? "" : sessionId));
            }
        }
    }

    private void requestTeamInfo() {
        // 请求群基本信息
        Log.e("hzs", "-------------\u8bf7\u6c42\u7fa4\u57fa\u672c\u4fe1\u606f------------");
        // A cached team is applied at once; only a cache miss goes to the server, and a failed
        // fetch closes the screen through showLoadFailure.
        Team t = NimServices.getTeamProvider().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimServices.getTeamProvider().fetchTeamById(sessionId, new RequestCallback2<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    if (success && result != null) {
                        updateTeamInfo(result);
                        NimServices.getTeamProvider().fetchTeamMemberList(sessionId, new RequestCallback2<List<TeamMember>>() {
                            @Override
                            public void onResult(boolean success, List<TeamMember> result, int code) {
                                // The member list fetched here is only logged by team nickname.
                                if (success) {
                                    for (TeamMember teamMember : result) {
                                        Log.e("hzs", "\u7fa4\u6210\u5458\u540d\u79f0\uff1a" + teamMember.getTeamNick());
                                    }
                                }
                            }
                        });

                    } else {
                        showLoadFailure();
                    }
                }
            });
        }
    }

    /**
     * Shows the failure toast and finishes; either team fetch reaches it when the fetch fails or
     * returns no team.
     */
    private void showLoadFailure() {
        ToastUtils.showToast(this, "\u83b7\u53d6\u7fa4\u7ec4\u4fe1\u606f\u5931\u8d25!");
        finish();
    }

    private void updateTeamInfo(final Team team) {
        if (team == null) {
            return;
        }
        this.team = team;
        teamFragment.setTeam(team);
        // The title is the team name, followed by the member count in parentheses with a fixed
        // suffix; for example, a team named Study with 12 members gives "Study(12" plus that
        // suffix and the closing parenthesis.
        setTitle(this.team == null ? sessionId : this.team.getName() + "(" + this.team.getMemberCount() + "\u4eba)");
        // Normal teams get a different invalid-team message from other team types, and the tip
        // view is visible only when team.isMyTeam() is false.
        invalidTeamText.setText(team.getType() == TeamTypeEnum.Normal ? com.welreno.im.R.string.im_normal_team_invalid_tip : com.welreno.im.R.string.im_team_invalid_tip);
        invalidTeamView.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike the P2P starters, only SINGLE_TOP is set, so an existing instance is reused only when
     * it is at the top of the stack.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, Class<? extends Activity> backToClass, IMMessage anchor, SessionConfig config) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", backToClass);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        SessionHelper.registerSessionConfig(contactId, config);
        intent.setClass(context, YDLTeamMessageActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
