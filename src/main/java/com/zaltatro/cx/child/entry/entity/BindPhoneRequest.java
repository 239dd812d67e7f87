/*
 * Request data pairing a contact with a check code for binding a phone.
 */
package com.zaltatro.cx.child.entry.entity;

public class BindPhoneRequest {
    public String check_code;
    public String contact;

    public BindPhoneRequest(String contact, String check_code) {
        this.contact = contact;
        this.check_code = check_code;
    }
}
