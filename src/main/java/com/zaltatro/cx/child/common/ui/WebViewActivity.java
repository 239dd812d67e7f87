/*
 * Opens a single web-page screen. start and startNewTask put the url and title into the intent.
 * onCreate shows the title in the title bar and hands the url to a WebViewFragment.
 */
package com.zaltatro.cx.child.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

/**
 * Hosts WebViewFragment under a title bar; extras "url" and "title".
 */
public class WebViewActivity extends BaseActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * From a push message, outside any activity.
     */
    public static void startNewTask(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_web_view);
        TitleBar titleBar = findViewById(R.id.title_bar);
        setupTitleBar(titleBar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        // After a recreation the fragment manager restores the earlier fragment, so a new one is
        // loaded only on the first creation.
        if (findFragment(WebViewFragment.class) == null) {
            loadRootFragment(R.id.container, WebViewFragment.newInstance(getIntent().getStringExtra("url")));
        }
    }
}
