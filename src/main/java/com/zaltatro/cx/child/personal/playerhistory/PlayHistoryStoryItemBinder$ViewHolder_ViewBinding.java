/*
 * Binds the five views of a play-history row into a PlayHistoryStoryItemBinder.ViewHolder, then
 * clears them again. The constructor looks up each view by id under source and casts it to its
 * field type, failing if a view is missing or of another type. unbind nulls every field and may
 * run only once per binding.
 */
package com.zaltatro.cx.child.personal.playerhistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class PlayHistoryStoryItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private PlayHistoryStoryItemBinder.ViewHolder target;

  @UiThread
  public PlayHistoryStoryItemBinder$ViewHolder_ViewBinding(PlayHistoryStoryItemBinder.ViewHolder target,
      View source) {
    // Keeping the holder lets unbind reach the same fields later.
    this.target = target;

    // Each lookup throws when the id is absent or the view has the wrong type, and names the field
    // in the message.
    target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", RadiusImageView.class);
    target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
    target.mSongDuration = Utils.findRequiredViewAsType(source, R.id.song_duration, "field 'mSongDuration'", TextView.class);
    target.mSongNeedPayLabel = Utils.findRequiredViewAsType(source, R.id.song_need_pay_label, "field 'mSongNeedPayLabel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayHistoryStoryItemBinder.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields are nulled, so the check above trips even if a later
    // line failed.
    this.target = null;

    target.mSongImage = null;
    target.mSongDescription = null;
    target.mSongName = null;
    target.mSongDuration = null;
    target.mSongNeedPayLabel = null;
  }
}
