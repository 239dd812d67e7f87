/*
 * Binds the cover, name and description fields of a DynamicStoryItemBinder.ViewHolder to the views
 * with matching ids under a root view, and clears them on unbind. The constructor fails at once if
 * the layout lacks an id or holds a view of another class, and a second unbind throws because the
 * target is already null.
 */
package com.zaltatro.cx.child.main.hot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class DynamicStoryItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private DynamicStoryItemBinder.ViewHolder target;

  /**
   * The fields are set before the ViewHolder's constructor attaches its click listener.
   */
  public DynamicStoryItemBinder$ViewHolder_ViewBinding(DynamicStoryItemBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
    target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    DynamicStoryItemBinder.ViewHolder target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSongImage = null;
    target.mSongName = null;
    target.mSongDescription = null;
  }
}
