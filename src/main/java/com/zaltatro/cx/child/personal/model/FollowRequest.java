/*
 * Request body naming the account to follow; the constructor stores the given id in
 * pub_account_id.
 */
package com.zaltatro.cx.child.personal.model;

/**
 * 关注
 */
public class FollowRequest {

    public int pub_account_id;

    public FollowRequest(int accountId) {
        pub_account_id = accountId;
    }
}
