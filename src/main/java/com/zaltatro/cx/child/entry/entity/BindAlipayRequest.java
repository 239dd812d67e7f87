/*
 * Request data for binding an Alipay account, holding the account, its name and a check code.
 */
package com.zaltatro.cx.child.entry.entity;

public class BindAlipayRequest {
    public String alipay_name;
    public String check_code;
    public String alipay_account;

    /**
     * Note the argument order: account first, then name, then check code.
     */
    public BindAlipayRequest(String alipay_account, String alipay_name, String check_code) {
        this.alipay_name = alipay_name;
        this.check_code = check_code;
        this.alipay_account = alipay_account;
    }
}
