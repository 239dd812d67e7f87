/*
 * Classifies the device's current connection and collects its local IPv4 addresses, using
 * Android's connectivity, telephony and Wi-Fi services. getNetworkType4G is the single classifier.
 * It yields one of "wifi", "2G", "3G", "4G", "nonetwork" or "unknown", and isWifi, getNetworkType
 * and both integer mappers are built on it. getLocalIPList prefers the Wi-Fi address from
 * getWifiIP, which itself depends on isWifi, and walks the network interfaces only when that
 * address is empty. Failures from system services are caught and turned into fallback values
 * rather than thrown.
 */
package com.zaltatro.common.filemanager.downloadengine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtil {
	/**
	 * Returns the extra info of the mobile network only when that network is connected. An
	 * exception or a missing ConnectivityManager yields an empty string, and getExtraInfo itself
	 * may return null.
	 */
	public static String getCurrentMobileNetworkType(Context context) {
		String value = "";
		try {
			ConnectivityManager conn_manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn_manger != null) {
				NetworkInfo info = conn_manger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (info != null && info.isConnected())
					return info.getExtraInfo();
			}
		} catch (Exception ex) {
		}
		return value;
	}

	/**
	 * 获取本机ip
	 * 
	 * @return
	 */
	public static List<String> getLocalIPList() {
		// Without an application instance there is no context for getWifiIP, so the method returns
		// null rather than an empty list.
		if (BaseApplication.getInstance() == null)
			return null;
		List<String> ip_list = new ArrayList<String>();
		String wifiip = getWifiIP();
		if (!TextUtils.isEmpty(wifiip)) {
			ip_list.add(wifiip);
		} else {
			// Runs only when no Wi-Fi address was found. Every non-loopback IPv4 address on every
			// interface is added, so a device with several active interfaces yields several
			// entries.
			try {
				Enumeration<NetworkInterface> mNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
				while (mNetworkInterfaces.hasMoreElements()) {
					NetworkInterface mNetworkInterface = mNetworkInterfaces.nextElement();
					if (mNetworkInterface == null) {
						continue;
					}
					Enumeration<InetAddress> mInetAddresses = mNetworkInterface.getInetAddresses();
					while (mInetAddresses.hasMoreElements()) {
						InetAddress mInetAddress = mInetAddresses.nextElement();

						if (!mInetAddress.isLoopbackAddress() && mInetAddress instanceof Inet4Address) {
							ip_list.add(mInetAddress.getHostAddress());
						}
					}
				}
			} catch (SocketException e) {
				// A failed interface scan is only logged, and the list is returned with whatever
				// was added before the failure, possibly nothing.
				e.printStackTrace();
			}
		}
		return ip_list;
	}

	/**
	 * 得到wifi下的IP地址
	 * 
	 * @return
	 */

	public static String getWifiIP() {
		try {
			Context context = BaseApplication.getInstance();
			if (isWifi(context)) {
				WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

				if (mWifiManager != null) {
					WifiInfo mWifiInfo = null;
					try {
						mWifiInfo = mWifiManager.getConnectionInfo();
					} catch (Exception ex) {
						LogUtils.info(ex.toString());
						mWifiInfo = null;
					}
					// An address of 0 counts as no Wi-Fi address and falls through to return null.
					if (mWifiInfo != null && mWifiInfo.getIpAddress() != 0) {
						int ipAddress = mWifiInfo.getIpAddress();
						// formatIpAddress reads the int low byte first, so 0x0101A8C0 becomes
						// 192.168.1.1.
						return Formatter.formatIpAddress(ipAddress);
					}
				}
			}
		} catch (Error ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断网络是否是wifi
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context) {
		return "wifi".equals(getNetworkType(context));
	}

	public static String getNetworkType(Context context) {
		return getNetworkType4G(context);
	}

	/**
	 * @return 2:wifi,4:2G,3:3G or 4G,0:other
	 */
	public static int getNetWorkType(Context context) {
		String type = NetworkUtil.getNetworkType(context);
		// Compares by reference, which matches because getNetworkType4G returns these same string
		// literals. "unknown" and "nonetwork" end at 0.
		if (type == "wifi") {
			return 2;
		} else if (type == "2G") {
			return 4;
		} else if (type == "3G" || type == "4G") {
			return 3;
		}
		return 0;
	}

	/**
	 * @return 1:4G,2:wifi,3:3G,4:2G
	 */
	public static int getNetWorkType4G(Context context) {
		// Same mapping as getNetWorkType, except that 4G gets its own code 1 instead of sharing 3
		// with 3G.
		String type = NetworkUtil.getNetworkType(context);
		if (type == "wifi") {
			return 2;
		} else if (type == "2G") {
			return 4;
		} else if (type == "3G") {
			return 3;
		} else if (type == "4G") {
			return 1;
		}
		return 0;
	}

	private static String getNetworkType4G(Context context) {
		ConnectivityManager connectivity = null;
		try {
			if (context != null) {
				connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null context or a missing service gives "unknown", and so does a lookup that throws.
		// No active network gives "nonetwork".
		if (connectivity == null) {
			return "unknown";
		}
		String ret = "unknown";
		NetworkInfo activeNetInfo = null;
		try {
			activeNetInfo = connectivity.getActiveNetworkInfo();
			if (activeNetInfo == null) {
				return "nonetwork";
			}
		} catch (Exception ex) {
			return ret;
		}

		if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Ethernet is reported as "wifi", so isWifi and getWifiIP treat a wired connection the
		// same way.
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return "wifi";
		}

		// Any other active network is classified by its telephony type. For example,
		// NETWORK_TYPE_HSPA maps to "3G" and NETWORK_TYPE_LTE to "4G".
		int networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_LTE:
			ret = "4G";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			ret = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			ret = "3G";
			break;
		// Any telephony type not listed, including NETWORK_TYPE_UNKNOWN, is logged and counted as
		// 3G.
		default:
			LogUtils.debugTagged("kugou", "getNetworkType returns a unknown value:" + networkType);
			ret = "3G";
			break;

		}
		return ret;
	}
}
