/*
 * Hosts the message center screen. start() launches it, and onCreate() inflates a container
 * layout, places a MessageFragment in it, then sets up the status bar.
 */
package com.zaltatro.cx.child.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.util.StatusBarUtil;

/**
 * 消息中心Activity
 */

public class MessageActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        MessageFragment messageFragment = findFragment(MessageFragment.class);
        // After recreation the fragment is already restored in the container, so a new one is only
        // added on first creation and two are never stacked.
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
            loadRootFragment(R.id.fl_container, messageFragment);
        }

        StatusBarUtil.init(this);
    }
}
