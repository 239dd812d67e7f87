/*
 * Two public string fields, biz_no and merchant_id, and no behaviour of its own.
 */
package com.zaltatro.cx.child.purse.model;

public class ZhimaResponse {
    public String biz_no;
    public String merchant_id;
}
