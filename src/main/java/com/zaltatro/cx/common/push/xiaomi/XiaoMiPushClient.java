/*
 * Xiaomi push backend registered under the name XiaoMi. register requires non-empty credentials
 * before calling MiPushClient.registerPush.
 */
package com.zaltatro.cx.common.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.cx.common.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaoMiPushClient implements PushClient {
    /**
     * Static and package-private so that MiMessageReceiver can write it. It is null until a
     * successful register result arrives.
     */
    static String regId;
    private String appId;
    private String appKey;

    public XiaoMiPushClient(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void register(Context context) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("请先配置appId 或者 appKey");
        }
        MiPushClient.registerPush(context, appKey, appId);
    }

    @Override
    public String getName() {
        return "XiaoMi";
    }

    @Override
    public String getRegId() {
        return regId;
    }
}
