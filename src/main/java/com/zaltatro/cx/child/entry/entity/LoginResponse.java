/*
 * Plain holder for the values returned after a login, including the session id and account id.
 */
package com.zaltatro.cx.child.entry.entity;

public class LoginResponse {

    public String session_id;
    public String expires_in;
    public String img_url;
    public float kcoin;
    public String created_at;
    public int upload_img;
    public int type;
    public int is_login;
    public String nickname;
    public float gold;
    public long account_id;
}
