// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity): one picked picture or video.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String realPath;
    private String compressPath;
    private String cutPath;
    private String mimeType;
    private long size;

    public LocalMedia() {
    }

    public LocalMedia(String path, String realPath, String mimeType, long size) {
        this.path = path;
        this.realPath = realPath;
        this.mimeType = mimeType;
        this.size = size;
    }

    /** The picture as the picker hands it out (a content:// uri on newer systems). */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file path on disk, when the picker could resolve one. */
    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
