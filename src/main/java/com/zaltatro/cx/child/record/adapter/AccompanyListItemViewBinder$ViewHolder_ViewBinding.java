/*
 * Binds the four child views of an accompaniment playlist row into an
 * AccompanyListItemViewBinder.ViewHolder and clears them on unbind. Each lookup searches from the
 * row's root view, and unbind may run only once.
 */
package com.zaltatro.cx.child.record.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class AccompanyListItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private AccompanyListItemViewBinder.ViewHolder target;

  public AccompanyListItemViewBinder$ViewHolder_ViewBinding(
      AccompanyListItemViewBinder.ViewHolder target, View source) {
    this.target = target;

    // The playing indicator is fetched as a plain View with no type check, while the other three
    // lookups are checked against their declared classes.
    target.mSongPlayingView = Utils.findRequiredView(source, R.id.song_playing_view,
        "field 'mSongPlayingView'");
    target.mSongNameTv = Utils.findRequiredViewAsType(source, R.id.song_name_tv, "field 'mSongNameTv'",
        TextView.class);
    target.mSongAuthorTv = Utils.findRequiredViewAsType(source, R.id.song_author_tv,
        "field 'mSongAuthorTv'", TextView.class);
    target.mSongDeleteBtn = Utils.findRequiredViewAsType(source, R.id.song_delete_btn,
        "field 'mSongDeleteBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AccompanyListItemViewBinder.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSongPlayingView = null;
    target.mSongNameTv = null;
    target.mSongAuthorTv = null;
    target.mSongDeleteBtn = null;
  }
}
