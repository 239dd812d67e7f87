/*
 * Shows a user's public home page: the account id arrives as an intent extra, loadHomePage fetches
 * the profile, and the result fills the header and a two-tab pager of stories and albums. The
 * fetched response is kept as shared state. follow, unfollow and updateFollowState read it and
 * patch it in place, so the follow button and fan count change without another fetch. A collapsing
 * app bar drives the title bar's background alpha, back icon, status-bar icon style and title. Bus
 * events and the state view's error or empty clicks trigger full reloads.
 */
package com.zaltatro.cx.child.personal.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.api.AttentionApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NumberFormatUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.common.widget.listener.AppBarStateChangeListener;
import com.zaltatro.cx.child.personal.model.FollowRequest;
import com.zaltatro.cx.child.personal.model.HomePageResponse;
import com.zaltatro.cx.child.personal.profile.ProfileActivity;
import com.zaltatro.cx.child.personal.widget.TagView;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.util.DensityUtil;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Receives clicks from the follow, edit and expand views; onClick routes them by view id.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.avatar)
    RadiusImageView mAvatar;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.description_title)
    TextView mDescriptionTitle;
    @BindView(R.id.edit_info)
    TextView mEditInfo;
    @BindView(R.id.expand)
    TextView mExpand;
    @BindView(R.id.fans_count)
    TextView mFansCount;
    @BindView(R.id.follow)
    TextView mFollow;
    @BindView(R.id.official_icon)
    ImageView mOfficialIcon;
    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.tag_layout)
    TagView mTagLayout;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.title_bar_background)
    View mTitleBarBackground;
    @BindView(R.id.title_bar_layout)
    View mTitleBarLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.username)
    TextView mUsername;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Both service instances come from ServiceCache when the activity object is constructed,
     * before onCreate runs.
     */
    private AccountApi homePageApi = ServiceCache.getService(AccountApi.class);
    private AttentionApi followApi = ServiceCache.getService(AttentionApi.class);

    /**
     * Starts at -1 so the first applyIntent sees a different id and loads; later intents carrying
     * the same id skip the reload.
     */
    private int accountId = -1;

    /**
     * Last successful home page result; null until the first load succeeds, then changed in place
     * by follow and unfollow.
     */
    private HomePageResponse response;
    /**
     * True while the description is shown at eight lines, false at one line; toggled by the expand
     * view.
     */
    private boolean expanded;

    /**
     * Copied from the response so the collapsed app bar can show it as the title.
     */
    private String nickname;

    public static void open(Context context, int accountId) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("accountId", accountId);
        context.startActivity(intent);
    }

    /**
     * Contexts outside an activity need FLAG_ACTIVITY_NEW_TASK to start an activity, which this
     * variant adds.
     */
    public static void openInNewTask(Context context, int accountId) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("accountId", accountId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_homepage_activity);
        // Views must be bound before setupStatusBar and initViews, which both use the bound
        // fields.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so bus events reach onEventMainThread for
        // the activity's whole lifetime.
        BusHelper.register(this);
        setupStatusBar();
        initViews();

        // An intent without the accountId extra makes applyIntent return false, so the activity
        // shows an error toast and closes.
        boolean handleIntent = applyIntent(getIntent());
        if (!handleIntent) {
            ToastUtil.show("非法参数");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes the same path as onCreate: a new intent carrying the current account id keeps the
        // loaded page, while a different id reloads it.
        boolean handleIntent = applyIntent(intent);
        if (!handleIntent) {
            ToastUtil.show("非法参数");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Player progress updates run only while the activity is in the foreground; onStop pauses
        // them again.
        mPlayerBottomBar.resumeProgressUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPlayerBottomBar.pauseProgressUpdates();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_info:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            // Switches between a one-line and an eight-line description and swaps the label to
            // match; expanded starts false, so the first click expands.
            case R.id.expand: {
                if (expanded) {
                    mDescription.setMaxLines(1);
                    expanded = false;
                    mExpand.setText("展开更多");
                } else {
                    mDescription.setMaxLines(8);
                    expanded = true;
                    mExpand.setText("收起");
                }
            }
            break;
            case R.id.follow:
                // Any nonzero is_attention counts as already followed, so the click unfollows;
                // only a follow is logged to Analytics.
                if (response.is_attention == 0) {
                    follow();
                    Analytics.logEvent(this, R.string.V110_homepage_icare);
                } else {
                    unfollow();
                }
                break;
        }
    }

    /**
     * Event codes 0, 1 and 2 all trigger a full reload of the home page; every other code is
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        switch (event.code) {
            case 0:
            case 1:
            case 2:
                loadHomePage();
                break;
        }
    }

    /**
     * Stores the intent with setIntent so later getIntent calls see it, then loads only when the
     * account id changed. Returns true whenever the extra is present, even if nothing was
     * reloaded, and false for a null intent or a missing extra.
     */
    private boolean applyIntent(Intent intent) {
        boolean handled = false;

        if (intent != null) {

            setIntent(intent);

            if (!getIntent().hasExtra("accountId")) {
                finish();
            } else {
                int accountId = intent.getIntExtra("accountId", 0);
                // Example: the page shows account 42 and a new intent brings 42 again; the
                // condition fails and no request is made.
                if (accountId != this.accountId) {
                    this.accountId = accountId;
                    loadHomePage();
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Shows the loading state, requests the page for accountId on an io thread and handles the
     * result on the main thread. On success it builds a new pager adapter, so each reload replaces
     * both tabs with fragments seeded from the fresh lists.
     */
    private void loadHomePage() {
        mStateView.showLoading();
        homePageApi.getHomePage(this.accountId, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new BaseObserver<ObjectResult<HomePageResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<HomePageResponse> result) {
                        mStateView.hide();
                        // Stored before bindProfile, which reads both response and nickname.
                        response = result.data;
                        nickname = response.nickname;
                        bindProfile();
                        mViewPager.setAdapter(new HomePagePagerAdapter(getSupportFragmentManager(), accountId, response.song_list, response.album_list));
                        // With a limit of one and only two pages, both tabs stay alive once
                        // created.
                        mViewPager.setOffscreenPageLimit(1);
                        // Tab titles append the counts directly to the labels, e.g. song_cnt 12
                        // and album_cnt 3 give the story label followed by 12 and the album label
                        // followed by 3.
                        mTabLayout.setViewPager(mViewPager, new String[]{"故事" + response.song_cnt, "专辑" + response.album_cnt});
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // The message appears in the state view, whose error click retries through
                        // the listener set in initViews.
                        mStateView.setErrorText(error.message);
                        mStateView.showError();
                        StatusBarUtil.setDarkIcons(HomePageActivity.this);
                        return false;
                    }
                });
    }

    /**
     * Posts a follow request for accountId behind the default loading dialog. On success it marks
     * the response as followed, adds one fan and refreshes the button without refetching, e.g.
     * fans_count 99 becomes 100.
     */
    private void follow() {
        showDefaultLoading();
        followApi.followAccount(new FollowRequest(accountId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(HomePageActivity.this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show("关注成功");
                        hideLoading();
                        response.is_attention = 1;
                        response.fans_count++;
                        updateFollowState();
                    }

                    // On failure only the loading dialog is dismissed; the response and the button
                    // stay unchanged.
                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading();
                        return false;
                    }
                });
    }

    /**
     * Mirror of follow: on success it clears is_attention and removes one fan locally, e.g. 100
     * becomes 99.
     */
    private void unfollow() {
        showDefaultLoading();
        followApi.unfollowAccount(accountId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(HomePageActivity.this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show("已取消关注");
                        hideLoading();
                        response.is_attention = 0;
                        response.fans_count--;
                        updateFollowState();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading();
                        return false;
                    }
                });
    }

    /**
     * Fills the header from response and nickname, so both must already be set; type 1 picks one
     * badge drawable and any other type the blue variant.
     */
    private void bindProfile() {
        mUsername.setText(nickname);
        mTagLayout.setTagList(response.tags);
        mDescription.setText(response.desc);

        updateFollowState();

        if (response.type == 1) {
            mOfficialIcon.setImageResource(R.drawable.kid_common_tag_blogger_big);
        } else {
            mOfficialIcon.setImageResource(R.drawable.kid_common_tag_blogger_big_blue);
        }

        ImageLoader.load(this, mAvatar, response.image_url, R.drawable.kid_pic_default_user);
    }

    /**
     * Recomputes the follow area from response and the logged-in user. The user's own page shows
     * the edit view and hides follow; any other page, or no logged-in user, shows follow.
     * INVISIBLE rather than GONE keeps each view's space in the layout.
     */
    private void updateFollowState() {
        // The own home page offers editing instead of following
        if (UserManager.getInstance().getUserInfo() != null) {
            if (UserManager.getInstance().getUserInfo().getAccountId() == accountId) {
                mEditInfo.setVisibility(View.VISIBLE);
                mFollow.setVisibility(View.INVISIBLE);
            } else {
                mEditInfo.setVisibility(View.INVISIBLE);
                mFollow.setVisibility(View.VISIBLE);
            }
        } else {
            mEditInfo.setVisibility(View.INVISIBLE);
            mFollow.setVisibility(View.VISIBLE);
        }

        // Not followed gives the orange follow style with an icon; followed gives the muted style
        // with no icon.
        if (response.is_attention == 0) {
            mFollow.setText("关注");
            mFollow.setTextColor(getResources().getColor(R.color.common_white));
            mFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kid_me_personal_icon_follow, 0, 0, 0);
            mFollow.setBackgroundResource(R.drawable.common_orange_btn_selector);
        } else {
            mFollow.setText("已关注");
            mFollow.setTextColor(getResources().getColor(R.color.common_text_3));
            mFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mFollow.setBackgroundResource(R.drawable.common_orange_btn_disabled);
        }
        // The fan count is formatted by NumberFormatUtil before it is put into the label.
        mFansCount.setText(String.format("粉丝 %s", NumberFormatUtil.formatCount(response.fans_count)));
    }

    /**
     * Wires the title bar, the state view retry, the click listeners and the app bar listener;
     * runs once from onCreate.
     */
    private void initViews() {
        setupTitleBar(mTitleBar);
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            // Both error and empty clicks retry the full page load.
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                loadHomePage();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                loadHomePage();
            }
        });
        mFollow.setOnClickListener(this);
        mEditInfo.setOnClickListener(this);
        mExpand.setOnClickListener(this);
        mTabLayout.setTabSpaceEqual(true);
        initAppBarListener();
    }

    /**
     * Keeps the title bar in step with the collapsing header. The background starts transparent
     * and fades in with the collapse fraction. At 0.25 the back icon and status-bar icons switch
     * between white and dark.
     */
    private void initAppBarListener() {
        mTitleBarBackground.setAlpha(0);

        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            private final float TRIGGER_OFFSET = .25f;
            private final int BLACK = 0;
            private final int WHITE = 1;
            // Starts at -1, matching neither style, so the first offset callback always applies
            // one.
            private int lastStyle = -1;

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed and fully expanded states change the title; states in
                // between leave it as it was.
                if (state == State.COLLAPSED) {
                    mTitleBar.setTitle(nickname);
                } else if (state == State.EXPANDED) {
                    mTitleBar.setTitle("");
                }
            }

            @Override
            public void onOffsetChanged(float percentage, int offset) {
                super.onOffsetChanged(percentage, offset);
                // Example: percentage 0.1 gives a background at one tenth opacity with white
                // icons; 0.3 crosses TRIGGER_OFFSET and switches to dark icons.
                mTitleBarBackground.setAlpha(percentage);
                // Switch icon and status bar style only when the style actually changes
                if (percentage >= TRIGGER_OFFSET) {
                    // The icon and the status bar change only when the style changes, not on every
                    // offset.
                    if (lastStyle != BLACK) {
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_selector);
                        StatusBarUtil.setDarkIcons(HomePageActivity.this);
                    }
                    lastStyle = BLACK;
                } else {
                    if (lastStyle != WHITE) {
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_white_selector);
                        StatusBarUtil.setLightIcons(HomePageActivity.this);
                    }
                    lastStyle = WHITE;
                }
            }
        });
    }

    /**
     * With translucent status bars the content draws under the status bar. The title bar layout is
     * therefore grown by the status bar height, and the collapsing toolbar gets the same minimum
     * height, so the title bar stays visible when collapsed.
     */
    private void setupStatusBar() {
        if (StatusBarUtil.isTranslucentSupported()) {
            StatusBarUtil.setTranslucent(this);
            // Deferred through post so the layout change runs after the current onCreate work.
            mTitleBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Example: a 144 px title bar height plus a 72 px status bar gives 216 px.
                    int height = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) + DensityUtil.getStatusBarHeight(HomePageActivity.this);
                    ViewGroup.LayoutParams lp = mTitleBarLayout.getLayoutParams();
                    lp.height = height;
                    mTitleBarLayout.setLayoutParams(lp);
                    mToolbarLayout.setMinimumHeight(height);
                }
            });
        }
        StatusBarUtil.setDarkIcons(this);
    }

    /**
     * Serves exactly two pages: position 0 is the story tab and every other position the album
     * tab, each seeded with the account id and the lists from the response. The raw casts require
     * those lists to be ArrayList instances.
     */
    private class HomePagePagerAdapter extends FragmentStatePagerAdapter {
        private int accountId;
        private List<Song> songs;
        private List<Album> albums;

        public HomePagePagerAdapter(FragmentManager fm, int accountId, List<Song> songs, List<Album> albums) {
            super(fm);
            this.accountId = accountId;
            this.songs = songs;
            this.albums = albums;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment f = null;
            switch (position) {
                case 0:
                    f = StoryTabFragment.newInstance(accountId, (ArrayList) songs);
                    break;
                default:
                    f = AlbumTabFragment.newInstance(accountId, (ArrayList) albums);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
