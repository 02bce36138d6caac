/*
 * Asks the system for any video through ACTION_GET_CONTENT and sends each file from the result as
 * a video message in the current session.
 */
package com.welreno.uikit.business.session.actions;

import android.content.Intent;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.welreno.im.R;
import com.welreno.nimbase.business.session.actions.BaseAction;

import java.io.File;

/** The input panel's video action: a video from the album, sent as a video message. */
public class VideoAction extends BaseAction {
    /**
     * Differs from ImageAction's 0x201, so the two actions' results stay apart.
     */
    public static final int REQUEST_CODE = 0x202;

    public VideoAction() {
        super(R.drawable.im_message_plus_video_selector, R.string.im_input_panel_video);
    }

    @Override
    public void onClick() {
        getActivity().startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_CODE);
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Each picked file becomes its own video message; an empty result sends nothing.
        for (File file : pickedFiles(resultCode, data)) {
            sendMessage(MessageBuilder.createVideoMessage(getAccount(), getSessionType(), file));
        }
    }
}
