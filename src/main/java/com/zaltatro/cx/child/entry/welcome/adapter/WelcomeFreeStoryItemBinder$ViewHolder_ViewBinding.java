/*
 * Binds the four views of a free-story row to the holder's fields by id, and clears them again.
 * The constructor looks up each view in the source view and fails if an id is missing or has the
 * wrong type. unbind nulls the fields once and throws if it is called a second time.
 */
package com.zaltatro.cx.child.entry.welcome.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class WelcomeFreeStoryItemBinder$ViewHolder_ViewBinding implements Unbinder
{
	private WelcomeFreeStoryItemBinder.ViewHolder target;

	public WelcomeFreeStoryItemBinder$ViewHolder_ViewBinding(WelcomeFreeStoryItemBinder.ViewHolder target, View source)
	{
		this.target = target;
		target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
		target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
		target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
		target.mSongPlayCount = Utils.findRequiredViewAsType(source, R.id.song_play_count, "field 'mSongPlayCount'", TextView.class);
	}

	public void unbind()
	{
		WelcomeFreeStoryItemBinder.ViewHolder target = this.target;
		// A null target means unbind has already run, so a second call is rejected rather than
		// ignored.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		
		this.target = null;
		target.mSongImage = null;
		target.mSongDescription = null;
		target.mSongName = null;
		target.mSongPlayCount = null;
	}
}
