/*
 * Hosts the app's main screen: a MainFragment in the content area and a navigation drawer of
 * account and library entries. A tap on a menu entry only records the tapped view's id and closes
 * the drawer. The navigation itself runs once the drawer has finished closing, and most entries
 * send a logged-out user to login instead. Counters for unread messages, downloads, play history
 * and likes are refreshed at creation, when the drawer opens and on bus events, with database and
 * network reads on the io scheduler and results applied on the main thread. The header and menu
 * follow the current login state and account type.
 */
package com.zaltatro.cx.child.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.db.SongPlayHistoryDao;
import com.zaltatro.common.player.data.PlayerDatabase;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.UserConfig;
import com.zaltatro.cx.child.common.model.UserInfo;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.push.PushBindManager;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.update.UpdateChecker;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.download.DownloadActivity;
import com.zaltatro.cx.child.download.manager.DownloadManager;
import com.zaltatro.cx.child.entry.welcome.WelcomeActivity;
import com.zaltatro.cx.child.main.widget.NavigationItemView;
import com.zaltatro.cx.child.message.MessageActivity;
import com.zaltatro.cx.child.message.MessageManager;
import com.zaltatro.cx.child.message.util.MessageTypeHelper;
import com.zaltatro.cx.child.personal.apply.ApplyActivity;
import com.zaltatro.cx.child.personal.favorite.LikeActivity;
import com.zaltatro.cx.child.personal.favorite.LikeManager;
import com.zaltatro.cx.child.personal.follow.MyFollowActivity;
import com.zaltatro.cx.child.personal.homepage.HomePageActivity;
import com.zaltatro.cx.child.personal.playerhistory.PlayerHistoryActivity;
import com.zaltatro.cx.child.personal.profile.ProfileActivity;
import com.zaltatro.cx.child.personal.profile.kid.KidSongRecommendDialog;
import com.zaltatro.cx.child.personal.purchased.PurchasedActivity;
import com.zaltatro.cx.child.personal.subscribe.MySubscribeActivity;
import com.zaltatro.cx.child.personal.work.MyWorkActivity;
import com.zaltatro.cx.child.purse.MineWealthActivity;
import com.zaltatro.cx.child.record.ui.RecordActivity;
import com.zaltatro.cx.child.settings.SettingsActivity;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.PreferenceUtil;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.RadiusImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.item_wealth)
    NavigationItemView mItemWealth;
    @BindView(R.id.item_record)
    NavigationItemView mItemRecord;
    @BindView(R.id.item_buy)
    NavigationItemView mItemBuy;
    @BindView(R.id.item_production)
    NavigationItemView mItemProduction;
    @BindView(R.id.item_like)
    TextView mItemLike;
    @BindView(R.id.item_like_count)
    TextView mItemLikeCount;
    @BindView(R.id.item_download)
    TextView mItemDownload;
    @BindView(R.id.item_download_count)
    TextView mItemDownloadCount;
    @BindView(R.id.item_apply)
    NavigationItemView mItemApply;
    @BindView(R.id.item_settings)
    TextView mItemSettings;
    @BindView(R.id.item_play_history)
    TextView mItemPlayHistory;
    @BindView(R.id.item_play_history_count)
    TextView mItemPlayHistoryCount;
    @BindView(R.id.item_follow)
    NavigationItemView mItemFollow;
    @BindView(R.id.item_subscribe)
    NavigationItemView mItemSubscribe;
    @BindView(R.id.item_feedback)
    TextView mItemFeedback;
    @BindView(R.id.arrow)
    TextView mArrowView;
    @BindView(R.id.item_message_center)
    View mMessageIv;
    @BindView(R.id.navigation_header_view)
    ConstraintLayout mNavigationHeaderView;
    @BindView(R.id.user_avatar)
    RadiusImageView mUserAvatar;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_id)
    TextView mUserId;

    @BindView(R.id.badge_view)
    View mBadgeView;
    @BindView(R.id.download_badge_view)
    View mDownloadBadgeView;

    /**
     * Badges drawn on mBadgeView and mDownloadBadgeView; onCreate builds them before the first
     * count refresh, which writes to them.
     */
    private Badge messageBadge;
    private Badge downloadBadge;
    /**
     * Id of the last tapped drawer entry, read and then reset to 0 in onDrawerClosed; 0 matches no
     * case there, so a close with no pending tap does nothing.
     */
    private int clickedMenuId;

    private UpdateChecker updateManager;

    private AccountApi userApi;
    /**
     * Fetched from the player database on the first play history refresh and reused after that.
     */
    private SongPlayHistoryDao playHistoryDao;
    /**
     * Main-thread handler for the delayed player clear and the delayed like fetch; onDestroy
     * removes all its callbacks, so neither runs after the activity is gone.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Views must be bound before setupListeners and the refresh calls below touch them.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; bus events arrive in onEventMainThread.
        BusHelper.register(this);
        StatusBarUtil.setup(this);

        setupListeners();
        refreshUserInfo();
        refreshMenuVisibility();
        showWelcomeIfFirstEnter();
        setupUpdateManager();

        PushBindManager.getInstance().checkBoundStatus();

        // When the activity is recreated, the fragment manager restores the earlier MainFragment,
        // so a new one is added only if none is found.
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.container, new MainFragment());
        }

        // 延迟清空播放器。
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after creation unless onDestroy removes it first.
                PlayServiceClient.clearPlayer();
            }
        }, 2000);


        messageBadge = new QBadgeView(MainActivity.this).bindTarget(mBadgeView);
        messageBadge.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // The true flags give the text size and padding in dp.
        messageBadge.setBadgeTextSize(9, true);
        messageBadge.setBadgePadding(5, true);
        messageBadge.setBadgeBackgroundColor(getResources().getColor(R.color.badge_bg));
        messageBadge.setBadgeTextColor(getResources().getColor(R.color.common_white));
        // Non-exact mode lets the badge show an abbreviated figure for large counts instead of
        // every digit.
        messageBadge.setExactMode(false);
        messageBadge.setShowShadow(false);

        downloadBadge = new QBadgeView(MainActivity.this).bindTarget(mDownloadBadgeView);
        downloadBadge.setBadgeGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        downloadBadge.setBadgeTextSize(9, true);
        downloadBadge.setBadgePadding(5, true);
        downloadBadge.setBadgeBackgroundColor(getResources().getColor(R.color.badge_bg));
        downloadBadge.setBadgeTextColor(getResources().getColor(R.color.common_white));
        downloadBadge.setExactMode(false);
        downloadBadge.setShowShadow(false);

        // Requests the unread count for the message badge, then calls MessageManager.refresh();
        // the calls after it fill the download, play history and like counters.
        observeMessageCount();
        stopObservingMessageCount();
        refreshDownloadCount();
        refreshPlayHistoryCount();
        refreshLikeCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
        // Stops the checker that setupUpdateManager started in onCreate.
        updateManager.stop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press; only with the drawer closed does the default
        // back handling run.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 继承OnClickListener，拦截菜单点击事件
     *
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        // The id is only stored here; onDrawerClosed acts on it once the drawer is shut, so the
        // new screen opens after the close has finished.
        mDrawerLayout.closeDrawer(Gravity.START);
        clickedMenuId = v.getId();
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Cases without a break fall through. Code 0 runs every step down to the user-info
        // refresh, 1 and 2 skip only the refresh() call, and 4 and 5 refresh just the header and
        // menu. Codes not listed are ignored.
        switch (event.code) {
            case 0:
                stopObservingMessageCount();
            case 1:
            case 2:
                observeMessageCount();
                refreshDownloadCount();
                refreshLikeCount();

            case 4:
            case 5:
                refreshUserInfo();
                refreshMenuVisibility();
                break;

            case 18:
                // 增加最新的小红点消息
                observeMessageCount();
                break;

            case 21:
                // Posting to the view defers the download count refresh to a later pass of the
                // main-thread queue instead of running it inside this event call.
                mItemDownload.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshDownloadCount();
                    }
                });
                break;

            case 24:
                // 收藏数量更新。
                int favoriteCount = event.extraCode;
                mItemLikeCount.setText(favoriteCount + "");
                break;
            case 25:
                KidSongRecommendDialog.newInstance().show(getSupportFragmentManager());
                break;
        }
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * 初始化响应事件。
     */
    private void setupListeners() {
        // 菜单项点击事件，监听器为实现OnClickListener的本身。
        mItemWealth.setOnClickListener(this);
        mItemRecord.setOnClickListener(this);
        mItemBuy.setOnClickListener(this);
        mItemProduction.setOnClickListener(this);
        mItemLike.setOnClickListener(this);
        mItemDownload.setOnClickListener(this);
        mItemApply.setOnClickListener(this);
        mItemSettings.setOnClickListener(this);
        mItemPlayHistory.setOnClickListener(this);
        mItemFollow.setOnClickListener(this);
        mItemSubscribe.setOnClickListener(this);
        mItemFeedback.setOnClickListener(this);
        mNavigationHeaderView.setOnClickListener(this);
        mMessageIv.setOnClickListener(this);

        // 侧边菜单模式；手势拖拽模式。LOCK_MODE_UNLOCKED：可以拖拽；LOCK_MODE_LOCKED_CLOSED：不可以使用手势拖拽；
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.common_white));

        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    // A drag started after a tap drops the pending destination, so closing the
                    // drawer by hand does not navigate.
                    clickedMenuId = 0;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The play history count is re-read each time the drawer opens; no bus event
                // refreshes it.
                refreshPlayHistoryCount();
                Analytics.logEvent(MainActivity.this, R.string.V100_mypage);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Only ids stored by onClick reach this switch; 0, meaning no tap or a cleared
                // one, matches no case.
                switch (clickedMenuId) {
                    case R.id.navigation_header_view:
                        if (!UserManager.getInstance().isLoggedIn()) {
                            Analytics.logEvent(MainActivity.this, R.string.V100_mypage_login);
                            NavigationUtil.openLogin(MainActivity.this);
                            break;
                        }
                        // A missing UserInfo while logged in counts as type 0 and opens the
                        // profile editor. Types 1 and 2 open the user's own home page; for
                        // example, type 2 with account 1234 calls HomePageActivity.open with 1234,
                        // the long id narrowed to int.
                        int type;
                        if (UserManager.getInstance().getUserInfo() != null) {
                            type = UserManager.getInstance().getUserInfo().getType();
                        } else {
                            type = 0;
                        }
                        if (type == 1 || type == 2) {
                            HomePageActivity.open(MainActivity.this, (int) UserManager.getInstance().getUserInfo().getAccountId());
                        } else {
                            Analytics.logEvent(MainActivity.this, R.string.V100_mypage_EditProfile);
                            // 进入资料页面。
                            startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                        }
                        break;
                    case R.id.item_wealth:
                        if (UserManager.getInstance().isLoggedIn()) {
                            Analytics.logEvent(MainActivity.this, R.string.V100_mypage_fortune);
                            // 进入我的财富。
                            MineWealthActivity.start(MainActivity.this);
                        } else {
                            NavigationUtil.openLogin(MainActivity.this);
                        }
                        break;
                    case R.id.item_record:
                        if (UserManager.getInstance().isLoggedIn()) {
                            // 跳转录制界面。
                            RecordActivity.start(MainActivity.this);
                        } else {
                            NavigationUtil.openLogin(MainActivity.this);
                        }
                        break;
                    case R.id.item_settings:
                        Analytics.logEvent(MainActivity.this, R.string.V100_mypage_setting);
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                        break;
                    // For downloads, the analytics event is logged only on the logged-out path,
                    // together with the jump to login.
                    case R.id.item_download:
                        if (UserManager.getInstance().isLoggedIn()) {
                            DownloadActivity.start(MainActivity.this);
                        } else {
                            NavigationUtil.openLogin(MainActivity.this);
                            Analytics.logEvent(MainActivity.this, R.string.V112_mypage_download);
                        }
                        break;
                    case R.id.item_buy:
                        if (UserManager.getInstance().isLoggedIn()) {
                            Analytics.logEvent(MainActivity.this, R.string.V100_mypage_alreadypay);
                            // 进入已购。
                            startActivity(new Intent(MainActivity.this, PurchasedActivity.class));
                        } else {
                            NavigationUtil.openLogin(MainActivity.this);
                        }
                        break;
                    case R.id.item_follow:
                        // 我的关注。
                        if (UserManager.getInstance().isLoggedIn()) {
                            startActivity(new Intent(MainActivity.this, MyFollowActivity.class));
                            Analytics.logEvent(MainActivity.this, R.string.V110_mypage_icare);
                        } else {
                            NavigationUtil.openLogin(MainActivity.this);
                        }
                        break;
                    case R.id.item_subscribe:
                        // 我的专辑。
                        if (UserManager.getInstance().isLoggedIn()) {
                            startActivity(new Intent(MainActivity.this, MySubscribeActivity.class));
                            Analytics.logEvent(MainActivity.this, R.string.V110_mypage_isubscribe);
                        } else {
                            NavigationUtil.openLogin(MainActivity.this);
                        }
                        break;
                    case R.id.item_like:
                        // 我的喜欢。
                        if (!UserManager.getInstance().isLoggedIn()) {
                            NavigationUtil.openLogin(MainActivity.this);
                            break;
                        }
                        Analytics.logEvent(MainActivity.this, R.string.V100_mypage_mylovelist);
                        startActivity(new Intent(MainActivity.this, LikeActivity.class));
                        break;
                    case R.id.item_apply:
                        // 申请个人或者公会。
                        // 未登录，跳转登录。
                        if (!UserManager.getInstance().isLoggedIn()) {
                            NavigationUtil.openLogin(MainActivity.this);
                            break;
                        }
                        Analytics.logEvent(MainActivity.this, R.string.V100_mypage_Applicationcertification);
                        ApplyActivity.start(MainActivity.this);
                        break;
                    case R.id.item_production:
                        // 我的作品。
                        if (!UserManager.getInstance().isLoggedIn()) {
                            NavigationUtil.openLogin(MainActivity.this);
                            break;
                        }
                        Analytics.logEvent(MainActivity.this, R.string.V100_mypage_Mywork);
                        // Reached only when logged in; the account id is narrowed to int for
                        // MyWorkActivity.
                        MyWorkActivity.start(MainActivity.this, (int) UserManager.getInstance().getUserInfo().getAccountId());
                        break;
                    // Play history, settings and feedback open whether or not the user is logged
                    // in.
                    case R.id.item_play_history:
                        Analytics.logEvent(MainActivity.this, R.string.V100_mypage_recentlyplayed);
                        PlayerHistoryActivity.start(MainActivity.this);
                        break;
                    case R.id.item_feedback:
                        // 意见反馈。
                        NavigationUtil.openFeedback();
                        Analytics.logEvent(MainActivity.this, R.string.V110_mypage_feedback);
                        break;
                    case R.id.item_message_center:
                        if (UserManager.getInstance().isLoggedIn()) {
                            Analytics.logEvent(MainActivity.this, R.string.V110_mypage_messagecentre);
                            // 消息中心。
                            MessageActivity.start(MainActivity.this);
                        } else {
                            NavigationUtil.openLogin(MainActivity.this);
                        }
                        break;
                }
                // Cleared after every close, so the same tap cannot trigger a second navigation on
                // a later close.
                clickedMenuId = 0;
            }
        });
    }

    private void setupUpdateManager() {
        updateManager = new UpdateChecker(this, getSupportFragmentManager());
        // The check started here keeps the checker alive until onDestroy calls stop().
        updateManager.check();
    }

    private void showWelcomeIfFirstEnter() {
        // The welcome screen shows at most once while the stored flag persists: the flag defaults
        // to true and is written false right after the screen is launched. A logged-in user skips
        // it without the flag changing, so it can still appear after a later logout.
        if (!UserManager.getInstance().isLoggedIn()
                && PreferenceUtil.getBoolean(this, "first_enter", true)) {
            WelcomeActivity.start(this);
            PreferenceUtil.putBoolean(this, "first_enter", false);
        }
    }

    private void refreshUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // A stored UserInfo is not enough: the logged-out placeholders also apply when isLoggedIn
        // is false. Only the logged-in branch makes the ID line visible; the logged-out branch
        // leaves its visibility as it was.
        if (userInfo == null || !UserManager.getInstance().isLoggedIn()) {
            mUserName.setText("点击登录");
            mUserId.setText("打开精彩世界");
            mUserAvatar.setImageResource(R.drawable.kid_pic_default_user);
        } else {
            ImageLoader.load(this, mUserAvatar, userInfo.getAvatarUrl(), R.drawable.kid_pic_default_user);
            mUserName.setText(userInfo.getAccountName());
            // Produces, for example, "ID: 1234", with digits formatted for the device locale.
            mUserId.setText(String.format(Locale.getDefault(), "ID: %d", userInfo.getAccountId()));
            mUserId.setVisibility(View.VISIBLE);
        }
    }

    private void refreshMenuVisibility() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // There are three outcomes. Logged out shows Apply with an empty arrow label; types 1 and
        // 2 show My Work and the home-page label; any other type shows Apply and the edit label.
        // The record entry stays hidden in all three.
        if (userInfo == null || !UserManager.getInstance().isLoggedIn()) {
            mItemProduction.setVisibility(View.GONE);
            mItemRecord.setVisibility(View.GONE);
            mItemApply.setVisibility(View.VISIBLE);
            mArrowView.setText("");
        } else {
            if (userInfo.getType() == 1 ||
                    userInfo.getType() == 2) {
                mItemProduction.setVisibility(View.VISIBLE);
                mItemRecord.setVisibility(View.GONE);
                mItemApply.setVisibility(View.GONE);
                mArrowView.setText("主页");
            } else {
                mItemProduction.setVisibility(View.GONE);
                mItemRecord.setVisibility(View.GONE);
                mItemApply.setVisibility(View.VISIBLE);
                mArrowView.setText("编辑");
            }
        }
    }

    /**
     * 获取未读的新消息。
     */
    private void observeMessageCount() {
        // The callback writes the count into messageBadge, so the badge must already exist;
        // onCreate builds it before the first call.
        MessageManager.getInstance().getUnreadCount(new MessageManager.UnreadCountCallback() {
            @Override
            public void onResult(int unreadCount) {
                MessageTypeHelper.updateBadge(unreadCount, messageBadge);
            }
        });
    }

    private void stopObservingMessageCount() {
        // Only asks MessageManager to refresh; nothing here touches the badge.
        MessageManager.getInstance().refresh();
    }

    private void refreshDownloadCount() {
        // 登录后才能下载，未登录直接显示0。
        if (!UserManager.getInstance().isLoggedIn()) {
            // When logged out only the text is reset; downloadBadge keeps whatever count it last
            // showed.
            mItemDownloadCount.setText("0");
            return;
        }
        // The pending count is read on the calling thread and applied to the badge before the
        // downloaded-song list is loaded.
        MessageTypeHelper.updateBadge(DownloadManager.getInstance().getPendingCount(), downloadBadge);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Runs on the io scheduler and emits only the list size; the consumer writes it to
                // the label on the main thread.
                List list = DownloadManager.getInstance().getDownloadedSongs();
                LogUtils.debugTagged("MAin", "list size = " + list.size() + "");
                e.onNext(list.size());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(IoTransformer.create()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) throws Exception {
                mItemDownloadCount.setText(result + "");
            }
        });
    }

    /**
     * 刷新播放历史。
     */
    private void refreshPlayHistoryCount() {
        // The DAO is looked up from the player database once and reused on later calls.
        if (playHistoryDao == null) {
            playHistoryDao = PlayerDatabase.getInstance().getDatabase().getSongPlayHistoryDao();
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Loads every history row off the main thread and emits how many there are.
                e.onNext(playHistoryDao.loadAll().size());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(IoTransformer.create()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) throws Exception {
                mItemPlayHistoryCount.setText(result + "");
            }
        });
    }

    private void refreshLikeCount() {
        // 登录后才能收藏，未登录直接显示0。
        if (!UserManager.getInstance().isLoggedIn()) {
            // When logged out the label shows 0 and no request is made.
            mItemLikeCount.setText("0");
            return;
        }
        // 获取最新数据。
        LikeManager.getInstance().loadCount();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchLikeCount();
            }
        }, 1000);
    }

    private void fetchLikeCount() {
        // 已登录的，获取最新的数据。
        if (!UserManager.getInstance().isLoggedIn()) {
            mItemLikeCount.setText("0");
            return;
        }
        // The API service is looked up once and kept in userApi.
        if (userApi == null) {
            userApi = ServiceCache.getService(AccountApi.class);
        }
        userApi.getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new BaseObserver<ObjectResult<UserConfig>>() {
                    @Override
                    protected void onSuccess(ObjectResult<UserConfig> result) {
                        // A stale reply is discarded. For example, if the request was made as
                        // account 100 and the current account is now 200, the result's account_id
                        // of 100 no longer matches and nothing is written; logging out in the
                        // meantime also drops the result.
                        if (!UserManager.getInstance().isLoggedIn()
                                || UserManager.getInstance().getUserInfo().getAccountId() != result.data.account_id) {
                            // 未登录或者已登录但是拉取完数据前切换账号。
                            return;
                        }
                        mItemLikeCount.setText(result.data.like_cnt + "");
                        // Stores the fresh total in LikeManager as well as showing it.
                        LikeManager.getInstance().saveCount(result.data.like_cnt);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Only onSuccess updates the label, so after an error it keeps its
                        // previous text.
                        return true;
                    }
                });
    }
}
