package com.zaltatro.cx.child.personal.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;

/**
 * Applying for certification as a person or a guild. The app has no request of its own for
 * this, so the screen explains it and sends the application through the feedback channel.
 */
public class ApplyActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ApplyActivity.class));
    }

    /**
     * For callers without an activity, such as a push message.
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, ApplyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_apply_activity);
        StatusBarUtil.init(this);
        setupTitleBar((TitleBar) findViewById(R.id.title_bar));
        findViewById(R.id.submit).setOnClickListener(v -> NavigationUtil.openFeedback());
    }
}
