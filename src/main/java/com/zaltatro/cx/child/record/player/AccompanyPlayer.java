/*
 * Plays accompaniment tracks through one process-wide player built on BasePlayer. Calling play
 * again with the current model toggles pause or resume. Any other call cancels pending URL
 * requests, stops the old track and starts the new one, either from the local cache or from a URL
 * fetched through AccompanyApi. release tears down the base player and drops the singleton, so the
 * next getInstance builds a fresh one.
 */
package com.zaltatro.cx.child.record.player;

import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccompanyApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.child.record.util.SongDownloadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class AccompanyPlayer extends BasePlayer {

  private static volatile AccompanyPlayer instance;
  private AccompanyApi api;

  private AccompanyModel currentModel;
  private CompositeDisposable disposables = new CompositeDisposable();


  private AccompanyPlayer() {
    initPlayer();
    api = ServiceCache.getService(AccompanyApi.class);
  }

  /**
   * Double-checked locking; the volatile field makes the fully built instance visible to other
   * threads.
   */
  public static AccompanyPlayer getInstance() {
    if (instance == null) {
      synchronized (AccompanyPlayer.class) {
        if (instance == null) {
          instance = new AccompanyPlayer();
        }
      }
    }
    return instance;
  }

  public AccompanyModel getCurrentModel() {
    return currentModel;
  }

  public void play(AccompanyModel model) {
    if (model != null && model != null && model.equals(currentModel)) {
      if (isBusy()) return;

      if (isPlaying()) {
        pause();
        return;
      }

      if (isPaused()) {
        resume();
        return;
      }
    }

    // Pending URL requests are disposed first, so a late response for the previous song cannot
    // start playing over the new one.
    clearRequests();
    stop();
    player.clearState();

    currentModel = model;
    // Listeners hear onStart before playback begins, which for an uncached song is before its URL
    // has arrived.
    notifyStart();

    if (SongDownloadUtils.isCached(model)) {
      // A cached song plays from its local file, found through song_hash, with no network request.
      player.setDataSource(SongDownloadUtils.getCachePath(model.song_hash));
      player.start();
      return;
    }

    fetchAndPlay(model);
  }

  @Override
  public void release() {
    super.release();
    clearRequests();
    instance = null;
  }

  private void fetchAndPlay(final AccompanyModel model) {
    disposables.add(api.getAccompanyUrl(model.song_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new BaseObserver<ObjectResult<AccompanyModel>>() {
              @Override
              protected void onSuccess(ObjectResult<AccompanyModel> result) {
                player.setDataSource(result.data.url);
                player.start();
              }

              @Override
              protected boolean handleError(BaseError error) {
                // A failed URL fetch reaches listeners as onError, the same callback used for
                // player errors.
                notifyError();
                return false;
              }
            })
    );
  }

  private void clearRequests() {
    disposables.clear();
  }
}
