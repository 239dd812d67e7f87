/*
 * Fills the bar's seven @BindView fields from its inflated content and releases them in unbind.
 * Each lookup goes by id and is checked against the declared widget type, including the custom
 * RadiusImageView and KGSeekBar. The quoted field name is used in the error text when a view is
 * missing or has another type. The target reference is cleared before the fields are nulled, so
 * unbind can succeed only once; a second call throws IllegalStateException.
 */
package com.zaltatro.cx.child.common.player.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.KGSeekBar;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class PlayerBottomBar_ViewBinding implements Unbinder {
  private PlayerBottomBar target;

  public PlayerBottomBar_ViewBinding(PlayerBottomBar target, View source) {
    this.target = target;

    target.mSongImgIv = Utils.findRequiredViewAsType(source, R.id.song_img_iv, "field 'mSongImgIv'", RadiusImageView.class);
    target.mSongNameTv = Utils.findRequiredViewAsType(source, R.id.song_name_tv, "field 'mSongNameTv'", TextView.class);
    target.mSongUserNameTv = Utils.findRequiredViewAsType(source, R.id.song_user_name_tv, "field 'mSongUserNameTv'", TextView.class);
    target.mSongListIv = Utils.findRequiredViewAsType(source, R.id.song_list_iv, "field 'mSongListIv'", ImageButton.class);
    target.mSongControlIv = Utils.findRequiredViewAsType(source, R.id.song_control_iv, "field 'mSongControlIv'", ImageButton.class);
    target.mSongSeekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'mSongSeekbar'", KGSeekBar.class);
    target.mSongNextIv = Utils.findRequiredViewAsType(source, R.id.song_next_iv, "field 'mSongNextIv'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PlayerBottomBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSongImgIv = null;
    target.mSongNameTv = null;
    target.mSongUserNameTv = null;
    target.mSongListIv = null;
    target.mSongControlIv = null;
    target.mSongSeekbar = null;
    target.mSongNextIv = null;
  }
}
