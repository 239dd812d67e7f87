/*
 * Request data for a phone login, carrying contact, password, ip and the two key fields.
 */
package com.zaltatro.cx.child.entry.entity;

public class PhoneLoginRequest {
    public String contact;
    public String password;
    public String ip;
    public String key1;
    public String key2;

    /**
     * Each setter returns this, so a request can be built in one chain, as in new
     * PhoneLoginRequest().setContact(c).setPassword(p).
     */
    public PhoneLoginRequest setContact(String contact) {
        this.contact = contact;
        return this;
    }

    public PhoneLoginRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public PhoneLoginRequest setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public PhoneLoginRequest setKey1(String key1) {
        this.key1 = key1;
        return this;
    }

    public PhoneLoginRequest setKey2(String key2) {
        this.key2 = key2;
        return this;
    }
}
