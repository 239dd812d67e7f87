/*
 * Receives recording events from RecordManager; completion carries elapsed milliseconds and the
 * output path.
 */
package com.zaltatro.common.manager;

public interface RecordListener {

    void onRecordStart();

    void onRecordError(int what, int extra);

    void onRecordComplete(long duration, String fileName);

    void onRecordInfo(int what, int extra);

}
