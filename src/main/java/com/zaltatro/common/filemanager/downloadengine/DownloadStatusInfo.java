/*
 * Holds one progress snapshot for the download named by key, set in the constructor and only read
 * afterward. The fraction done is downloadSize divided by fileSize: for example, 512 of 2048 bytes
 * gives 25%.
 */
package com.zaltatro.common.filemanager.downloadengine;

/**
 * Progress of one engine download in bytes. fileSize is always above 0.
 */
public class DownloadStatusInfo {
    private String key;
    private long downloadSize;
    private long fileSize;

    public DownloadStatusInfo(String key, long downloadSize, long fileSize) {
        this.key = key;
        this.downloadSize = downloadSize;
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        return "DownloadStatusInfo{key=" + key + ", downloadSize=" + downloadSize + ", fileSize=" + fileSize + "}";
    }
}
