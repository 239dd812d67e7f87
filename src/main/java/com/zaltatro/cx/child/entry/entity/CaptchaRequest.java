/*
 * Request data asking for a verification code of a numeric type for a contact.
 */
package com.zaltatro.cx.child.entry.entity;

public class CaptchaRequest {

    public int code_type;
    public String contact;

    public CaptchaRequest(int code_type, String contact) {
        this.code_type = code_type;
        this.contact = contact;
    }
}
