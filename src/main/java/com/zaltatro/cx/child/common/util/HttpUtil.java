package com.zaltatro.cx.child.common.util;

import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.util.PreferenceUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature and common headers. The server checks the signature with the same key.
 */
public class HttpUtil {
    public static final String SIGN_KEY = "child-sign-key";

    /**
     * MD5 (lowercase hex) of the non-null entries sorted by key, case ignored, joined as
     * "k1=v1&k2=v2", followed by "&key=" and SIGN_KEY.
     */
    public static String sign(Map<String, String> params) {
        Map<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append("&key=").append(SIGN_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The session of the logged-in user; no session header when logged out (null values are
     * skipped by SignatureInterceptor).
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("session_id", PreferenceUtil.getString(BaseApplication.getInstance(), "session_id", null));
        return headers;
    }
}
