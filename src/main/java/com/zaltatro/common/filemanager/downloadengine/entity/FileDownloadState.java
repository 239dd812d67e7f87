package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * Final state of an engine download, as reported through Engine.IDownloadCallback.
 */
public enum FileDownloadState {
    FILE_DOWNLOAD_STATE_SUCCEEDED,
    FILE_DOWNLOAD_STATE_FAILED
}
