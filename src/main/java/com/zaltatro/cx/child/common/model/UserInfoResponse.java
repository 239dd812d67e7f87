/*
 * User profile reply: id, avatar and thumbnail URLs, nickname, birthday string, gender and grade
 * codes, and a flag showing whether baby info was submitted. The numeric fields are primitives, so
 * a missing value reads as 0.
 */
package com.zaltatro.cx.child.common.model;

/**
 * 用户信息
 *
 */
public class UserInfoResponse {

    public int account_id;

    /**
     * 头像的url
     */
    public String img_url;

    /**
     * 缩略图的url
     */
    public String thumb_img_url;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 生日时间
     */
    public String birthday;

    /**
     * 性别。0：未知，1：男，2：女
     */
    public int gender;

    /**
     * 宝宝年级
     */
    public int grade;
    /**
     * 是否填写过宝宝信息
     * 0-没有，1-有
     */
    public int is_commit_baby;
}
