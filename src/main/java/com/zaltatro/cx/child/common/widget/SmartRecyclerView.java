/*
 * Combines a SmartRefreshLayout, a RecyclerView backed by a MultiTypeAdapter, and a StateView
 * overlay into one paged list widget. A pull-to-refresh asks the PageListener for page 0, a
 * load-more asks for currentPage + 1, and a tap on the error or empty overlay switches to loading
 * and asks for page 0. The caller answers with onPageLoaded or showError, which stop the refresh
 * and load-more indicators, update the shared items list that the adapter reads directly, and
 * choose whether the overlay shows empty, error or nothing. A returned batch smaller than pageSize
 * turns off further loading.
 */
package com.zaltatro.cx.child.common.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.common.widget.recyclerview.RecyclerEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.OneToManyFlow;

/**
 * 封装带刷新和加载更多的功能
 */
public class SmartRecyclerView extends ConstraintLayout {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;

    private MultiTypeAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so every change is made in place and
     * followed by notifyDataSetChanged; giving this field a new list would leave the adapter
     * showing the old one.
     */
    private List items = new ArrayList();

    private PageListener eventListener;

    /**
     * Sent with every listener request and compared against each loaded batch to decide whether
     * more pages exist.
     */
    private int pageSize = 20;
    /**
     * Holds the page number last passed to onPageLoaded, starting at 0; load-more always requests
     * one past it.
     */
    private int currentPage;

    public SmartRecyclerView(Context context) {
        super(context);
        // The adapter must exist before initView, because initView attaches it to the
        // RecyclerView.
        adapter = new MultiTypeAdapter(items);
        initView();
    }

    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new MultiTypeAdapter(items);
        initView();
    }

    public SmartRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new MultiTypeAdapter(items);
        initView();
    }

    public MultiTypeAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the live list, so edits made by a caller reach the screen only after updateState or
     * another notify.
     */
    public List getItems() {
        return items;
    }

    public StateView getStateView() {
        return stateView;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        refreshLayout.setEnableRefresh(enableRefresh);
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        refreshLayout.setEnableLoadMore(enableLoadMore);
    }

    public void finishRefreshing() {
        refreshLayout.finishRefresh();
    }

    /**
     * 手动触发刷新
     */
    public void reload() {
        // Does nothing without a listener; otherwise it shows the loading overlay and requests
        // page 0 through onEmptyRetry, not onRefresh.
        if (eventListener != null) {
            stateView.showLoading();
            eventListener.onEmptyRetry(0, pageSize);
        }
    }

    /**
     * 设置事件监听器，接收刷新、加载更多的回调
     */
    public void setEventListener(PageListener listener) {
        this.eventListener = listener;
    }

    public void sendPageEvent(int type, boolean refresh, boolean load) {
        // Each call adds one more decoration, so calling it twice applies both.
        RecyclerEvent event = new RecyclerEvent(1);
        event.setIncludeFirst(refresh);
        event.setIncludeLast(load);
        event.setSpace(type);
        recyclerView.addItemDecoration(event);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public <T> void registerItemBinder(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        adapter.register(clazz, binder);
    }

    public <T> OneToManyFlow<T> getItemBinder(Class<? extends T> clazz) {
        // Registering a class with no binder returns a flow through which the caller links that
        // class to several binders.
        return adapter.register(clazz);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 像recyclerView中插入初始数据
     */
    public void setInitialItems(Collection items) {
        // Replaces the content and stops both indicators, but leaves currentPage and the
        // no-more-data flag as they were.
        this.items.clear();
        this.items.addAll(items);

        adapter.notifyDataSetChanged();

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if (this.items.size() <= 0) {
            stateView.showEmpty();
        } else {
            stateView.hide();
        }
    }

    public void insertItem(int index, Object object) {
        items.add(index, object);
        adapter.notifyDataSetChanged();

        if (items.size() <= 0) {
            stateView.showEmpty();
        } else {
            stateView.hide();
        }
    }

    /**
     * Only empties the list; the overlay is not updated until updateState or a later load.
     */
    public void clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * For callers that edited getItems() directly, this redraws the list and resyncs the empty
     * overlay.
     */
    public void updateState() {
        adapter.notifyDataSetChanged();
        if (items.size() <= 0) {
            stateView.showEmpty();
        } else {
            stateView.hide();
        }
    }

    /**
     * 分页数据加载完成之后的通知
     */
    public void onPageLoaded(Collection items, int page) {
        // Page 0 replaces the content and ends a refresh; any other page appends and ends a
        // load-more. With pageSize 20, loading page 1 with 20 items after a full page 0 gives 40
        // items, keeps loading enabled, sets currentPage to 1, and the next load-more asks for
        // page 2.
        if (page == 0) {
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        } else {
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        }

        if (this.items.size() <= 0) {
            stateView.showEmpty();
        } else {
            stateView.hide();
        }

        // Here items is the parameter, so the size of this batch is checked, not the total: a
        // batch of 7 with pageSize 20 sets no more data.
        if (items.size() < pageSize) {
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.setNoMoreData(false);
        }
        // Stored as given, even if it is not one past the previous page.
        currentPage = page;
    }

    /**
     * 异步请求出现错误的时候通知刷新
     *
     * @return 是否显示异常布局
     */
    public boolean showError(BaseError error) {
        // Both indicators stop whatever request failed. With no items, the error overlay shows
        // error.message and true is returned; with items already shown, the overlay is hidden so
        // they stay visible, and false is returned.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (items.size() <= 0) {
            stateView.setErrorText(error.message);
            stateView.showError();
            return true;
        } else {
            stateView.hide();
            return false;
        }
    }

    private void initView() {
        // The layout must contain the three ids below, since their views are used without null
        // checks.
        inflate(getContext(), R.layout.widget_smart_recycler_view, this);

        refreshLayout = findViewById(R.id.common_refresh_layout);
        recyclerView = findViewById(R.id.common_recycler_view);
        stateView = findViewById(R.id.common_state_view);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Load-more then starts only from a pull gesture, and not at all while the content does
        // not fill the view.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (eventListener != null) {
                    eventListener.onRefresh(0, pageSize);
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (eventListener != null) {
                    eventListener.onLoadMore(currentPage + 1, pageSize);
                }
            }
        });

        stateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                // The base methods are empty, so these calls have no effect of their own.
                super.onErrorClick();
                if (eventListener != null) {
                    stateView.showLoading();
                    // An error retry always restarts from page 0, not from the page that failed.
                    eventListener.onErrorRetry(0, pageSize);
                }
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                if (eventListener != null) {
                    stateView.showLoading();
                    eventListener.onEmptyRetry(0, pageSize);
                }
            }
        });
    }

    public interface PageListener {

        void onRefresh(int page, int pageSize);

        void onLoadMore(int page, int pageSize);

        void onErrorRetry(int page, int pageSize);

        void onEmptyRetry(int page, int pageSize);
    }

    /**
     * Sends all four callbacks to onLoad, so one method handles refresh, load-more and both
     * retries, told apart only by the page number.
     */
    public static abstract class SimplePageListener implements PageListener {

        public abstract void onLoad(int page, int pageSize);

        @Override
        public void onRefresh(int page, int pageSize) {
            onLoad(page, pageSize);
        }

        @Override
        public void onLoadMore(int page, int pageSize) {
            onLoad(page, pageSize);
        }

        @Override
        public void onErrorRetry(int page, int pageSize) {
            onLoad(page, pageSize);
        }

        @Override
        public void onEmptyRetry(int page, int pageSize) {
            onLoad(page, pageSize);
        }
    }
}
