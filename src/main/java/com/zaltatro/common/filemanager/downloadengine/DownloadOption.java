package com.zaltatro.common.filemanager.downloadengine;

/**
 * Options of one engine download: priority, three engine switches, the largest size accepted and
 * the path the finished file is written to.
 */
public class DownloadOption {
    private DownloadSpeedPriority priority;
    private boolean switch1;
    private boolean switch2;
    private boolean switch3;
    private long maxSize;
    private String targetPath;
    private boolean targetFlag;

    public DownloadOption(DownloadSpeedPriority priority, boolean switch1, boolean switch2, boolean switch3, long maxSize) {
        this.priority = priority;
        this.switch1 = switch1;
        this.switch2 = switch2;
        this.switch3 = switch3;
        this.maxSize = maxSize;
    }

    public void setTargetPath(String targetPath, boolean targetFlag) {
        this.targetPath = targetPath;
        this.targetFlag = targetFlag;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
