package com.zaltatro.cx.child.purse.model;

import com.zaltatro.cx.common.pay.model.NewPrice;

import java.util.List;

/**
 * Recharge price list with the account's current coin balance.
 */
public class PriceListResponse {
    public List<NewPrice> price_list;
    public float kcoin;
    public String desc;
}
