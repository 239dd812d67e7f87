/*
 * Plain data holder for a personal home page: profile text, counts, and lists of songs, albums and
 * tags. It has no logic, and its lists stay null until something assigns them.
 */
package com.zaltatro.cx.child.personal.model;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.common.model.Album;

import java.util.List;

public class HomePageResponse {
    public String desc;
    public int type;
    public int is_attention;
    public String nickname;
    public long fans_count;
    public String image_url;
    public String veri_title;
    public int song_cnt;
    public int album_cnt;
    public List<Song> song_list;
    public List<Album> album_list;
    public List<String> tags;
}
