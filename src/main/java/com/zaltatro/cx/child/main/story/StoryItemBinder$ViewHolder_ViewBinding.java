/*
 * Connects the nine bound fields of one StoryItemBinder row holder to the views with matching ids
 * in an inflated row, and clears them again on unbind.
 */
package com.zaltatro.cx.child.main.story;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class StoryItemBinder$ViewHolder_ViewBinding implements Unbinder {
    private StoryItemBinder.ViewHolder target;

    public StoryItemBinder$ViewHolder_ViewBinding(StoryItemBinder.ViewHolder target, View source) {
        this.target = target;

        target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
        target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
        target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
        target.mSongDuration = Utils.findRequiredViewAsType(source, R.id.song_duration, "field 'mSongDuration'", TextView.class);
        target.mSongPlayCount = Utils.findRequiredViewAsType(source, R.id.song_play_count, "field 'mSongPlayCount'", TextView.class);
        target.mSongOperation = Utils.findRequiredViewAsType(source, R.id.song_operation, "field 'mSongOperation'", ImageView.class);
        target.mSongReviewStatus = Utils.findRequiredViewAsType(source, R.id.song_review_status, "field 'mSongReviewStatus'", TextView.class);
        // The divider is looked up as a plain View with no type check, matching its View field.
        target.mSongReviewStatusDivider = Utils.findRequiredView(source, R.id.song_review_status_divider, "field 'mSongReviewStatusDivider'");
        target.mSongReviewStatusDescription = Utils.findRequiredViewAsType(source, R.id.song_review_status_description, "field 'mSongReviewStatusDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        StoryItemBinder.ViewHolder target = this.target;
        // A binding can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field is nulled, so the holder must not be bound to a song after this.
        target.mSongImage = null;
        target.mSongDescription = null;
        target.mSongName = null;
        target.mSongDuration = null;
        target.mSongPlayCount = null;
        target.mSongOperation = null;
        target.mSongReviewStatus = null;
        target.mSongReviewStatusDivider = null;
        target.mSongReviewStatusDescription = null;
    }
}
