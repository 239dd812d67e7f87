/*
 * Binds an album row as its parent does, then overwrites the description line with a fixed label
 * followed by the name in album.last_update.
 */
package com.zaltatro.cx.child.personal.subscribe;

import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.main.album.AlbumItemBinder;

/**
 * 订阅专辑条目，描述行显示最近更新
 */

public class SubscribedAlbumBinder extends AlbumItemBinder {

    @Override protected void bindAlbum(ViewHolder holder, Album album) {
        super.bindAlbum(holder, album);

        holder.mSongDescription.setText(String.format("最近更新: %s", album.last_update.name));
    }

}
