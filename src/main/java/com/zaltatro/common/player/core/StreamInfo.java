/*
 * Mutable holder for one stream: its path, a native stream handle (0 when none), a file key
 * defaulting to empty, a ready flag and a progress listener.
 */
package com.zaltatro.common.player.core;

/**
 * a StreamInfo presents a playable stream
 */
public class StreamInfo {

    private String path;
    private BasePlayer.ProgressListener listener;
    private long streamPtr = 0;
    private String fileKey = "";
    private boolean ready = false;

    public long getStreamPtr() {
        return streamPtr;
    }

    public  void setStreamPtr(long streamPtr) {
        if (this.streamPtr != 0) {
            // previous pointer is replaced without being released
        }
        this.streamPtr = streamPtr;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setListener(BasePlayer.ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards a position in milliseconds to the listener with a null first argument, and does
     * nothing when no listener is set.
     */
    public void notifyListener(int msec) {
        if(listener != null) {
            listener.onProgress(null, msec);
        }
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public String toString() {
        // Only the handle and the key appear here, not the path or the ready state.
        return String.format("streamPtr=%s,fileKey=%s", streamPtr, fileKey);
    }
}
