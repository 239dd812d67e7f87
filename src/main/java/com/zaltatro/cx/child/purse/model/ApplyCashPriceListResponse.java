package com.zaltatro.cx.child.purse.model;

import java.io.Serializable;
import java.util.List;

/**
 * Withdrawal options with the gold balance, the bound Alipay account and the two gates: the
 * real-name check (auth_status) and the signed contract (is_sign), each 1 when done.
 */
public class ApplyCashPriceListResponse {
    public List<PriceListModel> put_forward_price_list;
    public String desc;
    public float gold;
    public AlipayInfoBean alipay_info;
    public int auth_status;
    public int is_sign;
    public String sign_url;

    public boolean isAuthPassed() {
        return auth_status == 1;
    }

    public boolean isSign() {
        return is_sign == 1;
    }

    public static class PriceListModel {
        public float gold;
    }

    public static class AlipayInfoBean implements Serializable {
        public String alipay_account;
        public String alipay_name;
        public String contact;
    }
}
