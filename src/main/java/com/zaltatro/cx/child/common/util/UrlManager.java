/*
 * Builds API, document and share URLs. Where LogUtils.isEnabled() is true, the develop host or
 * path is chosen; otherwise the production one is used.
 */
package com.zaltatro.cx.child.common.util;

import com.zaltatro.cx.common.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页URL管理类
 */
public class UrlManager {

    public static String getApiHost() {
        // The system property child.api.host, when set, points the app at another server.
        String host = System.getProperty("child.api.host");
        if (host != null) {
            return host;
        }
        // Used only when the system property is absent; the LogUtils flag then picks between the
        // two hosts.
        return LogUtils.isEnabled() ? "http://203.0.113.10" : "http://kidapi.example";
    }

    public static String getServiceAgreementUrl() {
        return "http://www.example/story/document/Service_agreement.html";
    }

    public static String getPrivacyPolicyUrl() {
        return "http://www.example/story/document/Privacy_policy.html";
    }

    public static String getServiceRulesUrl() {
        return "http://www.example/story/document/Service_rules.html";
    }

    public static String getSongShareUrl(long songId) {
        return LogUtils.isEnabled()
                ? "http://www.example/haitu/develop/songshare.php?id=" + songId
                : "http://www.example/haitu/share/songshare.php?id=" + songId;
    }

    public static String getAlbumShareUrl(long albumId) {
        return LogUtils.isEnabled()
                ? "http://www.example/haitu/develop/albumshare.php?id=" + albumId
                : "http://www.example/haitu/share/albumshare.php?id=" + albumId;
    }

    public static String getSongRedirectUrl(long songId) {
        // Example: songId 42 produces id=42&t= followed by the token signed over {id: "42"}. The
        // host comes from getApiHost, including its system-property override.
        return getApiHost() + "/kid/v1/web/share/redirect/song?id=" + songId + "&t=" + createSignToken(String.valueOf(songId));
    }

    public static String getSpecialShareUrl(long specialId) {
        return LogUtils.isEnabled()
                ? "http://www.example/haitu/develop/specialshare.php?id=" + specialId
                : "http://www.example/haitu/share/specialshare.php?id=" + specialId;
    }

    public static String getAlbumDetailUrl(long albumId){
        return LogUtils.isEnabled()
                ? "http://www.example/haitu/develop/albumdetail.php?id=" + albumId
                : "http://www.example/haitu/share/albumdetail.php?id=" + albumId;
    }

    /**
     * 创建sign_token
     * @param id 分享的内容ID
     * @return 签名token
     */
    private static String createSignToken(String id) {
        // The map holds only the id, so the token covers nothing else.
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", id);

        return HttpUtil.sign(param);
    }
}
