/*
 * start hands the video attachment's local path to the activity as an extra, and onCreate plays
 * that path at once in a VideoView set as the whole content view.
 */
package com.welreno.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Plays the video of a chat's video message. */
public class WatchVideoActivity extends Activity {
    private static final String EXTRA_PATH = "path";

    /**
     * The message's attachment must be a VideoAttachment; any other kind throws ClassCastException
     * here.
     */
    public static void start(Context context, IMMessage message) {
        context.startActivity(new Intent(context, WatchVideoActivity.class)
                .putExtra(EXTRA_PATH, ((VideoAttachment) message.getAttachment()).getPath()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code; no layout or playback controls are used.
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setVideoPath(getIntent().getStringExtra(EXTRA_PATH));
        video.start();
    }
}
