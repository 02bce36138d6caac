// Stand-in for the NIM IM SDK's VideoAttachment (com.netease.nimlib.sdk.msg.attachment): a video message's file, and
// where a thumbnail of it is to be saved (the temporary folder).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class VideoAttachment extends FileAttachment {
    public VideoAttachment(String path) {
        super(path);
    }

    public String getThumbPathForSave() {
        return new File(System.getProperty("java.io.tmpdir"), "thumb_" + new File(getPath()).getName() + ".jpg").getPath();
    }
}
