package com.zaltatro.cx.child.purse.model;

/**
 * gold is the balance left after the withdrawal.
 */
public class ApplyCashResponse {
    public float gold;
}
