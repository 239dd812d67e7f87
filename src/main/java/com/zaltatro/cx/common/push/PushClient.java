/*
 * Contract for one push backend; getName is the key PushManager stores it under.
 */
package com.zaltatro.cx.common.push;

import android.content.Context;

public interface PushClient {

    /**
     * 设备注册
     * Register Device
     */
    void register(Context context);

    /**
     * 注册的推送的唯一标识
     */
    String getRegId();

    /**
     * 推送客户端名称，用于区分已注册的客户端
     */
    String getName();

}
