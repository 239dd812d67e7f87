package com.zaltatro.common.filemanager.downloadengine;

/**
 * Speed priority of an engine download.
 */
public enum DownloadSpeedPriority {
    DOWN_SPEED_PRIORITY_FAST
}
