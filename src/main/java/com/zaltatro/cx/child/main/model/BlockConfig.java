/*
 * Plain settings for one block: an int type, show and paging flags, names, a size and a
 * string-to-string map.
 */
package com.zaltatro.cx.child.main.model;

import java.util.HashMap;

public class BlockConfig {
	public int type;

	public int is_show;

	public String field_name;

	public int is_paging;

	public String key_name;

	public HashMap<String, String> field_classes_id;

	public int size;
}
