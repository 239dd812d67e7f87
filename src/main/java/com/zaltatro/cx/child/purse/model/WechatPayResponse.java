/*
 * Gson fills these private fields from JSON, and only getters expose them, since the class has no
 * setters.
 */
package com.zaltatro.cx.child.purse.model;

import com.google.gson.annotations.SerializedName;

/**
 * The fields of a WeChat pay request, as the server signed them.
 */
public class WechatPayResponse {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a Java keyword and cannot name a field, so the field is called packageX and
     * this annotation maps the JSON key onto it.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
