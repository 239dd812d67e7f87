/*
 * Response model holding a single audio URL string.
 */
package com.zaltatro.cx.child.common.player.model;

public class SongUrlResponse {

    public String audio_url;

}
