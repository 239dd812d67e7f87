/*
 * Shows a topic fetched by the id in the intent and hosts its stories in a child fragment.
 * onCreate binds views, wires the title bar and the state view's retry, then calls loadTopic.
 * loadTopic shows the loading state, requests the topic info off the main thread and, on success,
 * fills the header views and keeps the Topic for sharing. The player bar's progress updates run
 * from onResume until onStop.
 */
package com.zaltatro.cx.child.main.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.ShareDialog;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.TopicApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.main.model.Topic;
import com.zaltatro.cx.child.main.model.TopicResponse;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.ArrayList;

/**
 * One topic: its picture, name and description above its stories (kid/v1/topic/info); the title
 * bar's right icon shares the topic.
 */
public class TopicDetailActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RadiusImageView mTopicImage;
    private TextView mTopicName;
    private TextView mTopicDescription;
    private StateView mStateView;
    private PlayerBottomBar mPlayerBottomBar;

    /**
     * 0 when the intent lacks the extra.
     */
    private int topicId;
    /**
     * Stays null until the first successful load; the share click checks it.
     */
    private Topic topic;

    /**
     * From a context that is not an Activity (a push message) the screen starts in a new task.
     */
    public static void start(Context context, int topicId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        if (!(context instanceof Activity)) {
            // Android rejects starting an activity from a non-Activity context without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_topic_detail);
        mTitleBar = findViewById(R.id.title_bar);
        mTopicImage = findViewById(R.id.topic_image);
        mTopicName = findViewById(R.id.topic_name);
        mTopicDescription = findViewById(R.id.topic_description);
        mStateView = findViewById(R.id.state_view);
        mPlayerBottomBar = findViewById(R.id.player_bottom_bar);

        // A missing extra gives 0, and the request is still sent with it.
        topicId = getIntent().getIntExtra("topicId", 0);
        mTitleBar.setRightImageViewDrawable(R.drawable.kid_player_icon_share_selector);
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Tapping share before the topic has loaded does nothing.
                if (topic != null) {
                    ShareDialog.newTopicInstance(topic).show(getSupportFragmentManager());
                }
            }
        });
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                // A retry repeats the whole load, including the loading state.
                loadTopic();
            }
        });
        loadTopic();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerBottomBar.resumeProgressUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Progress updates pause once the screen is no longer visible.
        mPlayerBottomBar.pauseProgressUpdates();
    }

    private void loadTopic() {
        // The loading state is shown before every request, including retries.
        mStateView.showLoading();
        ServiceCache.getService(TopicApi.class).getTopicInfo(topicId)
                .compose(IoTransformer.<ObjectResult<TopicResponse>>create())
                .compose(lifecycleProvider.<ObjectResult<TopicResponse>>bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<TopicResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<TopicResponse> result) {
                        mStateView.hide();
                        // Expects data and topic_info in the result. The kept Topic is what the
                        // share icon passes on.
                        topic = result.data.topic_info;
                        mTitleBar.setTitle(topic.name);
                        mTopicName.setText(topic.name);
                        mTopicDescription.setText(topic.desc);
                        ImageLoader.loadImage(TopicDetailActivity.this, mTopicImage, topic.img_url, R.drawable.kid_pic_topic_default);
                        // Only the first successful load adds the story fragment. If one is
                        // already present, e.g. in a restored activity, it keeps its songs.
                        if (findFragment(TopicStoryFragment.class) == null) {
                            // new ArrayList copies song_list, so the fragment gets its own list.
                            loadRootFragment(R.id.container, TopicStoryFragment.newInstance(new ArrayList<Song>(result.data.song_list)));
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Shows the server's message with the retry action. true marks the error
                        // as handled here.
                        mStateView.setErrorText(error.message);
                        mStateView.showError();
                        return true;
                    }
                });
    }
}
