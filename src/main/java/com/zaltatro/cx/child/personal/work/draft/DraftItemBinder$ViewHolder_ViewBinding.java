/*
 * Looks up the nine child views of a draft row by id in the row's root view and stores them in a
 * DraftItemBinder.ViewHolder, then clears them again in unbind. The constructor fills every field
 * at once, and unbind nulls the same fields together with its own reference to the holder, so one
 * instance can be unbound only once.
 */
package com.zaltatro.cx.child.personal.work.draft;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class DraftItemBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private DraftItemBinder.ViewHolder target;

  public DraftItemBinder$ViewHolder_ViewBinding(DraftItemBinder.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view is not of
    // the given class. The quoted field name only appears in that error message.
    target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
    target.mSongDuration = Utils.findRequiredViewAsType(source, R.id.song_duration, "field 'mSongDuration'", TextView.class);
    target.mSongSize = Utils.findRequiredViewAsType(source, R.id.song_size, "field 'mSongSize'", TextView.class);
    target.mSongOperation = Utils.findRequiredViewAsType(source, R.id.song_operation, "field 'mSongOperation'", ImageView.class);
    target.mPublish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'mPublish'", Button.class);
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", Button.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DraftItemBinder.ViewHolder target = this.target;
    // A second unbind fails here because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSongImage = null;
    target.mSongName = null;
    target.mSongDuration = null;
    target.mSongSize = null;
    target.mSongOperation = null;
    target.mPublish = null;
    target.mRetry = null;
    target.mHint = null;
    target.mProgressBar = null;
  }
}
