/*
 * Wires the six views of one story row to the fields of AlbumDetailStoryItemBinder.ViewHolder and
 * clears them again later. The constructor finds each view by id inside the row's view, and unbind
 * nulls the same fields; each instance can be unbound only once.
 */
package com.zaltatro.cx.child.main.album;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class AlbumDetailStoryItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private AlbumDetailStoryItemBinder.ViewHolder target;

  public AlbumDetailStoryItemBinder$ViewHolder_ViewBinding(AlbumDetailStoryItemBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the row layout or the view is not of the
    // named class. The quoted string names the field in that exception.
    target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
    target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
    target.mSongDuration = Utils.findRequiredViewAsType(source, R.id.song_duration, "field 'mSongDuration'", TextView.class);
    target.mSongPlayCount = Utils.findRequiredViewAsType(source, R.id.song_play_count, "field 'mSongPlayCount'", TextView.class);
    target.mOperation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'mOperation'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumDetailStoryItemBinder.ViewHolder target = this.target;
    // The first unbind nulls the target reference, so a second call on the same instance fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSongImage = null;
    target.mSongDescription = null;
    target.mSongName = null;
    target.mSongDuration = null;
    target.mSongPlayCount = null;
    target.mOperation = null;
  }
}
