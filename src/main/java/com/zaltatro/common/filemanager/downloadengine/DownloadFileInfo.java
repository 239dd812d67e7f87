package com.zaltatro.common.filemanager.downloadengine;

/**
 * A download task as the engine takes it: the temp path here already ends with ".kge".
 */
public class DownloadFileInfo {
    private String key;
    private String tempPath;
    private String[] urls;
    private String fileHash;
    private String extName;
    private long fileSize;

    public DownloadFileInfo(String key, String tempPath, String[] urls, String fileHash, String extName, long fileSize) {
        this.key = key;
        this.tempPath = tempPath;
        this.urls = urls;
        this.fileHash = fileHash;
        this.extName = extName;
        this.fileSize = fileSize;
    }

    public String getKey() {
        return key;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String[] getUrls() {
        return urls;
    }
}
