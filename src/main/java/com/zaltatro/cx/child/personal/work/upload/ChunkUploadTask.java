package com.zaltatro.cx.child.personal.work.upload;

public class ChunkUploadTask {
    public String fileMd5;
    public String uploadId;
    public String chunkPath;
    /**
     * Part numbers start at 1, which is the chunk's list index plus 1.
     */
    public int partNumber;

    public ChunkUploadTask(String fileMd5, String uploadId, String chunkPath, int partNumber) {
        this.fileMd5 = fileMd5;
        this.uploadId = uploadId;
        this.chunkPath = chunkPath;
        this.partNumber = partNumber;
    }
}
