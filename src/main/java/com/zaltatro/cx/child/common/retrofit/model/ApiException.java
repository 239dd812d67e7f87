package com.zaltatro.cx.child.common.retrofit.model;

/**
 * Thrown for an envelope whose code is not 0; carries the server's code and msg.
 */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
