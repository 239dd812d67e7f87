package com.zaltatro.cx.child.main.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

/**
 * Made by ButterKnife.bind in the holder constructor. It fills each field from the view with that
 * id inside the header item view, so every id must exist in album_detail_item_header with a type
 * assignable to its field.
 */
public class AlbumDetailHeaderItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private AlbumDetailHeaderItemBinder.ViewHolder target;

  public AlbumDetailHeaderItemBinder$ViewHolder_ViewBinding(AlbumDetailHeaderItemBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mAlbumImage = Utils.a(source, R.id.album_image, "field 'mAlbumImage'", ImageView.class);
    target.mAlbumTitle = Utils.a(source, R.id.album_title, "field 'mAlbumTitle'", TextView.class);
    target.mAuthorAvatar = Utils.a(source, R.id.author_avatar, "field 'mAuthorAvatar'", RadiusImageView.class);
    target.mAuthorName = Utils.a(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
    target.mOfficialIcon = Utils.a(source, R.id.official_icon, "field 'mOfficialIcon'", ImageView.class);
    target.mAuthorDescription = Utils.a(source, R.id.author_description, "field 'mAuthorDescription'", TextView.class);
    target.mBuy = Utils.a(source, R.id.buy, "field 'mBuy'", TextView.class);
    target.mStoryCount = Utils.a(source, R.id.story_count, "field 'mStoryCount'", TextView.class);
  }
}
