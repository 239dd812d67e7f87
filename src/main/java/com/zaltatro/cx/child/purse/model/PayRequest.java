package com.zaltatro.cx.child.purse.model;

/**
 * Body of both order requests (Alipay and WeChat).
 */
public class PayRequest {
    public String phone_type;
    public String price_id;
}
