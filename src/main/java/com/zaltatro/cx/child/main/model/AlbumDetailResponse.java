/*
 * Pairs one album's information with its songs, as public fields with no behaviour.
 */
package com.zaltatro.cx.child.main.model;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.common.model.Album;

import java.util.List;

public class AlbumDetailResponse {

	public Album album_info;

	public List<Song> songs;

}
