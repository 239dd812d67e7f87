package com.zaltatro.cx.child.purse.model;

/**
 * request_params is the signed order string handed to the Alipay SDK as it is.
 */
public class AlipayResponse {
    public String request_params;
}
