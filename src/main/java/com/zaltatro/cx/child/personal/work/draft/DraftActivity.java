/*
 * Lists the drafts stored in the local database, ordered ascending by createAt, and keeps each row
 * in step with UploadManager. loadDrafts queries on an io thread and resets drafts in state 1
 * (uploading) that the manager no longer has queued to state 2. It then registers an
 * UploadCallback that, for the draft whose storyFileMd5 matches, rewrites state or progress or
 * removes the row. An event bus message with code 13 reloads the list. Row buttons reopen
 * PublishStoryActivity with the draft, and the operation button opens a two-item menu to delete or
 * edit.
 */
package com.zaltatro.cx.child.personal.work.draft;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.dialog.BottomMenuDialog;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.greendao.generated.DraftDao;
import com.zaltatro.cx.child.personal.model.Draft;
import com.zaltatro.cx.child.personal.work.publish.PublishStoryActivity;
import com.zaltatro.cx.child.personal.work.upload.UploadCallback;
import com.zaltatro.cx.child.personal.work.upload.UploadManager;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.FileUtils;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;

public class DraftActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind(this) in onCreate, so these fields are null before that call.
     */
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.state_view) StateView mStateView;
    @BindView(R.id.player_bottom_bar) PlayerBottomBar mPlayerBottomBar;

    /**
     * Created on the first load and reused, so onDestroy can remove the same instance from
     * UploadManager.
     */
    private UploadCallback uploadCallback;

    /**
     * Backs the adapter directly; every change is followed by a notify call on the main thread.
     */
    private List<Draft> drafts = new ArrayList<>();
    private MultiTypeAdapter adapter = new MultiTypeAdapter(drafts);

    private BottomMenuDialog menuDialog;

    private UploadManager uploadManager = UploadManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_draft);
        // Binding must come before setupTitleBar and initRecyclerView, which use the bound views.
        ButterKnife.bind(this);
        BusHelper.register(this);

        setupTitleBar(mTitleBar);
        StatusBarUtil.applyStatusBar(this);

        initRecyclerView();
        loadDrafts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);

        // Without this, the manager would keep a callback that updates the list of a destroyed
        // activity.
        UploadManager.getInstance().removeCallback(uploadCallback);
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Code 13 triggers a full reload from the database.
        if (event.code == 13) {
            loadDrafts();
        }
    }

    private void loadDrafts() {
        mStateView.showLoading();
        // The query and this map both run on the io scheduler set by subscribeOn; only the
        // subscriber runs on the main thread.
        queryDrafts().map(new Function<List<Draft>, List<Draft>>() {
            @Override
            public List<Draft> apply(List<Draft> drafts) throws Exception {
                //状态改为上传暂停
                for (int i = 0; i < drafts.size(); i++) {
                    // The drafts parameter is the fresh query result, not the field, which is
                    // replaced only in the subscriber.
                    Draft draft = drafts.get(i);
                    // A draft still marked uploading that UploadManager has not queued is set to
                    // state 2 and saved back. The row then shows the paused state instead of an
                    // upload that is not running.
                    if (draft.state == 1
                            && !UploadManager.getInstance().isQueued(draft)) {
                        draft.state = 2;
                        ((ChildApplication) ChildApplication.getInstance())
                                .getDaoSession()
                                .getDraftDao()
                                .insertOrReplace(draft);
                    }
                }
                return drafts;
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.<List<Draft>>create())
                .subscribe(new Consumer<List<Draft>>() {
                    @Override
                    public void accept(List<Draft> value) throws Exception {
                        drafts.clear();
                        drafts.addAll(value);
                        adapter.notifyDataSetChanged();

                        if (drafts.size() <= 0) {
                            mStateView.showEmpty();
                        } else {
                            mStateView.hide();
                        }

                        // Registering after the list is filled lets the callbacks find rows by
                        // storyFileMd5; each reload calls addCallback again with the same
                        // instance.
                        registerUploadCallback();
                    }
                });
    }

    private void initRecyclerView() {
        DraftItemBinder binder = new DraftItemBinder();
        binder.setListener(new DraftItemBinder.OnDraftActionListener() {
            @Override
            public void onPublishClick(Draft draft, int position) {
                // Publishing and retrying both reopen the editor with the draft.
                PublishStoryActivity.startFromDraft(DraftActivity.this, draft);
            }

            @Override
            public void onRetryClick(Draft draft, int position) {
                PublishStoryActivity.startFromDraft(DraftActivity.this, draft);
            }

            @Override
            public void onOperationClick(final Draft draft, final int position) {
                showMenu(draft, position);
            }
        });

        adapter.register(Draft.class, binder);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.common_divider_horizontal));
        mRecyclerView.addItemDecoration(divider);
    }

    /**
     * 注册上传回调，监听草稿上传状态
     */
    private void registerUploadCallback() {
        // Built only once, so the instance that onDestroy removes is the one that was added.
        if (null == uploadCallback) {
            uploadCallback = new UploadCallback() {
                @Override
                public void onWaiting(String fileMd5) {
                    LogUtils.debugTagged("DraftActivity", "onWaiting() called with: fileMd5 = " +
                            "[" + fileMd5 + "]");
                    // Each handler changes only the first draft whose storyFileMd5 matches and
                    // refreshes just that row; a fileMd5 with no match changes nothing.
                    for (int i = 0; i < drafts.size(); i++) {
                        Draft draft = drafts.get(i);
                        // equals is called on storyFileMd5, so every loaded draft needs a non-null
                        // value.
                        if (draft.storyFileMd5.equals(fileMd5)) {
                            draft.state = 4;    //等待上传
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

                @Override
                public void onStart(String fileMd5) {
                    LogUtils.debugTagged("DraftActivity", "onStart() called with: fileMd5 = " +
                            "[" + fileMd5 + "]");
                    for (int i = 0; i < drafts.size(); i++) {
                        Draft draft = drafts.get(i);
                        if (draft.storyFileMd5.equals(fileMd5)) {
                            draft.state = 5;    //开始上传
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

                @Override
                public void onProgress(String fileMd5, int progress) {
                    LogUtils.debugTagged("DraftActivity", "onProgress() called with: fileMd5 = " +
                            "[" + fileMd5 + "], progress = [" + progress + "]");
                    for (int i = 0; i < drafts.size(); i++) {
                        Draft draft = drafts.get(i);
                        if (draft.storyFileMd5.equals(fileMd5)) {
                            // Progress events also set state 1, so a row shown as waiting (4) or
                            // started (5) switches to uploading on its first progress update.
                            draft.uploadProgress = progress;
                            draft.state = 1;    //上传中
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

                @Override
                public void onPublishSuccess(String fileMd5) {
                    LogUtils.debugTagged("DraftActivity", "onSuccess() called with: fileMd5 = " +
                            "[" + fileMd5 + "]");
                    for (int i = 0; i < drafts.size(); i++) {
                        if (drafts.get(i).storyFileMd5.equals(fileMd5)) {
                            // The removal and notifyItemRemoved use the same index, and the loop
                            // stops right after, so no shifted row is visited.
                            drafts.remove(i);
                            adapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(String fileMd5) {
                    LogUtils.debugTagged("DraftActivity", "onFailure() called with: fileMd5 = " +
                            "[" + fileMd5 + "]");
                    for (int i = 0; i < drafts.size(); i++) {
                        Draft draft = drafts.get(i);
                        if (draft.storyFileMd5.equals(fileMd5)) {
                            // A failed upload goes back to state 2, the same state loadDrafts
                            // gives a draft left uploading without a queue entry.
                            draft.state = 2;
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            };
        }

        uploadManager.addCallback(uploadCallback);
    }

    private Observable<List<Draft>> queryDrafts() {
        return Observable.create(new ObservableOnSubscribe<List<Draft>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Draft>> emitter) throws Exception {
                try {
                    List<Draft> drafts = ((ChildApplication) ChildApplication.getInstance())
                            .getDaoSession()
                            .getDraftDao()
                            .queryBuilder()
                            .orderAsc(DraftDao.Properties.createAt)
                            .build()
                            .list();
                    emitter.onNext(drafts);
                    emitter.onComplete();
                } catch (Exception e) {
                    // Query failures are swallowed: the stream emits an empty list instead of an
                    // error, so the screen shows its empty state.
                    emitter.onNext(new ArrayList<Draft>());
                    emitter.onComplete();
                    e.printStackTrace();
                }
            }
        });
    }

    private void showMenu(final Draft draft, final int position) {
        // The dialog and its two items are built once; index 0 is delete and index 1 is edit, in
        // the order they are added.
        if (null == menuDialog) {
            ArrayList<BottomMenuDialog.MenuItem> items = new ArrayList<>(2);
            items.add(new BottomMenuDialog.MenuItem(getString(R.string
                    .personal_draft_menu_delete)));
            items.add(new BottomMenuDialog.MenuItem(getString(R.string
                    .personal_draft_menu_edit)));
            menuDialog = new BottomMenuDialog(this);
            menuDialog.setItems(items);
        }

        // The listener is replaced on every call so it captures the draft and position of the row
        // tapped this time.
        menuDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int index, BottomMenuDialog.MenuItem item) {
                if (index == 0) {
                    deleteDraft(draft, position);
                } else {
                    PublishStoryActivity.startFromDraft(DraftActivity.this, draft);
                }
                return true;
            }
        });
        menuDialog.show();
    }

    /**
     * Removes the database record and the story file, then removes the row whose storyFileMd5
     * matches the deleted draft.
     */
    private void deleteDraft(final Draft draft, final int position) {
        // The loading indicator is hidden on both success and error.
        showDefaultLoading();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                ((ChildApplication) ChildApplication.getInstance())
                        .getDaoSession()
                        .getDraftDao()
                        .delete(draft);
                // The database record is deleted before the file. If either step throws, onError
                // shows the failure toast and the row stays in the list.
                FileUtils.deleteRecursively(draft.storyFilePath);
                emitter.onNext(position);
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        onDeleted((Integer) o);
                    }

                    // Nothing to do here; the row is already removed in onNext.
                    @Override
                    public void onComplete() {

                    }

                    public void onDeleted(Integer integer) {
                        // Finds the row again by storyFileMd5, since rows may have moved or been
                        // reloaded after the menu opened.
                        for (int i = 0; i < drafts.size(); i++) {
                            if (drafts.get(i).storyFileMd5.equals(draft.storyFileMd5)) {
                                drafts.remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("删除失败");
                        hideLoading();
                    }
                });
    }
}
