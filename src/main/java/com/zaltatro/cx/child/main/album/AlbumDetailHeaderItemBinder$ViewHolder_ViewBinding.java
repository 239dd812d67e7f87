/*
 * Fills and later clears the view fields of AlbumDetailHeaderItemBinder.ViewHolder, the work that
 * ButterKnife.bind in that holder's constructor relies on. The constructor looks up each of the
 * eight views in the inflated header row by layout id and stores it in the matching field. unbind
 * sets all of them back to null, so the holder no longer references its views.
 */
package com.zaltatro.cx.child.main.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class AlbumDetailHeaderItemBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null once unbind has run, which is how a second
   * unbind call is detected.
   */
  private AlbumDetailHeaderItemBinder.ViewHolder target;

  public AlbumDetailHeaderItemBinder$ViewHolder_ViewBinding(AlbumDetailHeaderItemBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names its field in the message, so a view that is missing from the layout or has
    // the wrong class is reported against that field when the row is created.
    target.mAlbumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'mAlbumImage'", ImageView.class);
    target.mAlbumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'mAlbumTitle'", TextView.class);
    target.mAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'mAuthorAvatar'", RadiusImageView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
    target.mOfficialIcon = Utils.findRequiredViewAsType(source, R.id.official_icon, "field 'mOfficialIcon'", ImageView.class);
    target.mAuthorDescription = Utils.findRequiredViewAsType(source, R.id.author_description, "field 'mAuthorDescription'", TextView.class);
    target.mBuy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'mBuy'", TextView.class);
    target.mStoryCount = Utils.findRequiredViewAsType(source, R.id.story_count, "field 'mStoryCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumDetailHeaderItemBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumImage = null;
    target.mAlbumTitle = null;
    target.mAuthorAvatar = null;
    target.mAuthorName = null;
    target.mOfficialIcon = null;
    target.mAuthorDescription = null;
    target.mBuy = null;
    target.mStoryCount = null;
  }
}
