/*
 * Shows the user's cash-application history as a paged list, with a total amount above it. Pages
 * of 20 are fetched from ApplyCashApi. Page 0 replaces the list, and each later page is appended.
 * Pull-to-refresh, the state view's retry and empty taps, and a relaunch through onNewIntent all
 * reload from page 0, while load-more asks for the page after the last one that returned items.
 * The StateView shows empty or error only while the list holds nothing; once items exist, failures
 * leave them on screen.
 */
package com.zaltatro.cx.child.purse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.ApplyCashApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.purse.adapter.ApplyHistoryItemBinder;
import com.zaltatro.cx.child.purse.model.ApplyHistoryResponse;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;
import com.zaltatro.cx.common.widget.recyclerview.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ApplyCashHistoryActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.apply_cash_total_tv)
    TextView mApplyCashTotalTv;
    @BindView(R.id.apply_cash_total_rl)
    RelativeLayout mApplyCashTotalRl;
    @BindView(R.id.history_recyclerview)
    RecyclerView mHistoryRecyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.state_view)
    StateView mStateView;

    private MultiTypeAdapter adapter;
    private List<Object> historyItems;
    private ApplyHistoryItemBinder itemBinder;
    private ApplyCashApi historyService;
    /**
     * Index of the last page that came back with items. Load-more requests pageIndex + 1, so an
     * empty or failed page leaves it unchanged and the same page is asked for again next time.
     */
    private int pageIndex = 0;
    /**
     * Total taken from the latest non-empty response and written into mApplyCashTotalTv.
     */
    private int totalMoney;

    /**
     * Starts the screen from a context that is expected to have a task, such as another activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ApplyCashHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service or the application,
     * start this screen.
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, ApplyCashHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_apply_cash_history_layout);
        ButterKnife.bind(this);
        StatusBarUtil.setup(this);

        // The service must be in place before loadHistory, which onCreate calls at its end.
        historyService = ServiceCache.getService(ApplyCashApi.class);
        setupTitleBar(mTitleBar);
        setupStateView();
        setupList();
        loadHistory(0);
    }

    /**
     * When the running instance is brought back with a new intent, the list is reloaded from page
     * 0 behind the loading state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        mStateView.showLoading();
        loadHistory(0);
    }

    /**
     * Every list item binds through ApplyHistoryItemBinder, and historyItems is the adapter's
     * backing list. loadHistory changes that list in place and then calls notifyDataSetChanged, so
     * it must never be replaced by a new list.
     */
    private void setupList() {
        itemBinder = new ApplyHistoryItemBinder();
        historyItems = new ArrayList<>();
        adapter = new MultiTypeAdapter(historyItems);
        adapter.register(ApplyHistoryResponse.ApplyHistoryModel.class, itemBinder);
        mHistoryRecyclerview.setAdapter(adapter);
        mHistoryRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setMargin(getResources().getDimensionPixelOffset(R.dimen.common_horizontal_margin));
        mHistoryRecyclerview.addItemDecoration(itemDecoration);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadHistory(0);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after pages 0 and 1 have loaded, pageIndex is 1, so this asks for page
                // 2.
                loadHistory(pageIndex + 1);
            }
        });
    }

    /**
     * Both retry taps show the loading state and start again from page 0. These taps are only
     * reachable when the list is empty, because showEmpty and showError are only called then.
     */
    private void setupStateView() {
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                mStateView.showLoading();
                loadHistory(0);
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                mStateView.showLoading();
                loadHistory(0);
            }
        });
    }

    /**
     * Requests 20 records of the given page, with delivery on the main thread. Both callbacks end
     * any refresh or load-more animation first, so the spinner stops whatever the result.
     */
    private void loadHistory(final int page) {
        historyService.getApplyHistory(page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult<ApplyHistoryResponse>>(this) {
                    @Override
                    protected void onSuccess(ObjectResult<ApplyHistoryResponse> result) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();

                        // A null or empty page changes neither the list nor pageIndex nor the
                        // total. The empty view is shown only when nothing has loaded yet, so an
                        // empty load-more page just hides the state view.
                        if (result == null || result.data == null || result.data.objects == null || result.data.objects.isEmpty()) {
                            if (historyItems.isEmpty()) {
                                mStateView.showEmpty();
                            } else {
                                mStateView.hide();
                            }
                            return;
                        }
                        totalMoney = result.data.total_money;
                        mApplyCashTotalTv.setText("" + totalMoney);

                        // Page 0 clears the list before adding, so a refresh replaces old rows
                        // instead of duplicating them.
                        if (page == 0) {
                            mStateView.hide();
                            historyItems.clear();
                            historyItems.addAll(result.data.objects);
                            adapter.notifyDataSetChanged();
                        } else {
                            historyItems.addAll(result.data.objects);
                            adapter.notifyDataSetChanged();
                        }

                        // A short page is taken as the last one. Example: 20 items keep load-more
                        // on, while 7 items turn it off until a later full page turns it back on.
                        if (result.data.objects.size() < 20) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                        // Recorded only after a successful non-empty page, so the next load-more
                        // continues from here.
                        pageIndex = page;
                    }

                    @Override
                    protected boolean handleError(BaseError baseError) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (historyItems.isEmpty()) {
                            mStateView.showError();
                            mStateView.setErrorText(baseError.message);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
