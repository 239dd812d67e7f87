/*
 * Plain data holder for a content provider's account: avatar, title, nickname, a string list and a
 * latest-story summary.
 */
package com.zaltatro.cx.child.common.model;

import java.util.List;

public class Account {

    public int account_id;

    /**
     * 内容提供者头像
     */
    public String img_url;

    /**
     * 头衔
     */
    public String veri_title;

    /**
     * 昵称
     */
    public String nickname;

    public List<String> good_at;

    /**
     * 故事简介
     */
    public LastUpdateStory last_update;
}
