/*
 * Wires the five child views of an accompaniment row into the matching fields of an
 * AccompanyItemBinder.ViewHolder, and clears them again. The constructor looks up each view by id
 * inside the row's root view and assigns it. unbind nulls the same fields so the holder stops
 * holding the views, and it may run only once.
 */
package com.zaltatro.cx.child.record.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.record.widget.AccompanyDownloadView;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class AccompanyItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private AccompanyItemBinder.ViewHolder target;

  public AccompanyItemBinder$ViewHolder_ViewBinding(AccompanyItemBinder.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the row layout or the view is not of
    // the given class, and it puts the quoted field name into the failure message.
    target.mHeaderImageview = Utils.findRequiredViewAsType(source, R.id.header_imageview,
        "field 'mHeaderImageview'", RadiusImageView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'",
        TextView.class);
    target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description,
        "field 'mSongDescription'", TextView.class);
    target.mOperationIv = Utils.findRequiredViewAsType(source, R.id.operation_iv, "field 'mOperationIv'",
        AccompanyDownloadView.class);
    target.mPlayControlIv = Utils.findRequiredViewAsType(source, R.id.play_control_iv,
        "field 'mPlayControlIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccompanyItemBinder.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderImageview = null;
    target.mSongName = null;
    target.mSongDescription = null;
    target.mOperationIv = null;
    target.mPlayControlIv = null;
  }
}
