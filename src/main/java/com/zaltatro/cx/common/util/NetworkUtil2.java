package com.zaltatro.cx.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltatro.common.filemanager.downloadengine.utils.NetworkUtil;

import java.util.List;

/**
 * Network state for the app screens; the network type and the local addresses come from the
 * download engine's NetworkUtil.
 */
public class NetworkUtil2 {

    /**
     * "wifi", "2G", "3G", "4G", "nonetwork" or "unknown".
     */
    public static String getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The first local IPv4 address, or "" when there is none.
     */
    public static String getIpAddress(Context context) {
        List<String> ips = NetworkUtil.getLocalIPList();
        return ips == null || ips.isEmpty() ? "" : ips.get(0);
    }

    public static String getClientIp(Context context) {
        return getIpAddress(context);
    }
}
