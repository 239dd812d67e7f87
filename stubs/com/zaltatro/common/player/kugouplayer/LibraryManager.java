package com.zaltatro.common.player.kugouplayer;

/**
 * Stand-in for the loader of the native player/recorder libraries. The library's parts are the
 * stand-ins here: RecordController records, and PlayerFactory makes no player, so the player
 * falls back to FallbackPlayer.
 */
public class LibraryManager {

    public static boolean loadLibrary() {
        return true;
    }
}
