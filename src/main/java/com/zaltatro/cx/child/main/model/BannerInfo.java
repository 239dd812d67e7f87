/*
 * Describes a banner: its image URL, name, jump type and a nested content item holding an id and a
 * click string.
 */
package com.zaltatro.cx.child.main.model;

public class BannerInfo {

	public static class ContentBean {
		public int id;
		public String click;
	}

	public String img_url;

	public String e_name;

	public int jump_type;

	public ContentBean content;
}
