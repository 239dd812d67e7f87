/*
 * Process-wide registry that keeps push clients by name, picks one in init and forwards getRegId
 * to it. Clients must be registered before init runs. init prefers the HuaWei or XiaoMi client on
 * a matching ROM, then the preferred client, then a fixed fallback, and registers the chosen
 * client with the application context.
 */
package com.zaltatro.cx.common.push;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理所有已经注册的推送客户端
 */
public class PushManager {

    private Map<String, PushClient> clients;
    private PushClient client;

    /**
     * Matched by name in selectClient. While it is null, that step is skipped.
     */
    private ClientKey preferredClient;//app 首选客户端

    public static abstract class ClientKey {
        public abstract String getName();
    }

    /**
     * Set by init from the package name. For example, package a.b gives
     * a.b.permission.PUSH_MANAGER_RECEIVE_MESSAGE. It stays null before init.
     */
    static String receivePermission;

    private PushManager() {
        clients = new HashMap<>();
    }

    /**
     * 获取单例
     */
    public static PushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder defers creating the singleton until getInstance first runs, and JVM class
     * initialization creates it exactly once.
     */
    private static class InstanceHolder {
        private static final PushManager INSTANCE = new PushManager();
    }

    /**
     * 注册一个客户端信息
     *
     * @param client 客户端信息
     */
    public void registerClient(PushClient client) {
        // The first client under a name wins; a later client with the same getName is ignored.
        if (!clients.containsKey(client.getName())) {
            clients.put(client.getName(), client);
        }
    }

    /**
     * 从已注册的客户端中选择一个并注册推送
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // When nothing matches, for example with an empty map, init throws instead of registering.
        client = selectClient();
        if (this.client == null) {
            throw new IllegalArgumentException("Cannot match any PushClient!");
        }
        receivePermission = context.getPackageName() + ".permission.PUSH_MANAGER_RECEIVE_MESSAGE";
        client.register(context.getApplicationContext());
    }

    /**
     * 注册的推送的唯一标识
     */
    public String getRegId() {
        // init must run first; before that, client is null.
        return client.getRegId();
    }

    private PushClient selectClient() {
        /**
         * 华为、小米
         */
        if (PushRomUtils.isHuaWeiRom() && clients.containsKey("HuaWei")) {
            return clients.get("HuaWei");
        }
        if (PushRomUtils.isXiaoMiRom() && clients.containsKey("XiaoMi")) {
            return clients.get("XiaoMi");
        }

        /**
         * 首选push
         */
        if (null != preferredClient && null != clients.get(preferredClient.getName())) {
            return clients.get(preferredClient.getName());
        }

        /**
         * 默认
         */
        return defaultClient();
    }

    private PushClient defaultClient() {
        // XiaoMi is tried before HuaWei. If neither key exists, the result is null, which makes
        // init throw.
        if (clients.containsKey("XiaoMi")) {
            return clients.get("XiaoMi");
        } else if (clients.containsKey("HuaWei")) {
            return clients.get("HuaWei");
        }

        return null;
    }
}
