package com.zaltatro.common.player.kugouplayer;

import android.media.MediaMetadataRetriever;

/**
 * Stand-in for the native media probe: reads a file's duration and type with the framework
 * MediaMetadataRetriever. Callers only log the result.
 */
public class MediaProbe {

    private String path;
    private String duration;
    private String mimeType;

    public MediaProbe(String path) {
        this.path = path;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            retriever.release();
        } catch (Exception e) {
            // not a readable media file; the fields stay null
        }
    }

    @Override
    public String toString() {
        return "MediaProbe{path=" + path + ", duration=" + duration + ", mimeType=" + mimeType + "}";
    }
}
