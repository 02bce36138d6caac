/*
 * Opens an image picker dialog on click and, when the result comes back under REQUEST_CODE, turns
 * every picked file into an image message for the current session.
 */
package com.welreno.uikit.business.session.actions;

import android.content.Intent;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.welreno.im.R;
import com.welreno.nimbase.business.session.actions.BaseAction;

import java.io.File;

import ui.picker.ImagePickerHelper;

/** The input panel's photo action: a photo from the camera or pictures from the album, each sent as a picture message. */
public class ImageAction extends BaseAction {
    /**
     * getRequestCode returns it, which ties returning results to this action.
     */
    public static final int REQUEST_CODE = 0x201;

    public ImageAction() {
        super(R.drawable.im_message_plus_photo_selector, R.string.im_input_panel_photo);
    }

    @Override
    public void onClick() {
        ImagePickerHelper.showPickerDialog(getActivity(), REQUEST_CODE, new ImagePickerHelper.PickerOptions());
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // One message per file, in the order pickedFiles returns them; nothing is sent when it
        // returns no file.
        for (File file : pickedFiles(resultCode, data)) {
            sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file));
        }
    }
}
