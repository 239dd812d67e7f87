/*
 * Integer parsing that returns the caller's default on any exception, e.g. null or "12a" give
 * orDefault.
 */
package com.zaltatro.common.player.playerutil;

import java.text.SimpleDateFormat;

public class SafeParser {
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static int parseIntOrDefault(String num, int orDefault){
		int ret = orDefault;
		try {
			ret = Integer.parseInt(num);
		} catch (Exception e) {
		}
		return ret;
	}
}
