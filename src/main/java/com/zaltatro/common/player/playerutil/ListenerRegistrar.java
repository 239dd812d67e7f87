/*
 * Static shortcut that hands a media-conversion state listener to ListenerManager's singleton.
 */
package com.zaltatro.common.player.playerutil;

import com.zaltatro.common.manager.IMediaConvertStateListener;
import com.zaltatro.common.manager.ListenerManager;

public class ListenerRegistrar {

    public static void registerListener(IMediaConvertStateListener obj) {
        ListenerManager.getInstance().registerListener(obj);
    }
}
