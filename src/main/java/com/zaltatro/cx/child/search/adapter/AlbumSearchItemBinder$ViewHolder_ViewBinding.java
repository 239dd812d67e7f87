/*
 * Fills the six view fields of an album search row holder by looking each one up by id in the row
 * view and checking its type, and clears them again later. The constructor does the binding, and
 * unbind may be called once, after which the holder holds no view references.
 */
package com.zaltatro.cx.child.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class AlbumSearchItemBinder$ViewHolder_ViewBinding implements Unbinder {

   private AlbumSearchItemBinder.ViewHolder target;

   /**
    * Each lookup throws if the id is absent from source or the view found has another type, so the
    * row layout must contain all six views with exactly these types.
    */
   public AlbumSearchItemBinder$ViewHolder_ViewBinding(AlbumSearchItemBinder.ViewHolder target, View source) {
      this.target = target;

      target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field \'mSongImage\'", CoverView.class);
      target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field \'mSongDescription\'", TextView.class);
      target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field \'mSongName\'", TextView.class);
      target.mSongOperation = Utils.findRequiredViewAsType(source, R.id.song_operation, "field \'mSongOperation\'", ImageView.class);
      target.mSongCount = Utils.findRequiredViewAsType(source, R.id.song_count, "field \'mSongCount\'", TextView.class);
      target.mSongExpiredDay = Utils.findRequiredViewAsType(source, R.id.song_expired_day, "field \'mSongExpiredDay\'", TextView.class);
   }

   public void unbind() {
      AlbumSearchItemBinder.ViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The target reference is cleared first, so a second unbind call finds null and throws
         // instead of clearing twice.
         this.target = null;
         target.mSongImage = null;
         target.mSongDescription = null;
         target.mSongName = null;
         target.mSongOperation = null;
         target.mSongCount = null;
         target.mSongExpiredDay = null;
      }
   }
}
