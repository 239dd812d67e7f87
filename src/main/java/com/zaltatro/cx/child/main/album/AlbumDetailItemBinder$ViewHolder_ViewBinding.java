/*
 * Fills the six view fields of AlbumDetailItemBinder.ViewHolder from the inflated song row when
 * ButterKnife.bind runs in that holder's constructor, and clears them again in unbind.
 */
package com.zaltatro.cx.child.main.album;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class AlbumDetailItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private AlbumDetailItemBinder.ViewHolder target;

  public AlbumDetailItemBinder$ViewHolder_ViewBinding(AlbumDetailItemBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each field is assigned the result of Utils.a, given the row, the field's layout id, a
    // description naming the field, and the class the field expects.
    target.mSongImage = Utils.a(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
    target.mSongDescription = Utils.a(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
    target.mSongName = Utils.a(source, R.id.song_name, "field 'mSongName'", TextView.class);
    target.mSongDuration = Utils.a(source, R.id.song_duration, "field 'mSongDuration'", TextView.class);
    target.mSongPlayCount = Utils.a(source, R.id.song_play_count, "field 'mSongPlayCount'", TextView.class);
    target.mOperation = Utils.a(source, R.id.operation, "field 'mOperation'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumDetailItemBinder.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing the
    // fields twice.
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
