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

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }
}
