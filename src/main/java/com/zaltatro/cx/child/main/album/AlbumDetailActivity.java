/*
 * Shows one album's detail screen. It reads an album id from the launching intent, fetches the
 * album and its songs, then fills the header, the price area, the subscribe button and a two-page
 * pager holding the story list and a web detail page. The id lives in albumId and the fetched
 * Album in album. Click handlers, bus messages and the subscribe calls all read or change that
 * shared album, and most of them do nothing while it is still null. Views must be bound before
 * initViews, initAppBar and handleIntent run, because all three touch them, and handleIntent
 * starts the first load.
 */
package com.zaltatro.cx.child.main.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.ShareDialog;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.retrofit.api.AlbumApi;
import com.zaltatro.cx.child.common.retrofit.api.SubscribeApi;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.ui.ReportFragment;
import com.zaltatro.cx.child.common.ui.WebViewFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.common.widget.listener.AppBarStateChangeListener;
import com.zaltatro.cx.child.download.manager.DownloadManager;
import com.zaltatro.cx.child.main.model.AlbumDetailResponse;
import com.zaltatro.cx.child.personal.model.SubscribeRequest;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.util.DensityUtil;
import com.zaltatro.cx.common.util.NumberFormatUtils;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.album_image)
    ImageView mAlbumImage;
    @BindView(R.id.album_title)
    TextView mAlbumTitle;
    @BindView(R.id.author_avatar)
    RadiusImageView mAuthorAvatar;
    @BindView(R.id.author_name)
    TextView mAuthorName;
    @BindView(R.id.author_description)
    TextView mAuthorDescription;
    @BindView(R.id.buy)
    TextView mBuy;
    @BindView(R.id.buy_layout)
    View mBuyLayout;
    @BindView(R.id.play_all_layout)
    View mPlayAllLayout;
    @BindView(R.id.user_info_layout)
    View mUserInfoLayout;
    @BindView(R.id.title_bar_background)
    View mTitleBarBackground;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.some_iv)
    ImageView mSomeIv;
    @BindView(R.id.share)
    TextView mShare;
    @BindView(R.id.subscribe)
    TextView mSubscribe;
    @BindView(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;
    @BindView(R.id.download_all)
    TextView mDownloadAll;
    @BindView(R.id.discount_price)
    TextView mDiscountPrice;
    @BindView(R.id.original_price)
    TextView mOriginalPrice;
    @BindView(R.id.discount_icon)
    ImageView mDiscountIcon;

    /**
     * Starts at -1 so that the first handleIntent sees a different id, even 0, and triggers a
     * load. Afterwards it holds the id shown on screen, which is sent with the detail, subscribe
     * and unsubscribe requests.
     */
    private int albumId = -1;

    /**
     * Empty until a detail load succeeds, then replaced by the response's song list; play-all and
     * download-all both act on whatever this holds at click time.
     */
    private List<Song> songs = new ArrayList<>();

    /**
     * Copied from the loaded album so the collapsed app bar can show it as the title.
     */
    private String albumName;

    /**
     * Null until the first successful load; the subscribe calls, price events and bindAlbumInfo
     * all update or read this one instance.
     */
    private Album album;
    /**
     * Both services are looked up from ServiceCache once, when the activity object is built.
     */
    private AlbumApi albumService = ServiceCache.getService(AlbumApi.class);
    private SubscribeApi subscribeService = ServiceCache.getService(SubscribeApi.class);

    /**
     * Passes the id under the "albumId" extra, the only key handleIntent accepts.
     */
    public static void startAlbumDetail(Context context, int albumId) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("albumId", albumId);
        context.startActivity(intent);
    }

    /**
     * Same as startAlbumDetail but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an Activity.
     */
    public static void startAlbumDetailNewTask(Context context, int albumId) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("albumId", albumId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_album_detail);
        // Binding must come first, because every init step below and the load started by
        // handleIntent use the bound views.
        ButterKnife.bind(this);
        // Registers for the bus so onEventMainThread receives messages; the unregister in
        // onDestroy balances it.
        BusHelper.register(this);
        initStatusBar();
        initViews();
        initAppBar();
        // handleIntent also starts the first load. If the intent lacks an id, an error toast is
        // shown and the screen closes.
        if (!handleIntent(getIntent())) {
            ToastUtil.showToast("非法参数");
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
        // A new intent for the same album id keeps the current content; a different id reloads the
        // screen in place.
        if (!handleIntent(intent)) {
            ToastUtil.showToast("非法参数");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom player bar updates its progress only from here on; onStop pauses those
        // updates.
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
            case R.id.some_iv:
                if (null != album) {
                    Analytics.logEvent(this, R.string.V100_albumdetailspage_more);
                    // Opens the report sheet with type 1 and the album id as text.
                    ReportFragment.newInstance(1, String.valueOf(album.album_id)).show(getSupportFragmentManager());
                }
                break;
            case R.id.play_all_layout:
                // Plays the whole current list from index 0; before a load succeeds the list is
                // empty.
                PlayerUtil.playList(this, songs, 0, true);
                break;
            case R.id.share:
                if (album != null) {
                    Analytics.logEvent(this, R.string.V100_albumdetailspage_sharealbum_click);
                    ShareDialog.newAlbumInstance(album).show(getSupportFragmentManager());
                }
                break;
            case R.id.subscribe:
                if (album != null) {
                    // An is_subscribe of 0 means not subscribed, so the click subscribes; any
                    // other value unsubscribes. Analytics is logged only for subscribing.
                    if (album.is_subscribe == 0) {
                        subscribeAlbum();
                        Analytics.logEvent(this, R.string.V110_albumpage_albumdetailspage_isubscribe);
                    } else {
                        unsubscribeAlbum();
                    }
                }
                break;
            case R.id.buy_layout:
                // A logged-out user is sent to login instead of the buy dialog; the pay event is
                // logged in both cases.
                if (UserManager.getInstance().isLoggedIn()) {
                    if (album != null) {
                        AlbumBuyDialog.newInstance(album).show(getSupportFragmentManager());
                    }
                } else {
                    NavigationUtil.openLogin(this);
                }
                Analytics.logEvent(this, R.string.V100_albumdetailspage_pay);
                break;
            case R.id.user_info_layout:
                if (null != album) {
                    NavigationUtil.openHomePage(this, album.pub_account_id);
                    Analytics.logEvent(view.getContext(), R.string.V100_albumdetailspage_homepage);
                }
                break;
            case R.id.download_all:
                Analytics.logEvent(this, R.string.V112_albumpage_albumdetailspage_download);
                if (UserManager.getInstance().isLoggedIn()) {
                    // Queues the whole current song list with the download manager; logged-out
                    // users go to login instead.
                    DownloadManager.getInstance().addSongs(songs);
                    ToastUtil.showToast("已加入下载列表，若存在付费故事需付费后下载");
                } else {
                    NavigationUtil.openLogin(this);
                }
                break;
        }
    }

    /**
     * Codes 0 to 2 reload the whole detail, and so does code 8 (album bought) for this album. Code
     * 22 must carry an Album payload; only its price fields are copied, and only when it matches
     * the album on screen.
     */
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        switch (message.code) {
            case 0:
            case 1:
            case 2:
                loadAlbumDetail();
                break;
            case 8:
                // The payload is unboxed as an Integer album id, so a purchase event for another
                // album is ignored.
                if ((Integer) message.payload == albumId) {
                    loadAlbumDetail();
                }
                break;
            case 22:
                // This local album is the event's payload and shadows the field; this.album is the
                // one on screen.
                Album album = (Album) message.payload;
                if (this.album != null && album.album_id == this.album.album_id) {
                    // bindAlbumInfo redraws everything from this.album, so the patched prices show
                    // at once while other fields keep their loaded values.
                    this.album.price = album.price;
                    this.album.discount_price = album.discount_price;
                    bindAlbumInfo();
                }
                break;
        }
    }

    private void loadAlbumDetail() {
        // Covers the content with the loading state; onSuccess hides it, and handleError replaces
        // it with the error text.
        mStateView.showLoading();
        albumService.getAlbumDetail(albumId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.<ObjectResult<AlbumDetailResponse>>applySchedulers())
                .subscribe(new BaseObserver<ObjectResult<AlbumDetailResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumDetailResponse> result) {
                        mStateView.hide();
                        // album must be set before bindAlbumInfo, which reads only the field and
                        // takes no argument.
                        album = result.data.album_info;
                        albumName = album.album_name;
                        bindAlbumInfo();
                        // Each successful load builds a fresh adapter around the new song list and
                        // album, so a reload after a bus event replaces both pages.
                        songs = result.data.songs;
                        mViewPager.setAdapter(new AlbumPagerAdapter(getSupportFragmentManager(), songs, album, UrlManager.getAlbumDetailUrl(albumId)));
                        // With only two pages, a limit of 1 keeps the page that is not on screen
                        // alive too.
                        mViewPager.setOffscreenPageLimit(1);
                        // The first tab label carries the album's song count, e.g. a song_cnt of
                        // 12 gives "故事12"; the second tab is the detail page.
                        mTabLayout.setViewPager(mViewPager, new String[]{"故事" + result.data.album_info.song_cnt, "详情"});
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mStateView.setErrorText(error.message);
                        mStateView.showError();
                        // With no header to show, the title bar is made fully opaque and given the
                        // dark icons and light status bar mode, the same look onOffsetChanged
                        // applies for an alpha at or above 0.25.
                        mTitleBarBackground.setAlpha(1.0f);
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_selector);
                        mSomeIv.setImageResource(R.drawable.kid_common_nav_icon_some_selector);
                        StatusBarUtil.setLightMode(AlbumDetailActivity.this);
                        // Returns true after showing the error in the state view.
                        return true;
                    }
                });
    }

    private void subscribeAlbum() {
        showLoading();
        subscribeService.subscribeAlbum(new SubscribeRequest(albumId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.<ObjectResult>applySchedulers())
                .subscribe(new ContextCallback<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        // On success the local flag becomes 1 without a reload, and the button is
                        // redrawn from it.
                        ToastUtil.showToast("订阅成功");
                        hideLoading();
                        album.is_subscribe = 1;
                        updateSubscribeButton();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Hides the loading indicator and returns false; the album's subscribe
                        // flag is left unchanged.
                        hideLoading();
                        return false;
                    }
                });
    }

    private void unsubscribeAlbum() {
        showLoading();
        subscribeService.unsubscribeAlbum(albumId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.<ObjectResult>applySchedulers())
                .subscribe(new ContextCallback<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.showToast("已取消订阅");
                        hideLoading();
                        // Mirrors subscribeAlbum: the flag goes back to 0 and the button is
                        // redrawn, with no reload.
                        album.is_subscribe = 0;
                        updateSubscribeButton();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading();
                        return false;
                    }
                });
    }

    private void initViews() {
        setupTitleBar(mTitleBar);

        // Both the error state and the empty state retry by calling loadAlbumDetail again with the
        // current albumId.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                loadAlbumDetail();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                loadAlbumDetail();
            }
        });

        mSomeIv.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mSubscribe.setOnClickListener(this);
        mPlayAllLayout.setOnClickListener(this);
        mBuyLayout.setOnClickListener(this);
        mUserInfoLayout.setOnClickListener(this);
        mDownloadAll.setOnClickListener(this);
        // Strikes through the original price label once here, so bindAlbumInfo only has to set its
        // text and visibility.
        TextPaint p = mOriginalPrice.getPaint();
        p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        p.setAntiAlias(true);
    }

    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        // Stored with setIntent so that later getIntent calls see this intent rather than the one
        // the activity was first started with.
        setIntent(intent);
        // Without the extra the screen finishes here, and the false result makes the caller show
        // the toast.
        if (!getIntent().hasExtra("albumId")) {
            finish();
            return false;
        }
        // Example: albumId is -1 at start, so an extra of 42 sets it to 42 and loads. A later
        // intent also carrying 42 returns true without reloading.
        int extraAlbumId = intent.getIntExtra("albumId", 0);
        if (extraAlbumId != albumId) {
            albumId = extraAlbumId;
            loadAlbumDetail();
        }
        return true;
    }

    private void initAppBar() {
        mTabLayout.setTabSpaceEqual(true);
        // The title bar background starts transparent over the expanded header; onOffsetChanged
        // raises its alpha as the bar collapses.
        mTitleBarBackground.setAlpha(0);
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            // Remembers which icon set was last applied, 0 for dark icons and 1 for white. It
            // starts at -1 so the first offset callback always applies one.
            int lastState = -1;

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The title shows the album name only when the bar is fully collapsed and is
                // cleared when it is fully expanded; states in between leave it as it was.
                if (state == State.COLLAPSED) {
                    mTitleBar.setTitle(albumName);
                } else if (state == State.EXPANDED) {
                    mTitleBar.setTitle("");
                }
            }

            @Override
            public void onOffsetChanged(float alpha, int i) {
                mTitleBarBackground.setAlpha(alpha);
                // Example: an alpha of 0.3 is at or above 0.25, so the dark icons and light status
                // bar mode apply, while 0.1 switches to white icons and dark mode. lastState skips
                // re-applying the same set on every scroll step.
                if (alpha >= 0.25) {
                    if (lastState != 0) {
                        mSomeIv.setImageResource(R.drawable.kid_common_nav_icon_some_selector);
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_selector);
                        StatusBarUtil.setLightMode(AlbumDetailActivity.this);
                    }
                    lastState = 0;
                } else {
                    if (lastState != 1) {
                        mSomeIv.setImageResource(R.drawable.kid_common_nav_icon_some_white_selector);
                        mTitleBar.setLeftImageDrawable(R.drawable.kid_common_nav_icon_back_white_selector);
                        StatusBarUtil.setDarkMode(AlbumDetailActivity.this);
                    }
                    lastState = 1;
                }
            }
        });
    }

    private void bindAlbumInfo() {
        // Reads album without a null check, so it may run only after album is set.
        ImageLoader.load(this, mAlbumImage, album.img_url, R.drawable.kid_pic_story_large_default);
        ImageLoader.load(this, mAuthorAvatar, album.pub_img_url, R.drawable.kid_pic_default_user);
        mAlbumTitle.setText(album.album_name);
        mAuthorName.setText(album.pub_nickname);
        mAuthorDescription.setText(album.pub_veri_title);
        updateSubscribeButton();
        // A pub_type of 1 puts one blogger tag drawable next to the author name; every other value
        // picks the blue variant.
        if (album.pub_type == 1) {
            mAuthorName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.kid_common_tag_blogger_small, 0);
        } else {
            mAuthorName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.kid_common_tag_blogger_small_blue, 0);
        }
        // There are three outcomes. Priced and not bought shows the buy area with a price. Priced
        // and bought, or a price of 0 or less, shows play-all and the free label.
        if (album.price > 0) {
            if (album.is_buy == 0) {
                mBuyLayout.setVisibility(View.VISIBLE);
                mPlayAllLayout.setVisibility(View.GONE);
                // A discount_price of -1 means no discount. Example: price 10 with discount_price
                // 8 shows 8 as the main price plus a struck-through 10 and the discount icon; with
                // -1 only 10 is shown.
                if (album.discount_price != -1) {
                    mDiscountPrice.setText(String.format("%s K币", NumberFormatUtils.formatFloat((float) album.discount_price)));
                    mOriginalPrice.setText(String.format("%s K币", NumberFormatUtils.formatFloat((float) album.price)));
                    mOriginalPrice.setVisibility(View.VISIBLE);
                    mDiscountIcon.setVisibility(View.VISIBLE);
                } else {
                    mDiscountPrice.setText(String.format("%s K币", NumberFormatUtils.formatFloat((float) album.price)));
                    mOriginalPrice.setVisibility(View.GONE);
                    mDiscountIcon.setVisibility(View.GONE);
                }

            } else {
                mBuyLayout.setVisibility(View.GONE);
                mPlayAllLayout.setVisibility(View.VISIBLE);
                mDiscountPrice.setText("免费");
                mOriginalPrice.setVisibility(View.GONE);
                mDiscountIcon.setVisibility(View.GONE);
            }
        } else {
            mBuyLayout.setVisibility(View.GONE);
            mPlayAllLayout.setVisibility(View.VISIBLE);
            mDiscountPrice.setText("免费");
            mOriginalPrice.setVisibility(View.GONE);
            mDiscountIcon.setVisibility(View.GONE);
        }
    }

    private void updateSubscribeButton() {
        // An is_subscribe of 0 shows the subscribe icon and text; any other value shows the
        // subscribed ones.
        if (album.is_subscribe == 0) {
            mSubscribe.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kid_album_icon_subscribe, 0, 0);
            mSubscribe.setText("订阅专辑");
        } else {
            mSubscribe.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kid_album_icon_subscribed, 0, 0);
            mSubscribe.setText("已订阅");
        }
    }

    private void initStatusBar() {
        // The title bar grows to cover the status bar only when the status bar can be made
        // translucent.
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(this);
            mTitleBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The height is the title bar dimension plus the status bar height, e.g. 48 px
                    // + 24 px = 72 px. Posting runs this later on the main thread, after the
                    // current setup.
                    int height = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) + DensityUtil.getStatusBarHeight(AlbumDetailActivity.this);
                    ViewGroup.LayoutParams layoutParams = mTitleBarLayout.getLayoutParams();
                    layoutParams.height = height;
                    mTitleBarLayout.setLayoutParams(layoutParams);
                    // Giving the collapsing toolbar the same minimum height makes the collapsed
                    // header stop exactly at the title bar's bottom edge.
                    mToolbarLayout.setMinimumHeight(height);
                }
            });
        }
        // Light mode is set whether or not translucency is supported.
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Keeps the list, album and url it was built with. Later changes to the activity's fields
     * reach it only through a new adapter, which loadAlbumDetail builds on each success.
     */
    private class AlbumPagerAdapter extends FragmentStatePagerAdapter {
        private List<Song> songs;
        private Album album;
        private String url;

        public AlbumPagerAdapter(FragmentManager fm, List<Song> songs, Album album, String url) {
            super(fm);
            this.songs = songs;
            this.album = album;
            this.url = url;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment result;
            // Position 0 is the story list; every other position, here only 1, is the web detail
            // page for the album url.
            switch (position) {
                case 0:
                    result = AlbumDetailStoryTabFragment.newInstance((ArrayList) songs, album);
                    break;
                default:
                    result = WebViewFragment.newInstance(url);
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two tab labels set in loadAlbumDetail.
            return 2;
        }
    }

}
