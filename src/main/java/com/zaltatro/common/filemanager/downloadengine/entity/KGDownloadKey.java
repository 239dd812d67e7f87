package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * One file to download: its engine key, the temp path without the ".kge" suffix, the size (0 or
 * -1 when unknown), the source urls, the extension and the file hash.
 */
public class KGDownloadKey {
    private String key;
    private String tempPath;
    private long fileSize;
    private String[] downUrls;
    private String extName;
    private String fileHash;

    public KGDownloadKey(String key, String tempPath, long fileSize, String[] downUrls, String extName, String fileHash) {
        this.key = key;
        this.tempPath = tempPath;
        this.fileSize = fileSize;
        this.downUrls = downUrls;
        this.extName = extName;
        this.fileHash = fileHash;
    }

    public String getKey() {
        return key;
    }

    public String getTempPath() {
        return tempPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String[] getDownUrls() {
        return downUrls;
    }

    public String getExtName() {
        return extName;
    }

    public String getFileHash() {
        return fileHash;
    }
}
