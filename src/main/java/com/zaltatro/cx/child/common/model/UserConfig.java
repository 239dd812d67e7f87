/*
 * Per-account settings record holding the account id and a daily like count.
 */
package com.zaltatro.cx.child.common.model;

public class UserConfig {

    public long account_id;

    /**
     * 每天点赞的数量
     */
    public int like_cnt;
}
