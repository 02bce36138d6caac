// Stand-in for the NIM IM SDK's FileAttachment (com.netease.nimlib.sdk.msg.attachment): a message's file, by its local
// path (nothing is uploaded: the stand-in's messages stay in this process).
package com.netease.nimlib.sdk.msg.attachment;

public class FileAttachment implements MsgAttachment {
    private final String path;

    public FileAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The downloaded thumbnail's local path, null when there is none: the stand-in downloads no thumbnails. */
    public String getThumbPath() {
        return null;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }
}
