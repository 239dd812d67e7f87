// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: answers as a phone on which neither
// WeChat nor QQ is installed, so sign-in and share report the missing client through the listener.
// The last share's platform and params are kept for tests to read.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** The platform name and params of the last share call. */
    public static String lastSharePlatform;
    public static ShareParams lastShareParams;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * No client ever authorised this platform.
     */
    public boolean isAuthValid() {
        return false;
    }

    /**
     * Does nothing in this stub; ShareSDK's removeAccount clears the stored authorization.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here; in ShareSDK it chooses between client SSO and web authorization.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    /**
     * Never calls onComplete with user data, unlike ShareSDK, which authorises and returns the
     * profile when it can.
     */
    public void showUser(String account) {
        reportMissingClient(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        lastSharePlatform = name;
        lastShareParams = params;
        reportMissingClient(SHARE);
    }

    private void reportMissingClient(int action) {
        if (listener != null) {
            listener.onError(this, action, QQ.NAME.equals(name)
                    ? new QQClientNotExistException() : new WechatClientNotExistException());
        }
    }

    /**
     * What a share would carry.
     */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private Bitmap imageData;
        private String musicUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
