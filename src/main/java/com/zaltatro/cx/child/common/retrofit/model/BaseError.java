package com.zaltatro.cx.child.common.retrofit.model;

/**
 * A failed request as the callbacks see it: the server's error code (or 5000/5001/5002 for
 * server, network and parse failures) and the text to show.
 */
public class BaseError {
    public int code;
    public String message;

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
