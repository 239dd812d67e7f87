/*
 * Records how one engine download ended: key ties it to the requested file, the state tells
 * success or failure, and targetPath tells where the file went. The constructor sets the values
 * and the getters only read them; toString prints all five for logs.
 */
package com.zaltatro.common.filemanager.downloadengine;

import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState;

/**
 * The end of one engine download. On failure, error holds the engine code (102-117; 114 is an
 * HTTP error whose detail reads "httpErrorCode=NNN").
 */
public class DownloadStateInfo {
    private String key;
    private FileDownloadState fileDownloadState;
    private String targetPath;
    /**
     * Stored as given, with no check against the state, so a succeeded record may still carry any
     * value here.
     */
    private int error;
    private String errorDetail;

    public DownloadStateInfo(String key, FileDownloadState fileDownloadState, String targetPath, int error, String errorDetail) {
        this.key = key;
        this.fileDownloadState = fileDownloadState;
        this.targetPath = targetPath;
        this.error = error;
        this.errorDetail = errorDetail;
    }

    public String getKey() {
        return key;
    }

    public FileDownloadState getFileDownloadState() {
        return fileDownloadState;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public int getError() {
        return error;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    @Override
    public String toString() {
        return "DownloadStateInfo{key=" + key + ", state=" + fileDownloadState + ", targetPath=" + targetPath
                + ", error=" + error + ", errorDetail=" + errorDetail + "}";
    }
}
