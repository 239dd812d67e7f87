/*
 * Bundles header data: banners, block configs, a raw JSONObject, a field name, and the bottom
 * block list's show flag, empty flag and query map.
 */
package com.zaltatro.cx.child.main.model;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HeaderWrapper {
	public String field_name;

	public List<BannerInfo> banners;
	public List<BlockConfig> configs;
	public JSONObject dataJsonObject;
	
	public int isBottomBlockListShow;
	public boolean isBottomBlockListEmpty;
	public HashMap<String, String> bottomBlockQueryMap;

}
