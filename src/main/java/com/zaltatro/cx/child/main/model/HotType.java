/*
 * Holds a type code, name, image URL and theme class id.
 */
package com.zaltatro.cx.child.main.model;

public class HotType {
	public int type;

	public String name;

	public String img_url;

	public int theme_classes_id;

}
