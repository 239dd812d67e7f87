/*
 * Screen listing recommended users page by page. newInstance stores a title in the arguments.
 * onViewCreated reads the title, sets up the title bar, registers a UserItemBinder for Account
 * rows and a page listener, and then triggers the first load. Each page request goes to
 * AccountApi.getRecommendList on an io thread. The result comes back on the main thread, where the
 * accounts, or the error, are handed to the list. Tapping a row opens that user's home page.
 */
package com.zaltatro.cx.child.main.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Account;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.child.main.model.UserListResponse;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserListFragment extends BaseFragment {
    private String title;
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Obtained in onViewCreated before the first reload; loadUsers depends on it being set.
     */
    private AccountApi api;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.smart_recycler_view)
    SmartRecyclerView mSmartRecyclerView;

    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;

    public static UserListFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);

        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_fragment_story_list, container, false);
        // Binding here makes the three view fields usable from onViewCreated onward.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        api = ServiceCache.getService(AccountApi.class);

        // Without arguments there is no title, so the fragment removes itself instead of loading
        // anything.
        if (getArguments() == null) {
            popChild();
        } else {
            title = getArguments().getString("title");

            // The binder and page listener are set up before reload, so the first page request
            // finds them in place.
            setupViews();

            // Starts the first page; later pages come through onLoad of the listener set in
            // setupViews.
            mSmartRecyclerView.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player bar updates its progress only from resume onward; onStop pauses the updates
        // again.
        mPlayerBottomBar.resumeProgressUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPlayerBottomBar.pauseProgressUpdates();
    }

    private void setupViews() {
        mTitleBar.setTitle(title);
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                // The back button on the left closes this fragment.
                UserListFragment.this.popChild();
            }
        });

        UserItemBinder binder = new UserItemBinder();
        binder.setClickListener(new UserItemBinder.ItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                // The account's account_id selects the home page to open.
                NavigationUtil.openHomePage(getActivity(), account.account_id);
            }
        });
        mSmartRecyclerView.registerItemBinder(Account.class, binder);

        mSmartRecyclerView.setEventListener(new SmartRecyclerView.SimplePageListener() {
            @Override
            public void onLoad(final int page, int pageSize) {
                // page and pageSize come from the list's own paging and are passed on unchanged.
                loadUsers(page, pageSize);
            }
        });
    }

    private void loadUsers(final int page, int pageSize) {
        // The request is subscribed on the io scheduler and observed on the main thread, because
        // both callbacks change views.
        api.getRecommendList(page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(ResponseTransformer.create()).subscribe(new BaseObserver<ObjectResult<UserListResponse>>() {
            @Override
            protected void onSuccess(ObjectResult<UserListResponse> result) {
                // The page number taken from the request goes back with that page's accounts.
                mSmartRecyclerView.onPageLoaded(result.data.account_list, page);
            }

            @Override
            protected boolean handleError(BaseError error) {
                // The list decides whether it showed the error, and its boolean is returned to
                // BaseObserver as the handled result.
                return mSmartRecyclerView.showError(error);
            }
        });
    }


}
