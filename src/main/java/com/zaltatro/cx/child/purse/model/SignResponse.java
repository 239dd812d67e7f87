package com.zaltatro.cx.child.purse.model;

/**
 * result is "success" once the contract is signed.
 */
public class SignResponse {
    public String result;
}
