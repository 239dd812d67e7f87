/*
 * Request body naming the album to subscribe to; the constructor stores the given id in album_id.
 */
package com.zaltatro.cx.child.personal.model;

/**
 * 订阅
 */
public class SubscribeRequest {

    public int album_id;

    public SubscribeRequest(int albumId) {
        album_id = albumId;
    }
}
