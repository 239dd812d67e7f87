/*
 * Balance reply: a success flag, two float balances, a message, a price and a discounted price.
 */
package com.zaltatro.cx.child.common.model;

public class BalanceResponse {

    public int is_suc;
    public float gold;
    public float kcoin;
    public String message;

    public double price;

    public double discount_price;
}
