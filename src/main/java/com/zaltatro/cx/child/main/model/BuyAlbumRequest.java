/*
 * Request body naming an album id, its price and an int subscribe flag.
 */
package com.zaltatro.cx.child.main.model;

public class BuyAlbumRequest {

	public int album_id;

	public double app_price;

	public int is_subscribe;

}
