/*
 * Process-wide singleton that sends like and unlike requests for songs and keeps a per-account
 * like count cached in preferences. A successful request posts bus event 23 with the song, with
 * extraCode 1 for like or 0 for unlike, shows a toast and adjusts the cached count, which is then
 * posted as event 24. Count reads and writes run on the io scheduler under a shared lock, only
 * while a user is logged in, and their results are delivered on the main thread.
 */
package com.zaltatro.cx.child.personal.favorite;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.PreferenceUtil;
import com.zaltatro.cx.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class LikeManager {

    /**
     * Guards every preference read or write of the cached count; these run on io threads, where
     * the synchronized methods no longer hold.
     */
    private Object lock = new Object();
    /**
     * volatile, so the double-checked getInstance cannot hand another thread a partly built
     * instance.
     */
    private static volatile LikeManager instance;
    private SongApi likeService;
    private AccountApi accountApi;

    private LikeManager() {
        likeService = ServiceCache.getService(SongApi.class);
        accountApi = ServiceCache.getService(AccountApi.class);
    }

    /**
     * Double-checked locking: the outer check keeps later calls cheap, and the check inside the
     * lock stops two threads from both creating an instance.
     */
    public static LikeManager getInstance() {
        if (instance == null) {
            synchronized (LikeManager.class) {
                if (instance == null) {
                    instance = new LikeManager();
                }
            }
        }
        return instance;
    }

    public void likeSong(final Song song) {
        likeService.likeSong(song)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult>() {

                    @Override
                    protected void onSuccess(ObjectResult data) {
                        // Event 23 with extraCode 1 makes LikeActivity insert the song at the top
                        // of its list.
                        EventMessage eventMessage = new EventMessage(23);
                        eventMessage.extraCode = 1;
                        eventMessage.payload = song;
                        BusHelper.post(eventMessage);
                        ToastUtil.show(R.string.like);
                        updateCount(1);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // A failure posts no event and leaves the cached count unchanged.
                        return false;
                    }
                });
    }

    public void dislikeSong(final Song song) {
        likeService.unlikeSong(song.song_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult>() {

                    @Override
                    protected void onSuccess(ObjectResult data) {
                        EventMessage eventMessage = new EventMessage(23);
                        // extraCode 0 makes LikeActivity remove the song and rebuild its header.
                        eventMessage.extraCode = 0;
                        eventMessage.payload = song;
                        BusHelper.post(eventMessage);
                        ToastUtil.show(R.string.dis_like);
                        // Takes one off the cached count once the server has accepted the unlike.
                        updateCount(-1);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return false;
                    }
                });
    }

    // The like count is cached per account and never drops below zero.
    private synchronized void updateCount(final int change) {
        // The method lock covers only building the chain; the read-modify-write itself runs later
        // on an io thread under lock. Example: a stored 0 with change -1 gives -1, which is
        // clamped to 0, stored, and posted as event 24.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                synchronized (lock) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        // The key is like_count followed by the account id, so each account keeps
                        // its own count.
                        int count = PreferenceUtil.getInt(ChildApplication.getInstance(), "like_count" + UserManager.getInstance().getUserInfo().getAccountId());
                        count += change;
                        if (count < 0) {
                            count = 0;
                        }
                        PreferenceUtil.putInt(ChildApplication.getInstance(), "like_count" + UserManager.getInstance().getUserInfo().getAccountId(), count);
                        // Nothing is emitted when no user is logged in, so no event 24 is posted
                        // in that case.
                        emitter.onNext(count);
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        EventMessage message = new EventMessage(24);
                        message.extraCode = integer;
                        BusHelper.post(message);
                    }
                });
    }

    public synchronized void loadCount() {
        // Reads the cached count for the logged-in account and posts it as event 24 on the main
        // thread; posts nothing when no one is logged in.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                synchronized (lock) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        int count = PreferenceUtil.getInt(ChildApplication.getInstance(), "like_count" + UserManager.getInstance().getUserInfo().getAccountId());
                        emitter.onNext(count);
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        EventMessage message = new EventMessage(24);
                        message.extraCode = integer;
                        BusHelper.post(message);
                    }
                });
    }

    public synchronized void saveCount(final int count) {
        // Overwrites the cached count with the given value; nothing is emitted, so the consumer
        // below never runs and no event is posted from here.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                synchronized (lock) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        PreferenceUtil.putInt(ChildApplication.getInstance(), "like_count" + UserManager.getInstance().getUserInfo().getAccountId(), count);
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                    }
                });
    }
}
