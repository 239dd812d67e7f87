/*
 * Turns player broadcasts into dialogs hosted by the current activity. onReceive waits 500 ms,
 * then matches the intent action against the PlayerDialogActions constants and forwards to the
 * ChildApplication show methods. The two pay actions open the buy dialog with purpose 1 or 2, the
 * two network alert actions open the settings dialog with type 1 or 2, and the share action opens
 * the share dialog.
 */
package com.zaltatro.cx.child.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zaltatro.common.player.constant.PlayerDialogActions;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.common.app.ChildApplication;

public class SongBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The Handler binds to the looper of the thread running onReceive, normally the main
        // thread; the delay gives an activity time to resume and become current before a dialog is
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PlayerDialogActions.payDialogAction.equals(intent.getAction())){
                    // Actions that need a song read it from the "data" extra and do nothing when
                    // it is missing.
                    Song song = intent.getParcelableExtra("data");
                    if(song != null){
                        showStoryBuyDialog(song, 1);
                    }
                }else if (PlayerDialogActions.networkAlertDialogAction.equals(intent.getAction())){
                    showSettingsDialog(1);
                }else if (PlayerDialogActions.downloadNetworkAlertDialogAction.equals(intent.getAction())){
                    showSettingsDialog(2);
                }else if (PlayerDialogActions.downloadPayDialogAction.equals(intent.getAction())){
                    Song song = intent.getParcelableExtra("data");
                    if(song != null){
                        showStoryBuyDialog(song, 2);
                    }
                }else if (PlayerDialogActions.wholeShareDialogAction.equals(intent.getAction())){
                    Song song = intent.getParcelableExtra("data");
                    if(song != null){
                        showPlayerShareDialog(song);
                    }
                }
            }
        },500);
    }

    public void showStoryBuyDialog(Song song,int purpose){
        // Casts the shared application instance, so these helpers depend on the running
        // application being a ChildApplication.
        ChildApplication application = (ChildApplication) ChildApplication.getInstance();
        application.showStoryBuyDialog(song,purpose);
    }

    public void showSettingsDialog(int dialogType){
        ChildApplication application = (ChildApplication) ChildApplication.getInstance();
        application.showSettingsDialog(dialogType);
    }

    public void showPlayerShareDialog(Song song){
        ChildApplication application = (ChildApplication) ChildApplication.getInstance();
        application.showPlayerShareDialog(song);
    }
}
