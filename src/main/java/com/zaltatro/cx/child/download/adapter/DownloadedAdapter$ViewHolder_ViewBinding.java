/*
 * Connects a DownloadedAdapter.ViewHolder to the views of one inflated row and later lets go of
 * them. The constructor looks up each view by id under the given source view and writes it
 * straight into the holder's package-visible fields. unbind sets those fields back to null. One
 * instance serves one holder, and unbind may run only once.
 */
package com.zaltatro.cx.child.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class DownloadedAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DownloadedAdapter.ViewHolder target;

    public DownloadedAdapter$ViewHolder_ViewBinding(DownloadedAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class, and the quoted field text goes into that error message. All nine lookups
        // are required, so the row layout must contain every one of these ids.
        target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
        target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
        target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
        target.mSongDuration = Utils.findRequiredViewAsType(source, R.id.song_duration, "field 'mSongDuration'", TextView.class);
        target.mSongPlayCount = Utils.findRequiredViewAsType(source, R.id.song_play_count, "field 'mSongPlayCount'", TextView.class);
        target.mSongOperation = Utils.findRequiredViewAsType(source, R.id.song_operation, "field 'mSongOperation'", ImageView.class);
        target.mSongReviewStatus = Utils.findRequiredViewAsType(source, R.id.song_review_status, "field 'mSongReviewStatus'", TextView.class);
        // The divider is taken as a plain View, so no class check is made for it.
        target.mSongReviewStatusDivider = Utils.findRequiredView(source, R.id.song_review_status_divider, "field 'mSongReviewStatusDivider'");
        target.mSongReviewStatusDescription = Utils.findRequiredViewAsType(source, R.id.song_review_status_description, "field 'mSongReviewStatusDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadedAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so the bindings cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
