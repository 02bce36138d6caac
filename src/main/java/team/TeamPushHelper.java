/*
 * Holds one mutable list of accounts per group. handleActivityResult appends picked accounts,
 * getPushList hands out that same list rather than a copy, and release empties it and drops the
 * bound input state.
 */
package team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import inputpanel.SessionInputState;

/** The members of a group chat that a message is pushed to by force: those picked with @ before it is sent. */
public class TeamPushHelper {
    private final Context context;
    private final String teamId;
    private final List<String> pushList = new ArrayList<>();
    private SessionInputState inputState;

    public TeamPushHelper(Context context, String teamId) {
        this.context = context;
        this.teamId = teamId;
    }

    public void bindInputState(SessionInputState inputState) {
        this.inputState = inputState;
    }

    public List<String> getPushList() {
        return pushList;
    }

    /** A member picker's result ("accounts") adds the picked members. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result with data counts, whatever its requestCode; nothing is added when the
        // helper was made with a null teamId.
        if (resultCode == Activity.RESULT_OK && data != null && teamId != null) {
            ArrayList<String> accounts = data.getStringArrayListExtra("accounts");
            if (accounts != null) {
                // Accounts already listed are not filtered out, so a member picked twice appears
                // twice.
                pushList.addAll(accounts);
            }
        }
    }

    public void release() {
        pushList.clear();
        inputState = null;
    }
}
