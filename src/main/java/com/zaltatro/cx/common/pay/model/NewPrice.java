/*
 * Serializable price entry holding an id, a total, a fee, discount and first-payment gift data,
 * and a custom flag. NewPriceModel groups entries into a regular list and a custom list. The int
 * constants give the values that is_favorable and is_first_pay are compared against.
 */
package com.zaltatro.cx.common.pay.model;

import java.io.Serializable;
import java.util.List;

public class NewPrice implements Serializable {

    private String price_id;
    private int total;
    private int is_favorable;   // 1:有优惠，0：无优惠
    private double total_fee;   // 价格
    /**
     * Discount amount. It is read alongside is_favorable, but nothing here keeps the two
     * consistent.
     */
    private double favorable;
    private int is_first_pay;   // 1:有首充礼，0：没有首充礼物
    /**
     * Gift value. It is read alongside is_first_pay, which has its own flag.
     */
    private double first_pay_gift;
    /**
     * Defaults to false, so an entry never passed to setCustom counts as a regular price.
     */
    private boolean isCustom = false;  // 是否自定义

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIs_favorable() {
        return is_favorable;
    }

    public void setIs_favorable(int is_favorable) {
        this.is_favorable = is_favorable;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    public double getFavorable() {
        return favorable;
    }

    public void setFavorable(double favorable) {
        this.favorable = favorable;
    }

    public int getIs_first_pay() {
        return is_first_pay;
    }

    public void setIs_first_pay(int is_first_pay) {
        this.is_first_pay = is_first_pay;
    }

    public double getFirst_pay_gift() {
        return first_pay_gift;
    }

    public void setFirst_pay_gift(double first_pay_gift) {
        this.first_pay_gift = first_pay_gift;
    }

    /**
     * Plain holder with public fields. Either list is null until it is assigned, so readers must
     * check for null before iterating.
     */
    public static class NewPriceModel {
        public List<NewPrice> price_list;
        public List<NewPrice> custom_price_list;
    }

    public static final int FAVORABLED = 1;       // 有优惠
    public static final int NO_FAVORABLED = 0;    // 无优惠
    /**
     * Only the positive first-pay value has a constant; the 0 case has none.
     */
    public static final int FIRSTPAY = 1;         // 有首充礼品
}
