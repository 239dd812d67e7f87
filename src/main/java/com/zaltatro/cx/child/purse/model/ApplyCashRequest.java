/*
 * Holds the Alipay account, the account name and the gold amount of a withdrawal, all set together
 * through the constructor.
 */
package com.zaltatro.cx.child.purse.model;

public class ApplyCashRequest {
    public String alipay_account;
    public String alipay_name;
    public float gold;

    public ApplyCashRequest(String alipay_account, String alipay_name, float gold) {
        this.alipay_account = alipay_account;
        this.alipay_name = alipay_name;
        this.gold = gold;
    }
}
