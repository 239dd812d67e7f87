/*
 * Upload status reply: a finish flag, the upload id, the part number and the part size.
 */
package com.zaltatro.cx.child.common.model;

/**
 * 二次鉴权返回训结果
 *
 */
public class UploadStatusResponse {

    public int is_finish;

    public String upload_id;

    public int partnumber;

    public int part_size;
}
