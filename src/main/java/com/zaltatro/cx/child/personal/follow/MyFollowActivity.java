/*
 * Shows the accounts the user follows as a paged list and lets the user unfollow one from a bottom
 * menu. onCreate binds views, configures the list and calls reload, which makes the list call
 * onLoad, then loadFollowList, then onPageLoaded. Tapping a row opens that account's home page.
 * Tapping its operation control opens the unfollow menu, whose item calls cancelFollow. On
 * success, removeAccount drops the row from the adapter in place instead of reloading. The player
 * bar's progress updates are resumed in onResume and paused in onStop.
 */
package com.zaltatro.cx.child.personal.follow;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.BottomMenuDialog;
import com.zaltatro.cx.child.common.model.Account;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AttentionApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.child.main.model.UserListResponse;
import com.zaltatro.cx.child.main.user.UserItemBinder;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.smart_recycler_view)
    SmartRecyclerView mSmartRecyclerView;
    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;
    private AttentionApi followApi;
    /**
     * Built on first use and then reused; only its click listener is replaced on each show.
     */
    private BottomMenuDialog unfollowMenu;

    /**
     * The service is fetched at construction, so it already exists when onCreate's reload triggers
     * the first load.
     */
    public MyFollowActivity() {
        followApi = ServiceCache.getService(AttentionApi.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_story_list);

        // Binding must come before setupTitleBar and setupList, which read the bound fields;
        // otherwise they would be null.
        ButterKnife.bind(this);
        StatusBarUtil.init(this);
        setupTitleBar(mTitleBar);
        setupList();
        // Called after setupList so the page listener is registered before the first load request
        // goes out.
        mSmartRecyclerView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop rather than onPause, so progress keeps updating while the activity is
        // paused but still visible.
        mPlayerBottomBar.resumeProgressUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPlayerBottomBar.pauseProgressUpdates();
    }

    private void setupList() {
        mTitleBar.setTitle("我的关注");
        FollowItemBinder itemBinder = new FollowItemBinder();
        itemBinder.setClickListener(new UserItemBinder.ItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                NavigationUtil.openHomePage(MyFollowActivity.this, account.account_id);
            }
        });
        itemBinder.setOperationListener(new UserItemBinder.OperationClickListener() {
            @Override
            public void onOperationClick(int position, Account account) {
                showUnfollowMenu(account);
            }
        });
        // This value comes back as pageSize in onLoad, so each request asks for up to 100
        // accounts.
        mSmartRecyclerView.setPageSize(100);
        mSmartRecyclerView.registerItemBinder(Account.class, itemBinder);
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.SimplePageListener() {
            @Override
            public void onLoad(int page, int pageSize) {
                loadFollowList(page, pageSize);
            }
        });
    }

    /**
     * page is final so the callback can pass it to onPageLoaded, which needs to know which page
     * the result belongs to.
     */
    private void loadFollowList(final int page, int pageSize) {
        followApi.getFollowingList(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new BaseObserver<ObjectResult<UserListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<UserListResponse> response) {
                        mSmartRecyclerView.onPageLoaded(response.data.account_list, page);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Whatever showError returns is passed back as this observer's handled
                        // flag.
                        return mSmartRecyclerView.showError(error);
                    }
                });
    }

    /**
     * The loading indicator shown here is hidden in both the success and the error callback.
     */
    private void cancelFollow(final int accountId) {
        showDefaultLoading();
        followApi.unfollowAccount(accountId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult response) {
                        removeAccount(accountId);
                        ToastUtil.show("已取消关注");
                        hideLoading();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading();
                        // Returns false, so the error is not reported as handled here.
                        return false;
                    }
                });
    }

    /**
     * Scans the adapter's own item list and removes the first Account whose id matches; if none
     * matches, nothing changes. Every item is cast to Account, which relies on Account being the
     * only registered item type.
     */
    private void removeAccount(int accountId) {
        List<?> accounts = mSmartRecyclerView.getAdapter().getItems();
        for (int i = 0, accountSize = accounts.size(); i < accountSize; i++) {
            Account account = (Account) accounts.get(i);
            if (account.account_id == accountId) {
                // The size was cached before the loop, so the immediate break is needed;
                // continuing after a removal would read past the shortened list.
                accounts.remove(i);
                mSmartRecyclerView.updateState();
                break;
            }
        }
    }

    private void showUnfollowMenu(final Account account) {
        if (unfollowMenu == null) {
            ArrayList<BottomMenuDialog.MenuItem> items = new ArrayList<>(1);
            BottomMenuDialog.MenuItem unfollowItem = new BottomMenuDialog.MenuItem(getString(R.string.personal_follow_menu_unfollow));
            items.add(unfollowItem);
            unfollowMenu = new BottomMenuDialog(this);
            unfollowMenu.setItems(items);
        }
        // The listener is set again on every show so that it captures the account just tapped;
        // setting it only when the menu is created would keep unfollowing the first account
        // chosen.
        unfollowMenu.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int position, BottomMenuDialog.MenuItem list) {
                cancelFollow(account.account_id);
                return true;
            }
        });
        unfollowMenu.show();
    }
}
