/*
 * A SessionCustomization that also holds a listener; code that chooses members for a team call
 * reaches it through getListener to report the chosen accounts or a failure.
 */
package com.welreno.im.session;

import com.welreno.nimbase.api.model.session.SessionCustomization;

import java.util.ArrayList;

/** A team chat's customization: it also hands the members chosen for a team call to its listener. */
public class SessionTeamCustomization extends SessionCustomization {
    public interface SessionTeamCustomListener {
        void onSelectedAccountFail();

        void onSelectedAccountsResult(ArrayList<String> accounts);
    }

    private final SessionTeamCustomListener listener;

    public SessionTeamCustomization(SessionTeamCustomListener listener) {
        this.listener = listener;
    }

    public SessionTeamCustomListener getListener() {
        return listener;
    }
}
