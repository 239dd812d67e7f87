/*
 * Reads a Song from the launching Intent's parcelable extra named data into a field when created,
 * and does nothing further with it.
 */
package com.zaltatro.cx.child.main.story;

import android.os.Bundle;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.common.ui.BaseActivity;

public class StoryBuyActivity extends BaseActivity {
	private Song song;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		song = getIntent().getParcelableExtra("data");
	}

}
