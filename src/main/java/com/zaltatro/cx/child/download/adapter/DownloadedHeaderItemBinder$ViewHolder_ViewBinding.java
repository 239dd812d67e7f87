/*
 * Connects a DownloadedHeaderItemBinder.ViewHolder to the header's count text, play-all text and
 * delete-all icon, and clears those three fields on unbind.
 */
package com.zaltatro.cx.child.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class DownloadedHeaderItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private DownloadedHeaderItemBinder.ViewHolder target;

  public DownloadedHeaderItemBinder$ViewHolder_ViewBinding(DownloadedHeaderItemBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or if the view has a different class.
    target.mSongCount = Utils.findRequiredViewAsType(source, R.id.song_count, "field 'mSongCount'", TextView.class);
    target.mSongPlayAll = Utils.findRequiredViewAsType(source, R.id.song_play_all, "field 'mSongPlayAll'", TextView.class);
    target.mSongDeleteAll = Utils.findRequiredViewAsType(source, R.id.song_delete_all, "field 'mSongDeleteAll'", ImageView.class);
  }

  @Override
  public void unbind() {
    DownloadedHeaderItemBinder.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSongCount = null;
    target.mSongPlayAll = null;
    target.mSongDeleteAll = null;
  }
}
