/*
 * Binds the six widget fields of an AlbumItemBinder.ViewHolder to the views with matching ids
 * under a given root view, and sets them back to null on unbind. The constructor does every lookup
 * at once. Utils.findRequiredViewAsType fails there if an id is absent from the inflated layout or
 * its view is not of the requested class.
 */
package com.zaltatro.cx.child.main.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class AlbumItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private AlbumItemBinder.ViewHolder target;

  /**
   * The lookups run inside the constructor, so the holder's fields can be used as soon as it
   * returns. A layout lacking one of these ids fails here rather than at first use.
   */
  public AlbumItemBinder$ViewHolder_ViewBinding(AlbumItemBinder.ViewHolder target, View source) {
    this.target = target;

    target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
    target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
    target.mSongOperation = Utils.findRequiredViewAsType(source, R.id.song_operation, "field 'mSongOperation'", ImageView.class);
    target.mSongCount = Utils.findRequiredViewAsType(source, R.id.song_count, "field 'mSongCount'", TextView.class);
    target.mSongExpiredDay = Utils.findRequiredViewAsType(source, R.id.song_expired_day, "field 'mSongExpiredDay'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumItemBinder.ViewHolder target = this.target;
    // The target field also serves as the "still bound" flag. A second unbind finds null and
    // throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder even if clearing is interrupted.
    this.target = null;

    target.mSongImage = null;
    target.mSongDescription = null;
    target.mSongName = null;
    target.mSongOperation = null;
    target.mSongCount = null;
    target.mSongExpiredDay = null;
  }
}
