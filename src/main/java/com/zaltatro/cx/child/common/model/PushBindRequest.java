/*
 * Request body pairing a push device token with a device type string, both set once by the
 * constructor.
 */
package com.zaltatro.cx.child.common.model;

public class PushBindRequest {

    // 友盟的设备号
    public String device_token;
    // 1是android，2是IOS
    public String device_type;

    public PushBindRequest(String device_token, String device_type) {
        this.device_token = device_token;
        this.device_type = device_type;
    }
}
