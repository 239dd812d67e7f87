/*
 * Wraps ShareSDK for third-party login through WeChat or QQ, and for sharing web pages or music to
 * a WeChat chat or to Moments. login and doShare each fetch a Platform, store it in the platform
 * field, attach a listener, and then start the action. The listener reposts every outcome to the
 * main thread, where it reaches the LoginCallback or ShareCallback registered beforehand. A
 * missing WeChat or QQ client produces a specific message, and any other error produces a generic
 * retry message. clearPlatformListener detaches only the platform used most recently.
 */
package com.zaltatro.cx.child.common.util;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.tencent.qq.TencentSSOClientNotInstalledException;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;

import java.util.HashMap;

/**
 * 分享工具类
 */
public class ShareHelper {
    /**
     * Every SDK callback is reposted through this handler, so the listeners always run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both listeners are read when the posted runnable runs, not when the callback fires, so
     * replacing or nulling one also affects results still pending.
     */
    private LoginCallback loginListener;
    private ShareCallback shareListener;

    /**
     * Each call to login or doShare overwrites this with the platform it used.
     */
    private Platform platform;

    /**
     * onLoginSuccess receives the type given to login; onLoginMessage receives user-facing text
     * for errors and cancellation.
     */
    public interface LoginCallback {
        void onLoginSuccess(int platformType, Platform platform);

        void onLoginMessage(String message);
    }

    /**
     * onShareMessage receives user-facing text for errors and cancellation.
     */
    public interface ShareCallback {
        void onShareSuccess();

        void onShareMessage(String message);
    }

    /**
     * 第三方登录
     * @param platformType 平台：1-微信 2-QQ
     */
    public void login(final int platformType) {
        // Types other than 1 and 2 map to an empty platform name.
        this.platform = ShareSDK.getPlatform(getLoginPlatformName(platformType));

        // Clears a still-valid stored authorization so that every login goes through authorization
        // again.
        if (this.platform.isAuthValid()) {
            this.platform.removeAccount(true);
        }

        this.platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginListener != null) {
                            loginListener.onLoginSuccess(platformType, platform);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, final Throwable throwable) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stack trace is printed before the error is mapped to a message.
                        throwable.printStackTrace();

                        // Checked in order: a missing WeChat client first, then a missing QQ
                        // client, then anything else.
                        if (throwable instanceof WechatClientNotExistException) {
                            if (loginListener != null) {
                                loginListener.onLoginMessage("手机未安装微信");
                            }
                        } else if (throwable instanceof QQClientNotExistException || throwable instanceof TencentSSOClientNotInstalledException) {
                            if (loginListener != null) {
                                loginListener.onLoginMessage("手机未安装QQ");
                            }
                        } else {
                            if (loginListener != null) {
                                loginListener.onLoginMessage("第三方登录失败，请重试");
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginListener != null) {
                            loginListener.onLoginMessage("已取消登录");
                        }
                    }
                });
            }
        });

        // The listener is attached before the request starts, so no result arrives before it is in
        // place.
        this.platform.SSOSetting(false);
        // Starts the login; the outcome arrives only through the listener above.
        this.platform.showUser(null);
    }

    /**
     * 分享网页到微信
     */
    public void shareWebpageToWechat(String title, String text, String imgUrl, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);

        // An empty or null imgUrl falls back to the bundled logo, which is decoded from resources
        // on each call.
        if (TextUtils.isEmpty(imgUrl)) {
            sp.setImageData(BitmapFactory.decodeResource(ChildApplication.getInstance().getResources(), R.drawable.kid_logo));
        } else {
            sp.setImageUrl(imgUrl);
        }

        sp.setShareType(4);

        // Type 1 selects the WeChat chat platform in getSharePlatformName.
        doShare(1, sp);
    }

    /**
     * 分享音乐到微信
     */
    public void shareMusicToWechat(String title, String text, String imgUrl, String url, String musicUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);

        if (TextUtils.isEmpty(imgUrl)) {
            sp.setImageData(BitmapFactory.decodeResource(ChildApplication.getInstance().getResources(), R.drawable.kid_logo));
        } else {
            sp.setImageUrl(imgUrl);
        }

        // The music link is sent alongside the page URL.
        sp.setMusicUrl(musicUrl);
        sp.setShareType(5);

        doShare(1, sp);
    }

    /**
     * 分享网页到朋友圈
     */
    public void shareWebpageToWechatMoments(String title, String imgUrl, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setUrl(url);

        if (TextUtils.isEmpty(imgUrl)) {
            sp.setImageData(BitmapFactory.decodeResource(ChildApplication.getInstance().getResources(), R.drawable.kid_logo));
        } else {
            sp.setImageUrl(imgUrl);
        }

        sp.setShareType(4);

        // Type 2 selects WeChat Moments.
        doShare(2, sp);
    }

    /**
     * 分享音乐到朋友圈
     */
    public void shareMusicToWechatMoments(String title, String text, String imgUrl, String url, String musicUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);

        if (TextUtils.isEmpty(imgUrl)) {
            sp.setImageData(BitmapFactory.decodeResource(ChildApplication.getInstance().getResources(), R.drawable.kid_logo));
        } else {
            sp.setImageUrl(imgUrl);
        }

        sp.setMusicUrl(musicUrl);
        sp.setShareType(5);

        doShare(2, sp);
    }

    public void setLoginListener(LoginCallback loginListener) {
        this.loginListener = loginListener;
    }

    public void setShareListener(ShareCallback shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 清空第三方分享、登录监听
     */
    public void clearPlatformListener() {
        // platform stays null until login or a share has been called.
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
    }

    /**
     * 分享
     * @param platformType 平台：1-微信 2-朋友圈
     * @param sp 分享参数
     */
    private void doShare(int platformType, Platform.ShareParams sp) {
        // Replaces the stored platform, so a later clearPlatformListener reaches only this one.
        this.platform = ShareSDK.getPlatform(getSharePlatformName(platformType));

        this.platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onShareSuccess();
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, final Throwable throwable) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        throwable.printStackTrace();

                        if (throwable instanceof WechatClientNotExistException) {
                            if (shareListener != null) {
                                shareListener.onShareMessage("手机未安装微信");
                            }
                        } else if (throwable instanceof QQClientNotExistException || throwable instanceof TencentSSOClientNotInstalledException) {
                            if (shareListener != null) {
                                shareListener.onShareMessage("手机未安装QQ");
                            }
                        } else {
                            if (shareListener != null) {
                                shareListener.onShareMessage("分享失败，请重试");
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onShareMessage("已取消分享");
                        }
                    }
                });
            }
        });

        // The result of the share is reported only through the listener above.
        this.platform.share(sp);
    }

    /**
     * Unknown types return an empty string.
     */
    private String getLoginPlatformName(int platform) {
        String platformName = "";

        switch (platform) {
            case 1:
                platformName = Wechat.NAME;
                break;
            case 2:
                platformName = QQ.NAME;
                break;
        }

        return platformName;
    }

    private String getSharePlatformName(int platform) {
        String platformName = "";

        switch (platform) {
            case 1:
                platformName = Wechat.NAME;
                break;
            case 2:
                platformName = WechatMoments.NAME;
                break;
        }

        return platformName;
    }
}
