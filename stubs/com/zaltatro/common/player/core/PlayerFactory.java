package com.zaltatro.common.player.core;

import android.content.Context;

/**
 * Stand-in for the factory of the native player. There is no native player here, so it makes
 * none; callers then use FallbackPlayer.
 */
public class PlayerFactory {

    public static BasePlayer create(Context context) {
        return null;
    }
}
