/*
 * Carries a topic list, one topic's info and a list of songs.
 */
package com.zaltatro.cx.child.main.model;

import com.zaltatro.common.player.model.Song;

import java.util.List;

public class TopicResponse {

	public List<Topic> topic_list;

	public Topic topic_info;

	public List<Song> song_list;

}
