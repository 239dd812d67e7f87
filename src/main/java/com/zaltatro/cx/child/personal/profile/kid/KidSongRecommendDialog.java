/*
 * Builds a dialog that asks the server for age recommendations while it sets up its view. When the
 * answer arrives, it adds one text row per song and wires play all; a tap hands the song list and
 * a start index to the player, then closes the dialog. The close button works at any time,
 * including before the answer arrives.
 */
package com.zaltatro.cx.child.personal.profile.kid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.StoryApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.main.model.StoryListResponse;
import com.zaltatro.cx.common.dialog.BaseDialog;
import com.zaltatro.cx.common.dialog.DialogViewHolder;

import java.util.List;

/**
 * Shown once the kid profile is saved: the stories recommended for the child's age (rec/age).
 * Tapping one plays the list from it; "play all" plays it from the start.
 */
public class KidSongRecommendDialog extends BaseDialog {

    public static KidSongRecommendDialog newInstance() {
        return new KidSongRecommendDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_kid_dialog_song_recommend;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        // Captured for the callback, which runs later when the request completes.
        final View root = getView();
        root.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        ServiceCache.getService(StoryApi.class).getAgeRecommendations()
                .compose(IoTransformer.create())
                .subscribe(new BaseObserver<ObjectResult<StoryListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<StoryListResponse> result) {
                        // The answer can arrive after the dialog is gone. Without this check,
                        // showSongs would inflate rows from a context that may no longer exist.
                        if (isAdded()) {
                            showSongs(root, result.data.song_list);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return false;
                    }
                });
    }

    private void showSongs(View root, final List<Song> songs) {
        LinearLayout list = root.findViewById(R.id.song_list);
        // Rows are added in list order, so row i plays from index i; tapping the third row calls
        // play(songs, 2).
        for (int i = 0; i < songs.size(); i++) {
            // Copied to a final local because a lambda cannot capture the loop variable, which
            // keeps changing.
            final int index = i;
            TextView row = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.profile_kid_dialog_song_recommend_item, list, false);
            row.setText(songs.get(i).song_name);
            row.setOnClickListener(v -> play(songs, index));
            list.addView(row);
        }
        root.findViewById(R.id.play_all).setOnClickListener(v -> play(songs, 0));
    }

    private void play(List<Song> songs, int index) {
        // Plays the whole list starting at index, then closes the dialog; both row taps and play
        // all go through here.
        PlayerUtil.playList(getActivity(), songs, index);
        dismiss();
    }
}
