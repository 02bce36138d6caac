/*
 * Each constant pairs a folder name with a minimum free space in bytes; the enum only stores and
 * returns them.
 */
package com.welreno.nimbase.common.util.storage;

/** The chat's file kinds: the folder each is kept in and the free space it needs. */
public enum StorageType {
    /**
     * 10 * 1024 * 1024L is 10,485,760 bytes (10 MiB); image and video ask for twice that.
     */
    TYPE_TEMP("temp/", 10 * 1024 * 1024L),
    TYPE_IMAGE("image/", 20 * 1024 * 1024L),
    TYPE_VIDEO("video/", 20 * 1024 * 1024L);

    private final String storageDirectoryName;
    private final long storageMinSize;

    StorageType(String storageDirectoryName, long storageMinSize) {
        this.storageDirectoryName = storageDirectoryName;
        this.storageMinSize = storageMinSize;
    }

    public String getStoragePath() {
        return storageDirectoryName;
    }

    public long getStorageMinSize() {
        return storageMinSize;
    }
}
