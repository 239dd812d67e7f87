// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the authorised account of a platform,
// empty here since no client is installed to authorise one.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String token;
    private String platformName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }

    public String getPlatformNname() {
        return platformName;
    }
}
