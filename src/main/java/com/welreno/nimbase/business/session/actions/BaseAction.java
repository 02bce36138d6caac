/*
 * The input panel calls attach with the chat's SessionParams before use. getActivity, getAccount,
 * getSessionType and sendMessage all read those params, so each needs attach first. A subclass's
 * onClick may start a screen under getRequestCode and receive its result in onActivityResult.
 * pickedFiles turns a picker's result into files.
 */
package com.welreno.nimbase.business.session.actions;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.ixlaren.view.imageeditor.utils.FileUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import params.SessionParams;

/**
 * An action of the chat input panel (picture, video, call, ...): an icon, a title and what a tap does. The input
 * panel hands each action its chat, and the result of a screen that the action started with its request code.
 */
public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    /**
     * Transient, so an action that has been serialized comes back with no params until attach runs
     * again.
     */
    private transient SessionParams params;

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

    public void attach(SessionParams params) {
        this.params = params;
    }

    public Activity getActivity() {
        return params.activity;
    }

    public String getAccount() {
        return params.account;
    }

    public SessionTypeEnum getSessionType() {
        return params.sessionType;
    }

    public abstract void onClick();

    /** The request code of the screen that onClick starts for a result; 0 for none. */
    public int getRequestCode() {
        // The default of 0 tells the panel that no result is expected.
        return 0;
    }

    /** The result of the screen started with getRequestCode. */
    public void onActivityResult(int resultCode, Intent data) {
    }

    /** Sends a message in the chat, as the input's send button does. */
    protected void sendMessage(IMMessage message) {
        // Goes through the attached chat's proxy.
        params.proxy.sendMessage(message);
    }

    /** The files of a picker's result (each of several, or the one); none when it was left without a choice. */
    protected List<File> pickedFiles(int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        // A cancelled picker or null data gives an empty list.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // Several picks arrive as ClipData; three picked pictures give three uris.
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            // Only used when there is no ClipData, so a single pick also reported in getData is
            // not added twice.
            if (clip == null && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<File> files = new ArrayList<>();
        for (Uri uri : uris) {
            files.add(FileUtils.INSTANCE.getFileByUri(getActivity(), uri.toString()));
        }
        return files;
    }
}
