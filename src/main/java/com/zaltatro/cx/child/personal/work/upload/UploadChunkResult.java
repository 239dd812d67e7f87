package com.zaltatro.cx.child.personal.work.upload;

import com.zaltatro.cx.child.common.model.UploadStatusResponse;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;

import java.util.List;

/**
 * Pairs the local chunk paths with the server's upload status so both are handled in one step.
 */
public class UploadChunkResult {
    public ObjectResult<UploadStatusResponse> statusResult;
    public List<String> chunkPaths;

    public UploadChunkResult(ObjectResult<UploadStatusResponse> statusResult, List<String> chunkPaths) {
        this.statusResult = statusResult;
        this.chunkPaths = chunkPaths;
    }
}
