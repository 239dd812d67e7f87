/*
 * Describes a recommended account: id, image URL, nickname, an int attention flag, a veri_title
 * string and a list of songs.
 */
package com.zaltatro.cx.child.main.model;

import com.zaltatro.common.player.model.Song;

import java.util.List;

public class RecommendUserInfo {

	public int account_id;

	public String img_url;

	public String nickname;

	public int is_attention;
	
	public String veri_title;

	public List<Song> song_list;

}
