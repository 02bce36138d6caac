// Stand-in for the NIM IM SDK's ImageAttachment (com.netease.nimlib.sdk.msg.attachment): a picture message's file.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {
    public ImageAttachment(String path) {
        super(path);
    }
}
