/*
 * Launch screen that waits one second, then opens MainActivity and finishes itself. If the
 * activity is not the root of its task and was started by a launcher MAIN intent, it finishes at
 * once. Tapping the launcher icon while the app is already running therefore returns to the
 * existing task instead of showing this screen again.
 */
package com.zaltatro.cx.child.entry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.main.MainActivity;
import com.zaltatro.cx.common.log.LogUtils;

public class EntryActivity extends BaseActivity {
    private final String tag = "EntryActivity";

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("播放进程的index :" + PlayServiceClient.getCurrentIndex());
        if (!isTaskRoot()) {
            LogUtils.debugTagged(tag, "is not Task Root");
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
            LogUtils.debugTagged(tag, "处理如果是来自点击消息通知+此时已经有mainActivity实例的时候");
        }
        setContentView(R.layout.entry_activity);
        ButterKnife.bind(this);

        // The delayed runnable refers to this activity, and onDestroy removes it from the handler
        // so that MainActivity is not opened after this screen is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(EntryActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
