package com.zaltatro.common.player.core;

import android.content.Context;

/**
 * The player of accompaniment previews. Unlike the song player's manager, its caller reads
 * getPosition() as the current position.
 */
public class CorePlayer extends FallbackPlayer {

	public static CorePlayer create(Context context) {
		return new CorePlayer(context);
	}

	private CorePlayer(Context context) {
		super(context);
	}

	@Override
	public int getPosition() {
		return getStatus();
	}
}
