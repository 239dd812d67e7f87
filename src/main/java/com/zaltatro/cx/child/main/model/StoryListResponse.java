/*
 * Carries category groups together with one page's list of songs.
 */
package com.zaltatro.cx.child.main.model;

import com.zaltatro.common.player.model.Song;

import java.util.List;

public class StoryListResponse {

	public List<TypeWrapper> classes;

	public List<Song> song_list;

}
