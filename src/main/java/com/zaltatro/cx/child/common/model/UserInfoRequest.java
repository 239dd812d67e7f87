/*
 * Profile update body whose setters each return this, so calls can chain, as in new
 * UserInfoRequest().setNickname(n).setGender(1). Gender and grade are boxed Integer values, so an
 * unset one stays null instead of 0. This keeps "not set" apart from gender 0, which means
 * unknown.
 */
package com.zaltatro.cx.child.common.model;

public class UserInfoRequest {

    /**
     * 头像上传后拿到的httpkey
     */
    public String img_uri;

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
    public Integer gender;

    /**
     * 宝宝年级
     */
    public Integer grade;

    public UserInfoRequest setImg_uri(String img_uri) {
        this.img_uri = img_uri;
        return this;
    }

    public UserInfoRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UserInfoRequest setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public UserInfoRequest setGender(Integer gender) {
        this.gender = gender;
        return this;
    }

    public UserInfoRequest setGrade(Integer grade) {
        this.grade = grade;
        return this;
    }
}
