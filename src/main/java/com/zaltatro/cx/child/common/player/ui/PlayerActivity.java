/*
 * Hosts the full-screen player. It reuses or adds a PlayerFragment, and when it is launched with a
 * positive songId it fetches that song's details through SongApi, inserts the result into the play
 * service and also passes it to the fragment. The static starters either pass a Song parcelable,
 * which only seeds a newly created fragment, or a songId, which triggers the fetch. A new intent
 * sent to a running instance rereads the songId and fetches again. Insertion waits for the service
 * connection by reposting itself on a main-thread Handler, whose queue is emptied on destroy.
 */
package com.zaltatro.cx.child.common.player.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.SongExtend;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.SwipeBackActivity;
import com.zaltatro.cx.common.util.StatusBarUtil;

public class PlayerActivity extends SwipeBackActivity{

    public static void startPlayer(Context context){
        context.startActivity(new Intent(context,PlayerActivity.class));
    }

    public static void startPlayerWithSong(Context context,Song song){
        Intent intent=new Intent(context,PlayerActivity.class);
        intent.putExtra("song",song);
        context.startActivity(intent);
    }

    public static void startPlayerBySongId(Context context,long songId){
        Intent intent=new Intent(context,PlayerActivity.class);
        intent.putExtra("songId",songId);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the player from a context that is not an Activity.
     */
    public static void startPlayerInNewTask(Context context,long songId){
        Intent intent=new Intent(context,PlayerActivity.class);
        intent.putExtra("songId",songId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity_layout);
        songApi= ServiceCache.getService(SongApi.class);
        // A missing extra gives 0, which loadSongExtend treats as nothing to fetch.
        songId=getIntent().getLongExtra("songId",0L);
        Song song=getIntent().getParcelableExtra("song");
        setSwipeGestureEnabled(false);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentStatus(this);
        // If a PlayerFragment already exists in this activity it is kept, so the song extra only
        // reaches a fragment created here.
        playerFragment=findFragment(PlayerFragment.class);
        if(playerFragment == null){
            playerFragment=PlayerFragment.newInstance(song);
            loadRootFragment(R.id.fl_container,playerFragment);
        }
        loadSongExtend();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras. Only songId is reread here;
        // the new intent's song extra is not used.
        setIntent(intent);
        songId=intent.getLongExtra("songId",0L);
        loadSongExtend();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued playSong retry so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadSongExtend(){
        // Zero or negative ids skip the request entirely, and no loading indicator is shown.
        if(songId > 0){
            showDefaultLoading();
            songApi.getSongInfo(songId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(IoTransformer.create())
                    .subscribe(new BaseObserver<ObjectResult<SongExtend>>() {
                        @Override
                        protected void onSuccess(ObjectResult<SongExtend> result) {
                            hideLoading();
                            // result.data is a SongExtend passed where a Song is expected. The
                            // loading indicator is hidden on both the success and the error path.
                            playSong(result.data);
                        }

                        @Override
                        protected boolean handleError(BaseError error) {
                            hideLoading();
                            return false;
                        }
                    });
        }
    }

    // Retries every 500 ms until the play service is connected or the screen is destroyed.
    private void playSong(final Song song){
        // Once connected, the song goes into the service queue and is also handed to the fragment,
        // if there is one, so its display matches.
        if(PlayServiceClient.ensureConnected()){
            PlayServiceClient.insertSong(song);
            if(playerFragment != null){
                playerFragment.updateSong(song);
            }
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playSong(song);
                }
            },500L);
        }
    }

    /**
     * Created on the thread that constructs the activity, so posted retries run on that thread.
     */
    private Handler handler=new Handler();
    private PlayerFragment playerFragment;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    SongApi songApi;
    private long songId;
}
