package com.zaltatro.cx.child.common.player.playback;

import com.zaltatro.cx.child.common.model.SongExtend;

/**
 * Calls from AttentionPresenter come on the Android main thread.
 */
public interface AttentionContract {

    interface View {
        void showSongExtend(SongExtend songExtend);
        void setFollowed(boolean followed);
        void showLoading();
        void hideLoading();
    }
}
