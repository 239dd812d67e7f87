/*
 * Request data for registering a phone account, with no constructor or setters, so callers assign
 * each field directly.
 */
package com.zaltatro.cx.child.entry.entity;

public class PhoneRegisterRequest {
    public String contact;
    public String check_code;
    public int platform;
    public String password;
    public int channel_id;
    public String key1;
    public String key2;
    public String ip;
}
