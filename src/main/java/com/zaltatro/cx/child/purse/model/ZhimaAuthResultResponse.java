package com.zaltatro.cx.child.purse.model;

/**
 * result is 1 when the real-name check passed.
 */
public class ZhimaAuthResultResponse {
    public int result;
}
