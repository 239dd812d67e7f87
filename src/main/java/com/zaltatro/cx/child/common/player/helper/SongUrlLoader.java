/*
 * Resolves a song's playable audio URL when the player changes songs and reports the result
 * through the player's LoadCallback. Requests run on the RxJava io scheduler and deliver on the
 * main thread. Every subscription is kept in one CompositeDisposable, and onReset clears it to
 * cancel anything in flight. When the server returns error code 10023, it also fetches the song's
 * extended info and broadcasts it with the pay-dialog action for another component to handle.
 */
package com.zaltatro.cx.child.common.player.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.player.api.SongChangeListener;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.common.player.constant.PlayerDialogActions;
import com.zaltatro.cx.child.common.model.SongExtend;
import com.zaltatro.cx.child.common.player.model.SongUrlResponse;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;

/**
 * SongUrlLoader for 加载实际播放声音URL
 */
public class SongUrlLoader implements SongChangeListener {

    /**
     * Kept so fetchSongExtend can send its broadcast.
     */
    private Context context;

    /**
     * clear() in onReset disposes the current subscriptions but leaves the container usable for
     * later requests.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    SongApi apiService;

    public SongUrlLoader(Context context) {
        this.context = context;
        apiService = ServiceCache.getService(SongApi.class);
    }

    @Override
    public void onSongChanged(final Song song, final LoadCallback callback) {
        // song must be non-null, since song_id is read immediately when the request is built.
        disposables.add(apiService.getSongUrl(song.song_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ObjectResult<SongUrlResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<SongUrlResponse> result) {
                        // A null result, null data, or a null or empty audio_url all count as
                        // failure with a fixed message. Either way the callback gets exactly one
                        // of onSuccess or onFailure.
                        if (result != null && result.data != null && !TextUtils.isEmpty(result.data.audio_url)) {
                            if (callback != null) {
                                callback.onSuccess(result.data.audio_url);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure("播放地址出错");
                            }
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // The callback receives the server message first; the extended-info fetch
                        // then runs on its own.
                        if (callback != null) {
                            callback.onFailure(error.message);
                        }
                        // 该错误码表示声音不可播放，需拉取声音扩展信息
                        if (error.code == 10023) {
                            fetchSongExtend(song.song_id);
                        }
                        // Returns true for every error, including 10023.
                        return true;
                    }
                }));
    }

    @Override
    public void onReset() {
        disposables.clear();
    }

    /**
     * 获取声音扩展信息并广播出去
     */
    private void fetchSongExtend(long songId) {
        disposables.add(apiService.getSongInfo(songId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ObjectResult<SongExtend>>() {
                    @Override
                    protected void onSuccess(ObjectResult<SongExtend> result) {
                        // Broadcasts only when data arrived; the SongExtend travels as the "data"
                        // extra.
                        if (result != null && result.data != null) {
                            Intent intent = new Intent();
                            intent.setAction(PlayerDialogActions.payDialogAction);
                            intent.putExtra("data", result.data);
                            context.sendBroadcast(intent);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // A failure of this extra fetch sends no broadcast.
                        return true;
                    }
                }));
    }
}
