package com.welreno.nimbase.business.session.actions;

import android.app.Activity;

import java.io.Serializable;

/**
 * An action of the chat input panel (picture, video, call, ...): an icon, a title and what a tap does. The input
 * panel hands each action its screen and the session's account.
 */
public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient Activity activity;
    private String account;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void attach(Activity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAccount() {
        return account;
    }

    public abstract void onClick();
}
