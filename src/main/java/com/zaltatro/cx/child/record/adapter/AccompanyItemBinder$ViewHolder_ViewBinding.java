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

    target.mHeaderImageview = Utils.a(source, R.id.header_imageview,
        "field 'mHeaderImageview'", RadiusImageView.class);
    target.mSongName = Utils.a(source, R.id.song_name, "field 'mSongName'",
        TextView.class);
    target.mSongDescription = Utils.a(source, R.id.song_description,
        "field 'mSongDescription'", TextView.class);
    target.mOperationIv = Utils.a(source, R.id.operation_iv, "field 'mOperationIv'",
        AccompanyDownloadView.class);
    target.mPlayControlIv = Utils.a(source, R.id.play_control_iv,
        "field 'mPlayControlIv'", ImageView.class);
  }
}
