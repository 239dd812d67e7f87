/*
 * Upload result with full and thumbnail URL and URI pairs, plus a content MD5.
 */
package com.zaltatro.cx.child.common.model;

/**
 * 不同图片尺寸提供不同的Key
 */
public class StorageResponse {

    public String url;

    public String uri;

    public String thumb_url;

    public String thumb_uri;

    public String Content_MD5;
}
