/*
 * Immutable per-chat bundle whose four values are fixed at construction.
 */
package params;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import callback.SessionMessageCallback;

/** The chat the panels work for: its screen, its account and type, and the screen's callback. */
public class SessionParams {
    /** Start of the saved key under which a user's choice of the server history is kept. */
    public final String prefix = "im_remote_history_";
    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final SessionMessageCallback proxy;

    /**
     * No argument is checked, so a null is stored as it is and surfaces wherever a panel reads it.
     */
    public SessionParams(Activity activity, String account, SessionTypeEnum sessionType, SessionMessageCallback proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
