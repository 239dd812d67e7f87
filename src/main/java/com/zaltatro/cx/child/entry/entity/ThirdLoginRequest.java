/*
 * Request data for a third-party login, carrying the external openid, key and profile.
 */
package com.zaltatro.cx.child.entry.entity;

public class ThirdLoginRequest {
    public String openid;
    public String open_key;
    public String pf;
    public String nickname;
    public String image_uri;
    public int login_type;
    /**
     * Defaults to 2 unless a caller overwrites it.
     */
    public int platform = 2;
    public int channel_id;
    public String ip;
    public String key1;
    public String key2;
}
