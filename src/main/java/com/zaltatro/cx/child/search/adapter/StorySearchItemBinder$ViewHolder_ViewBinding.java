/*
 * Fills the four view fields of a story search row holder from the row view by id and type, and
 * clears them on unbind. Construction does the binding, and unbind works only once.
 */
package com.zaltatro.cx.child.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class StorySearchItemBinder$ViewHolder_ViewBinding implements Unbinder {

   private StorySearchItemBinder.ViewHolder target;

   /**
    * Throws if any of the four ids is missing from source or is bound to a view of another type.
    */
   public StorySearchItemBinder$ViewHolder_ViewBinding(StorySearchItemBinder.ViewHolder target, View source) {
      this.target = target;

      target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field \'mSongImage\'", CoverView.class);
      target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field \'mSongDescription\'", TextView.class);
      target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field \'mSongName\'", TextView.class);
      target.mSongDuration = Utils.findRequiredViewAsType(source, R.id.song_duration, "field \'mSongDuration\'", TextView.class);
   }

   public void unbind() {
      StorySearchItemBinder.ViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Nulling the target first makes a repeated unbind throw rather than clear the fields
         // again.
         this.target = null;
         target.mSongImage = null;
         target.mSongDescription = null;
         target.mSongName = null;
         target.mSongDuration = null;
      }
   }
}
