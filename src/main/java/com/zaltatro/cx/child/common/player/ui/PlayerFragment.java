/*
 * Drives the full-screen player page: it shows the current song's details, cover and author,
 * mirrors playback state from PlayServiceClient, and turns button taps into service calls, likes,
 * follows, downloads, sharing and navigation. Songs from the fragment arguments and from player
 * event callbacks all pass through updateSong, which rewrites every song view and starts the async
 * download check and the extended-info load. Extended info comes back through the
 * AttentionContract.View methods and is applied only if it matches currentSong by id. Bus events
 * can change the like and download icons directly. The helpers and the bus registration are
 * created in onViewCreated and torn down in onDestroyView, while the progress ticker runs only
 * between onResume and onStop.
 */
package com.zaltatro.cx.child.common.player.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.constant.PlayerDialogActions;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.ShareDialog;
import com.zaltatro.cx.child.common.model.SongExtend;
import com.zaltatro.cx.child.common.player.playback.AttentionPresenter;
import com.zaltatro.cx.child.common.player.playback.AttentionContract;
import com.zaltatro.cx.child.common.player.playback.SleepTimer;
import com.zaltatro.cx.child.common.player.playback.PlaybackProgressTicker;
import com.zaltatro.cx.child.common.player.playback.PlayerEvents;
import com.zaltatro.cx.child.common.player.model.SongUrlResponse;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.ui.ReportFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.common.widget.KGSeekBar;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.download.manager.DownloadManager;
import com.zaltatro.cx.child.personal.favorite.LikeManager;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.DurationFormatter;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

/**
 * One object is the click handler for every control, the player event listener and the view for
 * AttentionPresenter, so all three update the same bound views and the shared currentSong.
 */
