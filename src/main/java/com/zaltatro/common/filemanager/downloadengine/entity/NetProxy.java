package com.zaltatro.common.filemanager.downloadengine.entity;

import android.text.TextUtils;

/**
 * An HTTP proxy host and port.
 */
public class NetProxy {
    private String host;
    private int port;

    public NetProxy(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * True when there is no host or no valid port.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(host) || port <= 0;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
