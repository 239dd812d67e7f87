package com.zaltatro.cx.child.common.retrofit.model;

/**
 * Envelope of every API answer: code 0 means success and data holds the payload; any other code
 * is an error described by msg.
 */
public class ObjectResult<T> {
    public int code;
    public String msg;
    public T data;
}