public class PlayerFragment extends BaseFragment implements View.OnClickListener,
        PlayerEvents.PlayerEventListener, AttentionContract.View {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.song_author_header_iv)
    RadiusImageView mSongAuthorHeaderIv;
    @BindView(R.id.song_author_tv)
    TextView mSongAuthorTv;
    @BindView(R.id.song_author_des_tv)
    TextView mSongAuthorDesTv;
    @BindView(R.id.follow)
    TextView mFollow;
    @BindView(R.id.album_detail)
    TextView mAlbumDetail;
    @BindView(R.id.song_img_iv)
    RadiusImageView mSongImgIv;
    @BindView(R.id.song_name_tv)
    TextView mSongNameTv;
    @BindView(R.id.song_des_tv)
    TextView mSongDesTv;
    @BindView(R.id.play_current)
    TextView mPlayCurrent;
    @BindView(R.id.song_seekbar)
    KGSeekBar mSongSeekbar;
    @BindView(R.id.play_duration)
    TextView mPlayDuration;
    @BindView(R.id.pre_iv)
    ImageView mPreIv;
    @BindView(R.id.play_iv)
    ImageView mPlayIv;
    @BindView(R.id.next_iv)
    ImageView mNextIv;
    @BindView(R.id.like_iv)
    ImageView mLikeIv;
    @BindView(R.id.timeing_iv)
    ImageView mTimeingIv;
    @BindView(R.id.play_mode_iv)
    ImageView mPlayModeIv;
    /**
     * Its tag holds the download state code written by updateDownloadIcon, and the download click
     * reads that tag back.
     */
    @BindView(R.id.download_iv)
    ImageView mDownloadIv;
    @BindView(R.id.play_bottom_cl)
    ConstraintLayout mPlayBottomCl;
    @BindView(R.id.play_list_iv)
    ImageView mPlayListIv;
    @BindView(R.id.some_iv)
    ImageView mSomeIv;
    @BindView(R.id.share_iv)
    ImageView mShareIv;

    /**
     * Stepped by the timing button and cancelled in onDestroyView.
     */
    private SleepTimer playbackController;
    /**
     * Built with this fragment, started in onResume, stopped in onStop and detached in
     * onDestroyView.
     */
    private PlaybackProgressTicker songListController;
    /**
     * Loads extended song info and toggles follow, and reports back through showSongExtend and
     * setFollowed. It is released in onDestroyView.
     */
    private AttentionPresenter followPresenter;
    private SongApi songApi;
    /**
     * Song the page shows, with null meaning placeholder state. Click handlers and async callbacks
     * compare against its song_id so they can drop results that belong to a song no longer on
     * screen.
     */
    private Song currentSong;


    /**
     * Stores the song under the key "song", which onViewCreated reads back. A null song makes the
     * page fall back to the service's current song.
     */
    public static PlayerFragment newInstance(Song song) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("song", song);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, because the container attaches the returned
        // view. The bind call right after sets every @BindView field before onViewCreated uses
        // them.
        View view = inflater.inflate(R.layout.play_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here pairs with the unregister in onDestroyView, so bus events only arrive
        // while the bound views exist.
        BusHelper.register(this);
        songApi = ServiceCache.getService(SongApi.class);
        playbackController = new SleepTimer();
        songListController = new PlaybackProgressTicker(this);
        followPresenter = new AttentionPresenter(getActivity(), this);
        // Arguments take precedence. If they are absent or hold no song, the service's current
        // song is used, and if that is also null, updateSong shows the placeholder state.
        if (getArguments() != null) {
            currentSong = getArguments().getParcelable("song");
        }
        if (currentSong == null) {
            currentSong = PlayServiceClient.getCurrentSong();
        }
        // updateSong writes a tag on mDownloadIv in both of its branches, so the download click
        // can always read one.
        updateSong(currentSong);
        initListeners();
    }

    private void initListeners() {
        mPlayIv.setOnClickListener(this);
        mPreIv.setOnClickListener(this);
        mNextIv.setOnClickListener(this);
        mPlayModeIv.setOnClickListener(this);
        mLikeIv.setOnClickListener(this);
        mTimeingIv.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mAlbumDetail.setOnClickListener(this);
        mPlayListIv.setOnClickListener(this);
        mSongAuthorHeaderIv.setOnClickListener(this);
        mSomeIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mDownloadIv.setOnClickListener(this);
        // Only releasing the thumb seeks, so dragging does not send a seek on every progress
        // change.
        mSongSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Example: a duration of 240000 and a progress of 250 give seekTo(60000). Multiplying
            // before dividing keeps the fraction that integer division would otherwise drop.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seek bar progress is in thousandths of the duration
                PlayServiceClient.seekTo(PlayServiceClient.getDuration() * seekBar.getProgress() / 1000);
            }
        });
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                // Closes the whole host activity rather than only removing this fragment.
                getActivity().finish();
                Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_back);
            }
        });
        mSongNameTv.setSelected(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what onViewCreated set up, including the bus registration.
        playbackController.cancel();
        songListController.detach();
        followPresenter.release();
        BusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress ticks only while the page is resumed; onStop halts them.
        songListController.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        songListController.stopTicking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Rewrites every song view from song, or resets all of them to placeholders, disables seeking
     * and clears currentSong when song is null. For a real song the album button is shown only
     * when album_id > 0.
     */
    public void updateSong(Song song) {
        LogUtils.debug("updatesong : " + song);
        if (song != null) {
            currentSong = song;
            mSongSeekbar.setEnabled(true);
            if (song.album_id > 0) {
                mAlbumDetail.setVisibility(View.VISIBLE);
            } else {
                mAlbumDetail.setVisibility(View.GONE);
            }
            mSongAuthorTv.setText(song.pub_nickname);
            ImageLoader.load(this, mSongAuthorHeaderIv, song.getPub_img_url(), R.drawable.kid_pic_default_user);
            mSongDesTv.setText(song.desc);
            mSongNameTv.setText(song.song_name);
            mSongAuthorDesTv.setText(song.pub_veri_title);
            ImageLoader.load(this, mSongImgIv, song.img_url, R.drawable.kid_pic_story_big_default);
            // Extended info such as like and follow state arrives later through showSongExtend,
            // and only for logged-in users.
            loadSongExtend(song);


            // The icon is first set from the price: price 0 gives state 0 (free) and price 3 gives
            // state 1 (paid). An already downloaded song shows one of these until
            // checkDownloadState replies and raises the icon to 2.
            if (song.getPrice() > 0) {
                updateDownloadIcon(1);
            } else {
                updateDownloadIcon(0);
            }

            checkDownloadState(song);
            LogUtils.debug("currentIndex = " + PlayServiceClient.getCurrentIndex());
        } else {
            currentSong = null;
            mSongSeekbar.setEnabled(false);
            mSongNameTv.setText(R.string.play_bar_default_song_name);
            mSongAuthorTv.setText("");
            mSongAuthorDesTv.setText("");
            mSongDesTv.setText("");
            mSongAuthorHeaderIv.setImageResource(R.drawable.kid_pic_default_user);
            mSongImgIv.setImageResource(R.drawable.kid_pic_story_big_default);
            mAlbumDetail.setVisibility(View.GONE);
            updateDownloadIcon(0);
        }
    }

    /**
     * Asks DownloadManager on the io scheduler and handles the answer on the main thread. The
     * answer is applied only if the page still shows the same song_id, since the user may switch
     * songs meanwhile. A false answer leaves the free or paid icon that updateSong set.
     */
    private void checkDownloadState(final Song song) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(DownloadManager.getInstance().isDownloaded(song));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean && currentSong != null && currentSong.song_id == song.song_id) {
                            updateDownloadIcon(2);
                        }
                    }
                });
    }


    /**
     * Also assigns currentSong, so showSongExtend matches replies against this song. Guests send
     * no request, so their like and follow icons keep whatever state they last had.
     */
    private void loadSongExtend(Song song) {
        currentSong = song;
        if (UserManager.getInstance().isLoggedIn()) {
            followPresenter.loadSongExtend(song.song_id);
        }
    }

    private void showPlayingIcon() {
        mPlayIv.setImageResource(R.drawable.kid_player_icon_stop_selector);
    }

    private void showPausedIcon() {
        mPlayIv.setImageResource(R.drawable.kid_player_icon_play_selector);
    }

    /**
     * Mode 1 shows the cycle icon, 2 the single icon and 3 the random icon. Any other value is
     * written back to the service as 1, so the service and the icon agree.
     */
    private void updatePlayModeIcon() {
        int playMode = PlayServiceClient.getPlayMode();
        if (playMode == 1) {
            mPlayModeIv.setImageResource(R.drawable.kid_player_icon_cycle_selector);
        } else if (playMode == 2) {
            mPlayModeIv.setImageResource(R.drawable.kid_player_icon_one_selector);
        } else if (playMode == 3) {
            mPlayModeIv.setImageResource(R.drawable.kid_player_icon_random_selector);
        } else {
            PlayServiceClient.setPlayMode(1);
            mPlayModeIv.setImageResource(R.drawable.kid_player_icon_cycle_selector);
        }
    }

    /**
     * Reads the state from the service rather than from any local flag.
     */
    private void updatePlayIcon() {
        if (PlayServiceClient.isPlaying()) {
            showPlayingIcon();
        } else {
            showPausedIcon();
        }
    }

    @Override
    public void onPlayPrepared() {

    }

    @Override
    public void onPlayIdle() {

    }

    @Override
    public void onPlayStarted() {
        showPlayingIcon();
    }

    @Override
    public void onPlayPaused() {
        showPausedIcon();
    }

    @Override
    public void onPlayStopped() {
        showPausedIcon();
    }

    @Override
    public void onPlayCompleted() {
        showPausedIcon();
    }

    @Override
    public void onPlayError() {
        showPausedIcon();
    }

    /**
     * Shows the playing icon as soon as the song changes. A null current song leaves the previous
     * details on screen.
     */
    @Override
    public void onSongChanged() {
        showPlayingIcon();
        LogUtils.debug("onPrepared : " + PlayServiceClient.getCurrentSong());
        if (PlayServiceClient.getCurrentSong() != null) {
            updateSong(PlayServiceClient.getCurrentSong());
        }
    }

    /**
     * With a non-empty playlist, a null current song keeps the old details. With an empty
     * playlist, updateSong runs even with null, which resets the page to placeholders.
     */
    @Override
    public void onQueueChanged() {
        showPausedIcon();
        Song song = PlayServiceClient.getCurrentSong();
        if (PlayServiceClient.getPlaylist().size() > 0) {
            if (song != null) {
                updateSong(song);
            }
        } else {
            updateSong(song);
        }
    }

    /**
     * onStopTrackingTouch reads the bar's progress as thousandths of the duration, so the buffer
     * and play progress values set here and below are on that scale.
     */
    @Override
    public void onBufferProgress(int progress) {
        mSongSeekbar.setSecondaryProgress(progress);
    }

    @Override
    public void onPlayProgress(int progress) {
        mSongSeekbar.setProgress(progress);
    }

    /**
     * onSeekStart fills the elapsed-time label and onSeekEnd fills the duration label, each
     * formatted by DurationFormatter.
     */
    @Override
    public void onSeekStart(int time) {
        String currentTime = DurationFormatter.format(time);
        mPlayCurrent.setText(currentTime);
    }

    @Override
    public void onSeekEnd(int time) {
        String duration = DurationFormatter.format(time);
        mPlayDuration.setText(duration);
    }

    /**
     * Only 0 (infinite icon), 10, 20 and 30 have icons. Any other value leaves the current icon
     * unchanged.
     */
    @Override
    public void onSleepTimerChanged(int minutes) {
        switch (minutes) {
            case 0:
                mTimeingIv.setImageResource(R.drawable.kid_player_icon_timing_infinite_selector);
                break;
            case 10:
                mTimeingIv.setImageResource(R.drawable.kid_player_icon_timing_10_selector);
                break;
            case 20:
                mTimeingIv.setImageResource(R.drawable.kid_player_icon_timing_20_selector);
                break;
            case 30:
                mTimeingIv.setImageResource(R.drawable.kid_player_icon_timing_30_selector);
                break;
            default:
                break;
        }
    }

    /**
     * Resyncs the whole page from the service: play mode, play state, sleep timer and song. A null
     * current song resets the page to placeholders.
     */
    @Override
    public void onPlaybackRefresh() {
        updatePlayModeIcon();
        updatePlayIcon();
        onSleepTimerChanged(PlayServiceClient.getSleepTimer());
        updateSong(PlayServiceClient.getCurrentSong());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_iv:
                // The toggle follows the service's actual playing state, not the icon currently
                // shown.
                if (PlayServiceClient.isPlaying()) {
                    PlayServiceClient.pause();
                    Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_Pause);
                } else {
                    PlayServiceClient.play();
                    Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_Play);
                }
                break;
            case R.id.pre_iv:
                PlayServiceClient.playPrevious();
                Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_Prev);
                break;
            case R.id.next_iv:
                PlayServiceClient.playNext();
                Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_Next);
                break;
            case R.id.like_iv:
                // Guests are sent to login. Otherwise the action follows currentSong.isLike(), and
                // the icon is not changed here; it updates when bus event 23 or showSongExtend
                // brings the new flag.
                if (UserManager.getInstance().isLoggedIn()) {
                    if (currentSong != null) {
                        if (currentSong.isLike()) {
                            LikeManager.getInstance().dislikeSong(currentSong);
                            Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_cancelmylove);
                        } else {
                            LikeManager.getInstance().likeSong(currentSong);
                            Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_mylove);
                        }
                    }
                } else {
                    NavigationUtil.openLogin(getActivity());
                }
                break;
            case R.id.timeing_iv:
                // The icon is not set here; onSleepTimerChanged sets it.
                playbackController.switchTime();
                Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_timeingplayback);
                break;
            case R.id.play_mode_iv:
                switchPlayMode();
                Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_playcontrol);
                break;
            case R.id.follow:
                if (UserManager.getInstance().isLoggedIn()) {
                    if (currentSong != null) {
                        followPresenter.toggleFollow(currentSong.pub_account_id);
                        Analytics.logEvent(getActivity(), R.string.V110_Playdetailspage_icare);
                    }
                } else {
                    NavigationUtil.openLogin(getActivity());
                }
                break;
            case R.id.album_detail:
                // Uses the same album_id > 0 rule as updateSong. The toast covers both a missing
                // song and a song without an album.
                if (currentSong != null && currentSong.album_id > 0) {
                    NavigationUtil.openAlbumDetail(getActivity(), currentSong.album_id);
                    Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_album);
                } else {
                    ToastUtil.show("该故事没有专辑");
                }
                break;
            case R.id.play_list_iv:
                PlayListDialog.newInstance().show(getChildFragmentManager());
                Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_Playedlist);
                break;
            case R.id.song_author_header_iv:
                if (currentSong != null) {
                    NavigationUtil.openHomePage(getActivity(), currentSong.pub_account_id);
                    Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_homepage);
                }
                break;
            case R.id.some_iv:
                if (currentSong != null) {
                    // Opens the report sheet with type 2 and the song id as a string.
                    ReportFragment.newInstance(2, String.valueOf(currentSong.song_id)).show(getChildFragmentManager());
                    Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_more);
                }
                break;
            case R.id.share_iv:
                if (currentSong != null) {
                    Analytics.logEvent(getActivity(), R.string.V100_Playdetailspage_sharestory_click);
                    ShareDialog.newSongInstance(currentSong).show(getChildFragmentManager());
                }
                break;
            case R.id.download_iv:
                if (currentSong != null) {
                    // The analytics event is logged before the login check, so guests' taps are
                    // counted too.
                    Analytics.logEvent(getActivity(), R.string.V112_Playdetailspage_download);
                    if (!UserManager.getInstance().isLoggedIn()) {
                        NavigationUtil.openLogin(getActivity());
                    } else {
                        // The tag was set by updateDownloadIcon. State 2 shows a toast instead of
                        // downloading again, while states 0 and 1 both go to downloadSong.
                        if ((int) mDownloadIv.getTag() == 2) {
                            ToastUtil.show("已下载");
                        } else {
                            downloadSong(currentSong);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Cycles the mode 1 → 2 → 3 → 1, setting the matching icon and toast each time; for example,
     * mode 2 becomes 3 with the random icon. Any unknown mode restarts at 1.
     */
    private void switchPlayMode() {
        int playMode = PlayServiceClient.getPlayMode();
        if (playMode == 1) {
            PlayServiceClient.setPlayMode(2);
            mPlayModeIv.setImageResource(R.drawable.kid_player_icon_one_selector);
            ToastUtil.show(R.string.single);
        } else if (playMode == 2) {
            PlayServiceClient.setPlayMode(3);
            mPlayModeIv.setImageResource(R.drawable.kid_player_icon_random_selector);
            ToastUtil.show(R.string.random);
        } else if (playMode == 3) {
            PlayServiceClient.setPlayMode(1);
            mPlayModeIv.setImageResource(R.drawable.kid_player_icon_cycle_selector);
            ToastUtil.show(R.string.cycle);
        } else {
            PlayServiceClient.setPlayMode(1);
            mPlayModeIv.setImageResource(R.drawable.kid_player_icon_cycle_selector);
            ToastUtil.show(R.string.cycle);
        }
    }

    /**
     * Does nothing without a current song, so the icon keeps its last state.
     */
    private void updateLikeIcon() {
        if (currentSong != null) {
            if (currentSong.isLike()) {
                mLikeIv.setImageResource(R.drawable.kid_player_icon_liked);
            } else {
                mLikeIv.setImageResource(R.drawable.kid_player_icon_like_selector);
            }
        }
    }


    /**
     * The followed state uses a muted color and the disabled background; the unfollowed state uses
     * the active button style.
     */
    private void setFollowState(boolean isFollow) {
        if (isFollow) {
            mFollow.setText("已关注");
            mFollow.setTextColor(getResources().getColor(R.color.common_text_3));
            mFollow.setBackgroundResource(R.drawable.common_orange_btn_disabled);
        } else {
            mFollow.setText("关注");
            mFollow.setTextColor(getResources().getColor(R.color.common_white));
            mFollow.setBackgroundResource(R.drawable.common_orange_btn_selector);
        }
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        hideLoading2();
    }

    @Override
    public void setFollowed(boolean isFollow) {
        setFollowState(isFollow);
    }

    /**
     * Ignored if the page has moved to another song since the request. is_like is copied into
     * currentSong so that later like clicks act on it, and is_attention == 1 means followed.
     */
    @Override
    public void showSongExtend(SongExtend songExtend) {
        if (currentSong != null && currentSong.getSong_id() == songExtend.song_id) {
            currentSong.is_like = songExtend.is_like;
            updateLikeIcon();
            setFollowState(songExtend.is_attention == 1);
        }
    }

    // 0: free, 1: paid, 2: already downloaded
    private void updateDownloadIcon(int status) {
        // The tag is written before the icon, so the download click always reads the state shown.
        // Unknown status values still set the tag but leave the icon as it was.
        mDownloadIv.setTag(status);
        switch (status) {
            case 0:
                mDownloadIv.setImageResource(R.drawable.kid_player_icon_download);
                break;
            case 1:
                mDownloadIv.setImageResource(R.drawable.kid_player_icon_download_pay);
                break;
            case 2:
                mDownloadIv.setImageResource(R.drawable.kid_player_icon_download_already);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the song URL with type 1. Success only gates adding the song to DownloadManager's
     * queue; the response body is not read. An error with code 10023 leads to
     * sendSongExtendBroadcast.
     */
    private void downloadSong(final Song song) {
        songApi.getSongUrlByType(song.song_id, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult<SongUrlResponse>>() {


                    @Override
                    protected void onSuccess(ObjectResult<SongUrlResponse> baseResponse) {
                        DownloadManager.getInstance().addSong(song);
                        ToastUtil.show("已加入下载队列");
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        if (error.code == 10023) {
                            sendSongExtendBroadcast(song);
                        }
                        return false;
                    }

                });

    }

    /**
     * Fetches extended info and sends it as a broadcast with the downloadPayDialogAction action
     * and the extra "data". getActivity is checked because the fragment may be detached by the
     * time the reply arrives.
     */
    private void sendSongExtendBroadcast(final Song song) {
        songApi.getSongInfo(song.song_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult<SongExtend>>() {

                    @Override
                    protected void onSuccess(ObjectResult<SongExtend> baseResponse) {
                        if (baseResponse != null && baseResponse.data != null && getActivity() != null) {
                            Intent intent = new Intent();
                            intent.setAction(PlayerDialogActions.downloadPayDialogAction);
                            intent.putExtra("data", baseResponse.data);
                            getActivity().sendBroadcast(intent);
                        }

                    }

                    @Override
                    protected boolean handleError(BaseError error) {

                        return false;
                    }

                });


    }

    /**
     * Code 20 carries a Song. If it is the one displayed, the download icon moves to state 2,
     * posted through mDownloadIv so it runs on that view's thread. Code 23 carries a Song and its
     * new like flag in extraCode, which is copied into currentSong before the icon is redrawn.
     */
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.code) {
            case 20:
                final Song song = (Song) eventMessage.payload;
                mDownloadIv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentSong != null && currentSong.song_id == song.song_id) {
                            updateDownloadIcon(2);
                        }
                    }
                });
                break;
            case 23:
                Song song1 = (Song) eventMessage.payload;
                if (currentSong != null && currentSong.song_id == song1.song_id) {
                    currentSong.is_like = eventMessage.extraCode;
                    updateLikeIcon();
                }
                break;
            default:
                break;
        }
    }
}
