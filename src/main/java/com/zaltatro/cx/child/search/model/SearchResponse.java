/*
 * Holds one search result: the matching albums and the matching songs, as two public lists.
 */
package com.zaltatro.cx.child.search.model;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.common.model.Album;

import java.util.List;

public class SearchResponse {
    public List<Album> album_list;
    public List<Song> song_list;
}
