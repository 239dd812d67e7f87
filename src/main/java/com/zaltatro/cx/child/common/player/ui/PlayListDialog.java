/*
 * Shows the player's queue in a bottom sheet. On setup it reads the playlist from
 * PlayServiceClient on an I/O thread, copies it into the list behind a MultiTypeAdapter, and marks
 * the current song through PlayListItemViewBinder. Tapping a row pauses, resumes or jumps to that
 * song. The delete and clear-all actions change the service playlist off the main thread, then
 * make the same change to the local list and update the title or the empty state. Player event
 * callbacks only re-read the current song and redraw the rows, and pending load and remove work is
 * held in one CompositeDisposable that is cleared on detach.
 */
package com.zaltatro.cx.child.common.player.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.MessageDialog;
import com.zaltatro.cx.child.common.player.adapter.PlayListItemViewBinder;
import com.zaltatro.cx.child.common.player.playback.PlaybackProgressTicker;
import com.zaltatro.cx.child.common.player.playback.PlayerEvents;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.dialog.BaseBottomSheetDialog;
import com.zaltatro.cx.common.dialog.DialogViewHolder;
import com.zaltatro.cx.common.widget.recyclerview.SpaceItemDecoration;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class PlayListDialog extends BaseBottomSheetDialog implements View.OnClickListener,PlayerEvents.PlayerEventListener{

    /**
     * setShowBottom(true) is applied before the dialog is returned, so every instance made here
     * has it set before it can be shown.
     */
    public static PlayListDialog newInstance() {
        PlayListDialog dialog=new PlayListDialog();
        dialog.setShowBottom(true);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_list_dialog_layout;
    }

    @Override
    public void convertView(DialogViewHolder dialog, BaseBottomSheetDialog baseBottomSheetDialog) {
        // Order matters: loadPlayList's callback uses adapter and itemBinder, which
        // initRecyclerView creates, so initRecyclerView has to run first.
        mPlayListClearTv.setOnClickListener(this);
        initRecyclerView();
        // The ticker gets this dialog as its PlayerEventListener. It is started on each resume,
        // paused with stopTicking on stop, and stopped for good on destroy.
        progressTicker = new PlaybackProgressTicker(this);
        loadPlayList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutId is an inherited field. ButterKnife.bind then fills the four @BindView fields,
        // which stay null until this runs, so no code that touches them may run earlier.
        View view=inflater.inflate(layoutId,container,false);
        ButterKnife.bind(this,view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        progressTicker.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        progressTicker.stopTicking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressTicker.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initRecyclerView() {
        // songs and the adapter share one list instance. Later code changes songs in place and
        // then calls notifyDataSetChanged, so songs must never be reassigned after this point or
        // the adapter would keep showing the old list.
        songs=new ArrayList();
        adapter=new MultiTypeAdapter(songs);

        itemBinder=new PlayListItemViewBinder();
        // Every row is a Song drawn by itemBinder, which also holds the playing song that decides
        // which row is highlighted.
        adapter.register(Song.class,itemBinder);
        mPlayListRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        SpaceItemDecoration decoration=new SpaceItemDecoration(getContext(), 1);
        // The row spacing is inset on the sides by the common horizontal margin.
        decoration.setMargin(getResources().getDimensionPixelOffset(R.dimen.common_horizontal_margin));
        mPlayListRecyclerview.addItemDecoration(decoration);
        mPlayListRecyclerview.setAdapter(adapter);

        itemBinder.setListener(new PlayListItemViewBinder.OnItemActionListener() {
            @Override
            public void onDeleteClick(final Song song) {
               removeSong(song);
            }

            @Override
            public void onItemClick( Song song,int position) {
                // Tapping the current song toggles it: playing leads to pause, paused leads to
                // play, and any other state restarts it with playIndex. Tapping any other song
                // plays it by its adapter position, which relies on the local list order matching
                // the service playlist.
                Song playingSong= PlayServiceClient.getCurrentSong();
                if(playingSong != null && playingSong.equals(song)){
                    if(PlayServiceClient.isPlaying()){
                        PlayServiceClient.pause();
                    }else if (PlayServiceClient.isPaused()) {
                        PlayServiceClient.play();
                    } else {
                        PlayServiceClient.playIndex(position);
                    }
                }else{
                    PlayServiceClient.playIndex(position);
                }
            }
        });
    }

    private void loadPlayList(){
        disposables.add(Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe( io.reactivex.ObservableEmitter<List> e) throws Exception {
                // Runs on an I/O thread and emits the service playlist once.
                List<Song> playingSongs=PlayServiceClient.getPlaylist();
                e.onNext(playingSongs);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List playlist) throws Exception {
                        // The contents are replaced in place rather than by assigning a new list,
                        // so the adapter's reference stays valid. updateTitle notifies the adapter
                        // and chooses between the title and the empty state.
                        songs.clear();
                        songs.addAll(playlist);
                        updateTitle();
                        itemBinder.setPlayingSong(PlayServiceClient.getCurrentSong());
                    }
                })
        );
    }

    /**
     * Shared by most playback callbacks. It re-reads the current song so the binder highlights the
     * right row, then redraws every row.
     */
    private void refreshSongState(){
        itemBinder.setPlayingSong(PlayServiceClient.getCurrentSong());
        adapter.notifyDataSetChanged();
    }

    private void removeSong(final Song song){
        // Read on the main thread before the removal runs, so it reflects the state at the moment
        // of the tap. If playback was running then, play is called again once the removal has
        // finished.
        final boolean isPrepare=PlayServiceClient.isPlaying();
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe( io.reactivex.ObservableEmitter<Boolean> e) throws Exception {
                PlayServiceClient.removeSong(song);
                e.onNext(true);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) throws Exception {
                        // The local list drops the same Song by equals, and the toast shows the
                        // removed song's name.
                        songs.remove(song);
                        updateTitle();
                        ToastUtil.show("已将"+song.song_name+"移除");
                        if(isPrepare){
                            PlayServiceClient.play();
                        }
                    }
                })
        );
    }

    /**
     * This is also where the adapter is refreshed after a load or a delete. With 3 songs left, the
     * state view is hidden and the title becomes the play_list_str text followed by "(3)". With 0
     * songs, the empty state is shown instead.
     */
    private void updateTitle(){
        adapter.notifyDataSetChanged();
        if(songs.size() > 0){
            mStateView.hide();
            mPlayListTitleTv.setText(getResources().getString(R.string.play_list_str)+"("+songs.size()+")");
        }else{
            showEmptyState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the clear button has this listener set, so this is the only case.
            case R.id.play_list_clear_tv:
                showClearConfirm();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposes the pending load and remove subscriptions so their main-thread callbacks cannot
        // touch the views after detach. clear() leaves the composite usable if the dialog is
        // attached again.
        disposables.clear();
    }

    private void showClearConfirm(){
        // One confirm dialog is built on first use and reused on later taps. Both buttons dismiss
        // it, and only confirm goes on to clear the playlist.
        if(clearDialog == null){
            clearDialog= MessageDialog.newInstance("清空队列","确定要清空播放列表？")
                    .setOnButtonClickListener(new MessageDialog.OnClickListener(){

                        @Override
                        public void onCancel() {
                            clearDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            clearDialog.dismiss();
                            clearPlayList();
                        }
                    });
        }
        clearDialog.show(getChildFragmentManager());
    }

    private void clearPlayList(){
        // Clears the service playlist on an I/O thread, then empties the local list and shows the
        // empty state on the main thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe( io.reactivex.ObservableEmitter<Boolean> e) throws Exception {
                PlayServiceClient.clearPlaylist();
                e.onNext(true);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        songs.clear();
                        adapter.notifyDataSetChanged();
                        showEmptyState();
                    }
                });
    }

    private void showEmptyState(){
        // Hides the title, the clear button and the list, leaving only the empty message visible.
        mStateView.setEmptyText(R.string.play_list_empty);
        mStateView.showEmpty();
        mPlayListTitleTv.setVisibility(View.GONE);
        mPlayListClearTv.setVisibility(View.GONE);
        mPlayListRecyclerview.setVisibility(View.GONE);
    }

    private MultiTypeAdapter adapter;
    private PlaybackProgressTicker progressTicker;
    /**
     * Untyped list shared with the adapter. It holds Song items.
     */
    private List songs;
    private PlayListItemViewBinder itemBinder;
    private MessageDialog clearDialog;
    @BindView(R.id.play_list_title_tv)
    TextView mPlayListTitleTv;
    @BindView(R.id.play_list_clear_tv)
    TextView mPlayListClearTv;
    @BindView(R.id.play_list_recyclerview)
    RecyclerView mPlayListRecyclerview;
    @BindView(R.id.common_state_view)
    StateView mStateView;
    /**
     * Collects the load and remove subscriptions so they can be disposed in onDetach.
     */
    private io.reactivex.disposables.CompositeDisposable disposables=new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onPlayPrepared() {

    }

    @Override
    public void onPlayIdle() {

    }

    @Override
    public void onPlayStarted() {
        refreshSongState();
    }

    @Override
    public void onPlayPaused() {
        refreshSongState();
    }

    @Override
    public void onPlayStopped() {
        refreshSongState();
    }

    @Override
    public void onPlayCompleted() {
        refreshSongState();
    }

    @Override
    public void onPlayError() {
        refreshSongState();
    }

    @Override
    public void onSongChanged() {
        refreshSongState();
    }

    @Override
    public void onQueueChanged() {

        Song current= PlayServiceClient.getCurrentSong();
        // Redraws unless the queue still has songs but no current song. An empty queue always
        // redraws, so the highlight follows whatever getCurrentSong now returns.
        if(PlayServiceClient.getPlaylist().size() > 0){//播放列表不为空
            if(current != null){
                refreshSongState();
            }
        }else{
            refreshSongState();
        }
    }

    @Override
    public void onBufferProgress(int position) {

    }

    @Override
    public void onPlayProgress(int position) {

    }

    @Override
    public void onSeekStart(int pos) {

    }

    @Override
    public void onSeekEnd(int pos) {

    }

    @Override
    public void onSleepTimerChanged(int minutes) {

    }

    @Override
    public void onPlaybackRefresh() {
        // Does the same work as refreshSongState.
        itemBinder.setPlayingSong(PlayServiceClient.getCurrentSong());
        adapter.notifyDataSetChanged();
    }
}
