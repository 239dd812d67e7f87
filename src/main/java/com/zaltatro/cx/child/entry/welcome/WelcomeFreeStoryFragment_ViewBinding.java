/*
 * Binds WelcomeFreeStoryFragment's five view fields, including the RecyclerView and StateView, to
 * views of an inflated layout by id, and clears them in unbind. The fragment is held in target
 * between the two calls.
 */
package com.zaltatro.cx.child.entry.welcome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;

public class WelcomeFreeStoryFragment_ViewBinding implements Unbinder {
  private WelcomeFreeStoryFragment target;

  /**
   * Each lookup casts to the field's type and throws if the id is absent from source, so the
   * layout must contain all five ids.
   */
  public WelcomeFreeStoryFragment_ViewBinding(WelcomeFreeStoryFragment target, View source) {
    this.target = target;

    target.mFreeBgIv = Utils.findRequiredViewAsType(source, R.id.free_bg_iv, "field 'mFreeBgIv'", ImageView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mPlayStoryNow = Utils.findRequiredViewAsType(source, R.id.play_story_now, "field 'mPlayStoryNow'", TextView.class);
    target.mSkip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'mSkip'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
  }

  /**
   * Nulls target before the fields, so a second call finds no target and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    WelcomeFreeStoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFreeBgIv = null;
    target.mRecyclerview = null;
    target.mPlayStoryNow = null;
    target.mSkip = null;
    target.mStateView = null;
  }
}
