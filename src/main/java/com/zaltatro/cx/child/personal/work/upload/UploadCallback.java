package com.zaltatro.cx.child.personal.work.upload;

/**
 * Every notification identifies the task by the story file's MD5, not by the draft.
 */
public interface UploadCallback {
    void onWaiting(String fileMd5);

    void onProgress(String fileMd5, int progress);

    void onStart(String fileMd5);

    void onPublishSuccess(String fileMd5);

    void onFailure(String fileMd5);
}
