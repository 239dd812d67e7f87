/*
 * Holds the logged-in account. The empty constructor with the setters fills fields one at a time,
 * and the full constructor sets all seven at once. Nothing is checked, so null strings and zero
 * numbers are stored as given.
 */
package com.zaltatro.cx.child.common.model;

/**
 * The logged-in user, stored as the single row of the "user" table (UserInfoDao).
 */
public class UserInfo {
    private long accountId;
    private String accountName;
    private String avatarUrl;
    private String sessionId;
    private int type;
    private float kcoin;
    private float gold;

    /**
     * Leaves every field at its default of 0, 0f or null until the setters run.
     */
    public UserInfo() {
    }

    /**
     * kcoin and gold are both floats, so swapping them at a call site still compiles. Keep the
     * argument order in line with the fields.
     */
    public UserInfo(long accountId, String accountName, String avatarUrl, String sessionId,
                    int type, float kcoin, float gold) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.avatarUrl = avatarUrl;
        this.sessionId = sessionId;
        this.type = type;
        this.kcoin = kcoin;
        this.gold = gold;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getKcoin() {
        return kcoin;
    }

    public void setKcoin(float kcoin) {
        this.kcoin = kcoin;
    }

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }
}
