package com.zaltatro.cx.child.settings;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.download.manager.DownloadManager;
import com.zaltatro.cx.common.bus.BusHelper;

/**
 * Asks whether to go on over the mobile network when the player (type 1) or a download (type 2)
 * was held back by the mobile-network alert. Continuing allows it for this run only: the saved
 * setting stays on, and event 17 tells an open settings screen to show its switch on. Then what
 * was held back goes on: the player plays its current story, or the next download starts.
 */
public class NetworkAlertDialog extends AppCompatDialog implements View.OnClickListener {

    private Activity activity;
    private int dialogType;

    public NetworkAlertDialog(Activity activity, int dialogType) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.dialogType = dialogType;
        setContentView(R.layout.common_dialog_message);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.settings_network_alert_title);
        ((TextView) findViewById(R.id.dialog_content)).setText(dialogType == 2
                ? R.string.settings_network_alert_download : R.string.settings_network_alert_play);
        TextView ok = (TextView) findViewById(R.id.dialog_ok);
        ok.setText(R.string.settings_network_alert_continue);
        ok.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            PlayServiceClient.setNetworkAlertClosed(true, false);
            BusHelper.postCode(17);
            if (dialogType == 2) {
                DownloadManager.getInstance().startNext();
            } else {
                // PlayServiceClient.play starts playback, as StoryBuyDialog does after a purchase
                PlayServiceClient.play();
            }
        }
        dismiss();
    }
}
