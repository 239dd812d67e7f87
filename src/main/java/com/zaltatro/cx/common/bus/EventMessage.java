package com.zaltatro.cx.common.bus;

/**
 * An app event on the bus: a code and up to two values.
 */
public class EventMessage {

    public int code;
    public Object payload;
    public int extraCode;
    public Object payloadExtra;

    public EventMessage(int code) {
        this.code = code;
    }
}
