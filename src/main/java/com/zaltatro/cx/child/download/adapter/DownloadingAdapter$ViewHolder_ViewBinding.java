/*
 * Connects a DownloadingAdapter.ViewHolder to the name, status text, delete icon, size text and
 * progress bar of one downloading row, and clears those five fields on unbind.
 */
package com.zaltatro.cx.child.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class DownloadingAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DownloadingAdapter.ViewHolder target;

    public DownloadingAdapter$ViewHolder_ViewBinding(DownloadingAdapter.ViewHolder target, View source) {
        this.target = target;

        // Every lookup is required. A missing id, or a view of another class, makes this
        // constructor throw with the quoted field name in the message.
        target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
        target.mDownStatus = Utils.findRequiredViewAsType(source, R.id.down_status, "field 'mDownStatus'", TextView.class);
        target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", ImageView.class);
        target.mSongFileSize = Utils.findRequiredViewAsType(source, R.id.song_filesize, "field 'mSongFileSize'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        DownloadingAdapter.ViewHolder target = this.target;
        // Unbinding twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSongName = null;
        target.mDownStatus = null;
        target.mDelete = null;
        target.mSongFileSize = null;
        target.mProgressBar = null;
    }
}
