/*
 * Connects PlayerFragment's view fields to the views of an inflated layout, and later clears them.
 * The constructor looks up each id in the source view, checks that it exists and has the expected
 * class, and assigns it to the matching field of the target. unbind sets all those fields back to
 * null. The instance keeps its target between the two calls, and unbind drops that reference
 * first, so a second call fails.
 */
package com.zaltatro.cx.child.common.player.ui;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.KGSeekBar;
import com.zaltatro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.common.widget.TitleBar;

public class PlayerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the guard against unbinding twice.
   */
  private PlayerFragment target;

  /**
   * Every lookup is required: a missing id or a view of another class stops binding with an
   * exception whose message names the field. The layout must therefore contain all 23 ids.
   */
  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSongAuthorHeaderIv = Utils.findRequiredViewAsType(source, R.id.song_author_header_iv, "field 'mSongAuthorHeaderIv'", RadiusImageView.class);
    target.mSongAuthorTv = Utils.findRequiredViewAsType(source, R.id.song_author_tv, "field 'mSongAuthorTv'", TextView.class);
    target.mSongAuthorDesTv = Utils.findRequiredViewAsType(source, R.id.song_author_des_tv, "field 'mSongAuthorDesTv'", TextView.class);
    target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", TextView.class);
    target.mAlbumDetail = Utils.findRequiredViewAsType(source, R.id.album_detail, "field 'mAlbumDetail'", TextView.class);
    target.mSongImgIv = Utils.findRequiredViewAsType(source, R.id.song_img_iv, "field 'mSongImgIv'", RadiusImageView.class);
    target.mSongNameTv = Utils.findRequiredViewAsType(source, R.id.song_name_tv, "field 'mSongNameTv'", TextView.class);
    target.mSongDesTv = Utils.findRequiredViewAsType(source, R.id.song_des_tv, "field 'mSongDesTv'", TextView.class);
    target.mPlayCurrent = Utils.findRequiredViewAsType(source, R.id.play_current, "field 'mPlayCurrent'", TextView.class);
    target.mSongSeekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'mSongSeekbar'", KGSeekBar.class);
    target.mPlayDuration = Utils.findRequiredViewAsType(source, R.id.play_duration, "field 'mPlayDuration'", TextView.class);
    target.mPreIv = Utils.findRequiredViewAsType(source, R.id.pre_iv, "field 'mPreIv'", ImageView.class);
    target.mPlayIv = Utils.findRequiredViewAsType(source, R.id.play_iv, "field 'mPlayIv'", ImageView.class);
    target.mNextIv = Utils.findRequiredViewAsType(source, R.id.next_iv, "field 'mNextIv'", ImageView.class);
    target.mLikeIv = Utils.findRequiredViewAsType(source, R.id.like_iv, "field 'mLikeIv'", ImageView.class);
    target.mTimeingIv = Utils.findRequiredViewAsType(source, R.id.timeing_iv, "field 'mTimeingIv'", ImageView.class);
    target.mPlayModeIv = Utils.findRequiredViewAsType(source, R.id.play_mode_iv, "field 'mPlayModeIv'", ImageView.class);
    target.mDownloadIv = Utils.findRequiredViewAsType(source, R.id.download_iv, "field 'mDownloadIv'", ImageView.class);
    target.mPlayBottomCl = Utils.findRequiredViewAsType(source, R.id.play_bottom_cl, "field 'mPlayBottomCl'", ConstraintLayout.class);
    target.mPlayListIv = Utils.findRequiredViewAsType(source, R.id.play_list_iv, "field 'mPlayListIv'", ImageView.class);
    target.mSomeIv = Utils.findRequiredViewAsType(source, R.id.some_iv, "field 'mSomeIv'", ImageView.class);
    target.mShareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local, so the views can still be cleared after this.target is nulled.
    PlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields in PlayerFragment gets null until it is bound again.
    target.mTitleBar = null;
    target.mSongAuthorHeaderIv = null;
    target.mSongAuthorTv = null;
    target.mSongAuthorDesTv = null;
    target.mFollow = null;
    target.mAlbumDetail = null;
    target.mSongImgIv = null;
    target.mSongNameTv = null;
    target.mSongDesTv = null;
    target.mPlayCurrent = null;
    target.mSongSeekbar = null;
    target.mPlayDuration = null;
    target.mPreIv = null;
    target.mPlayIv = null;
    target.mNextIv = null;
    target.mLikeIv = null;
    target.mTimeingIv = null;
    target.mPlayModeIv = null;
    target.mDownloadIv = null;
    target.mPlayBottomCl = null;
    target.mPlayListIv = null;
    target.mSomeIv = null;
    target.mShareIv = null;
  }
}
