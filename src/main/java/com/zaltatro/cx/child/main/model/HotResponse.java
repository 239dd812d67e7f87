/*
 * Groups a hot page's data: banners, block configs, several song lists (latest, recommended, by
 * field), recommended accounts and albums, and one field's name and class id.
 */
package com.zaltatro.cx.child.main.model;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.common.model.Account;
import com.zaltatro.cx.child.common.model.Album;

import java.util.List;

public class HotResponse {

	public List<BannerInfo> banners;

	public List<BlockConfig> configs;

	public List<Song> latest_songs;

	public List<Account> rec_accounts;

	public List<Album> rec_albums;

	public List<Song> rec_songs;

	public List<Song> field_songs;

	public String field_name;

	public int field_classes_id;
}
