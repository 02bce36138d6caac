/*
 * Public fields and overridable hooks describe a chat screen's options. The class and its
 * OptionsButton are Serializable, so the whole set can ride in an intent. By default the hooks
 * build no sticker attachment, ignore results and allow every message.
 */
package com.welreno.nimbase.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.nimbase.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a chat screen offers: the input panel's actions, the title bar's buttons, stickers and the background.
 * It travels to the screen in the intent.
 */
public class SessionCustomization implements Serializable {
    /**
     * BaseAction keeps its chat params transient, so actions travel without them and need attach
     * again on the screen.
     */
    public ArrayList<BaseAction> actions;
    public ArrayList<OptionsButton> buttons;
    public boolean withSticker;
    public String backgroundUri;
    public int backgroundColor;

    /** A button of the chat screen's title bar. */
    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }

    public MsgAttachment createStickerAttachment(String category, String item) {
        // Returns null here; subclasses may build an attachment from the sticker's category and
        // item.
        return null;
    }

    /**
     * Does nothing here; a subclass may handle the results of screens its actions started.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Whether the message may be sent; every message may unless a customization says otherwise. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }
}
