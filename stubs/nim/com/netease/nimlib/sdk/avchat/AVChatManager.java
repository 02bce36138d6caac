// Stand-in for the NRTC call engine behind the NIM SDK's AVChatManager (com.netease.nimlib.sdk.avchat): this host
// has no microphone or camera, so the engine never starts and says so.
package com.netease.nimlib.sdk.avchat;

public class AVChatManager {
    /** The engine's code for a call that cannot start because no audio/video device is there. */
    public static final int CODE_NO_DEVICE = -1;
    private static final AVChatManager instance = new AVChatManager();

    public static AVChatManager getInstance() {
        return instance;
    }

    /** Starts the call engine; false when it cannot run (here: never, no device). */
    public boolean enableRtc() {
        return false;
    }
}
