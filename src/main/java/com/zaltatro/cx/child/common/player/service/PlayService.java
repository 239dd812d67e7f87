/*
 * Fills in the hooks of the base playback service. The hooks build the notification, fetch the
 * song API from the service cache, and install a URL loader and a progress listener on the player
 * manager singleton. reportStatistics logs the event and sends it on an io thread. The result is
 * observed on the main thread, a success is ignored, and every error gets the same answer from
 * handleError.
 */
package com.zaltatro.cx.child.common.player.service;

import com.zaltatro.common.manager.KGPlayerManager;
import com.zaltatro.common.player.data.PlayHistoryStore;
import com.zaltatro.common.player.service.PlaybackService;
import com.zaltatro.cx.child.common.model.SongEventModel;
import com.zaltatro.cx.child.common.player.helper.PlayerNotification;
import com.zaltatro.cx.child.common.player.helper.SongUrlLoader;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.common.log.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlayService extends PlaybackService {

    /**
     * Assigned only in initStatisticsApi, so reportStatistics throws a
     * NullPointerException if it runs before that hook.
     */
    private SongApi statsApi;

    @Override
    public void initNotification() {
        notifier = new PlayerNotification(this);
    }

    @Override
    public void initStatisticsApi() {
        statsApi = ServiceCache.getService(SongApi.class);
    }

    @Override
    public void initUrlProvider() {
        // The loader receives this service instance, so it is built fresh each time the hook runs.
        KGPlayerManager.getInstance().setUrlProvider(new SongUrlLoader(this));
    }

    @Override
    public void initPlayHistory() {
        KGPlayerManager.getInstance().setProgressListener(new PlayHistoryStore());
    }

    @Override
    public void reportStatistics(long songId, int cur_type, long cur_pos, long duration, int error_code) {
        LogUtils.debug("sendStatistics ,songId =  " + songId + " , type = " + cur_type + " , cur_pos = " + cur_pos + " , length = " + duration);
        // SongEventModel takes position before type, which is a different order from this method's
        // parameters; error_code is sent but not logged.
        statsApi.reportSongEvent(new SongEventModel(songId, cur_pos, cur_type, duration, error_code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult objectResult) {

                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        // Returns true for every BaseError whatever its kind.
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
