/*
 * Holds a single long transfer position that starts at 0 and is read through getPosition.
 */
package com.zaltatro.common.filemanager.progress;

public class TransferProgress {
    private long position;

    public long getPosition() {
        return position;
    }
}
