/*
 * Screen for editing a story's cover, name, description and album, age and label classifications,
 * then saving it as a local draft, queueing it for upload, or sending the changes for an already
 * published story. readIntentExtras picks the mode from the launch extras: a held draft with
 * requestReview set shows only the republish button, and every other mode shows publish and
 * save-draft. Age and label choices come from a server config that is fetched again for each
 * intent. The held draft's ids preselect entries in those menus; when it has none, the first entry
 * is chosen. publish and saveDraft both go through persistDraft, which writes a Draft row on an IO
 * thread before opening DraftActivity, while republish skips the local store and calls modifySong
 * directly, uploading a new cover first when one was picked.
 */
package com.zaltatro.cx.child.personal.work.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.dialog.BottomSelectableMenuDialog;
import com.zaltatro.cx.child.common.model.StorageResponse;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.api.UploadApi;
import com.zaltatro.cx.child.common.retrofit.body.FileRequestBody;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.ChunkUploadUtil;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.main.model.Type;
import com.zaltatro.cx.child.personal.model.Draft;
import com.zaltatro.cx.child.personal.model.PublishConfigResponse;
import com.zaltatro.cx.child.personal.model.PublishSongRequest;
import com.zaltatro.cx.child.personal.work.dialog.AlbumMenuDialog;
import com.zaltatro.cx.child.personal.work.draft.DraftActivity;
import com.zaltatro.cx.child.personal.work.upload.UploadManager;
import com.zaltatro.cx.child.personal.work.widget.CoverView;
import com.zaltatro.cx.child.personal.work.widget.TypeItemView;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.util.FileUtils;
import com.zaltatro.common.player.playerutil.Md5Helper;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布故事入口，有3种启动方式
 * <p>
 * 1. 编辑模式启动，第一参数为草稿，第二参数为 false
 * 2. 重新发布模式启动，第一参数为草稿，第二参数为 true
 * 3. 新建模式启动，第一参数为故事文件路径，第二参数为故事文件播放总时长
 */

public class PublishStoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.cover_view)
    CoverView mCoverView;

    @BindView(R.id.story_name_edit_text)
    EditText mStoryNameEditText;

    @BindView(R.id.story_description_edit_text)
    EditText mStoryDescriptionEditText;

    @BindView(R.id.agreement)
    TextView mAgreement;

    @BindView(R.id.warning)
    TextView mWarning;

    @BindView(R.id.save_draft)
    TextView mSaveDraft;

    @BindView(R.id.publish)
    TextView mPublish;

    @BindView(R.id.republish)
    TextView mRepublish;

    @BindView(R.id.state_view)
    StateView mStateView;

    @BindView(R.id.type_item_album)
    TypeItemView mTypeItemAlbum;

    @BindView(R.id.type_item_age)
    TypeItemView mTypeItemAge;

    @BindView(R.id.type_item_label)
    TypeItemView mTypeItemLabel;

    @BindView(R.id.bottom_action_layout)
    ConstraintLayout mBottomActionLayout;

    /**
     * Services come from ServiceCache. publishApi supplies the config and modifySong; storageApi
     * is used only by republish, to upload a newly picked cover.
     */
    private SongApi publishApi = ServiceCache.getService(SongApi.class);

    private UploadApi storageApi = ServiceCache.getService(UploadApi.class);

    /**
     * initDialogs creates each menu once, guarded by null checks, and the config callbacks fill
     * the age and label menus later. ageTypes and labelTypes keep the server lists so that a
     * selected menu position can be mapped back to its Type.
     */
    private BottomSelectableMenuDialog ageMenu;
    private List<Type> ageTypes;
    private BottomSelectableMenuDialog labelMenu;
    private List<Type> labelTypes;
    private AlbumMenuDialog albumMenu;

    /**
     * Launch state, overwritten from every intent by readIntentExtras. A non-null draft means edit
     * or republish mode; otherwise storyFilePath and storyDuration describe a new recording. Only
     * startFromDraft can set requestReview to true, and it does so only together with a non-null
     * draft.
     */
    private boolean requestReview;
    private Draft draft;
    private String storyFilePath;
    private long storyDuration;

    /**
     * Edit mode, with requestReview passed as false.
     */
    public static void startFromDraft(Context context, Draft draft) {
        startFromDraft(context, draft, false);
    }

    /**
     * A null draft only shows a toast and starts nothing. Otherwise the draft is sent as a
     * Parcelable extra with the "draft" key, which readIntentExtras reads back.
     */
    public static void startFromDraft(Context context, Draft draft, boolean requestReview) {
        if (draft == null) {
            ToastUtil.show("draft \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        Intent intent = new Intent(context, PublishStoryActivity.class);
        intent.putExtra("requestReview", requestReview);
        intent.putExtra("draft", draft);
        context.startActivity(intent);
    }

    /**
     * New-story mode. A null or empty path shows a toast and starts nothing. The duration is not
     * checked here; persistDraft later stores it as the draft's duration.
     */
    public static void startFromStoryFile(Context context, String filePath, long duration) {

        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.show("storyFilePath \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        Intent intent = new Intent(context, PublishStoryActivity.class);
        intent.putExtra("storyFilePath", filePath);
        intent.putExtra("storyDuration", duration);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_work_activity_publish_story);
        // Binding has to come before setupTitleBar and bindListeners, because both use the
        // injected views. bindListeners also creates the dialogs that readIntentExtras then fills.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this);
        setupTitleBar(mTitleBar);
        bindListeners();
        if (!readIntentExtras(getIntent())) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!readIntentExtras(intent)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to CoverView without filtering by request code.
        super.onActivityResult(requestCode, resultCode, data);
        mCoverView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish:
                if (validatePublish()) {
                    publish();
                }
                break;
            case R.id.save_draft:
                if (validateSaveDraft()) {
                    saveDraft();
                }
                break;
            case R.id.republish:
                if (validatePublish()) {
                    republish();
                }
                break;
            case R.id.type_item_album:
                // draft is only dereferenced when requestReview is true, and startFromDraft sets
                // that flag only with a non-null draft. A canModifyAlbum of 0 blocks the album
                // menu in this mode.
                if (requestReview && draft.canModifyAlbum == 0) {
                    ToastUtil.show("\u65e0\u6cd5\u4fee\u6539\u4e13\u8f91");
                } else {
                    showAlbumMenu();
                }
                break;
            case R.id.type_item_age:
                showAgeMenu();
                break;
            case R.id.type_item_label:
                showLabelMenu();
                break;
        }
    }

    /**
     * Returns false only for a null intent, which makes the caller finish. The order of the calls
     * matters: the buttons and draft views read the fields just assigned, and the config callback
     * reads draft to choose which menu entries to preselect.
     */
    private boolean readIntentExtras(Intent intent) {
        if (intent == null)
            return false;
        requestReview = intent.getBooleanExtra("requestReview", false);
        draft = intent.getParcelableExtra("draft");

        storyFilePath = intent.getStringExtra("storyFilePath");
        storyDuration = intent.getLongExtra("storyDuration", 0);

        // When requestReview is set, this reads draft.canModifyAlbum, so draft must be assigned
        // before this call.
        updateActionButtons();
        fillDraftViews();
        loadPublishConfig();
        return true;
    }

    /**
     * This activity handles clicks for the three type items and the three action buttons. Clicking
     * the state view's error state retries loadPublishConfig.
     */
    private void bindListeners() {
        // 加载视图事件
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                loadPublishConfig();
            }
        });
        mTypeItemAlbum.setOnClickListener(this);
        mTypeItemAge.setOnClickListener(this);
        mTypeItemLabel.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mSaveDraft.setOnClickListener(this);
        mRepublish.setOnClickListener(this);

        // The dialogs must exist before fillDraftViews calls albumMenu.setSelectedAlbum and before
        // the config result calls setItems.
        initDialogs();

    }


    /**
     * Covers the form with a loading state. On success it fills the warning text, the agreement
     * link and the age and label menus, then hides the state view. On failure it shows the error
     * state, and clicking that calls this method again. readIntentExtras calls this method, so
     * each new intent fetches the config again.
     */
    private void loadPublishConfig() {
        mStateView.showLoading();
        publishApi.getSongAddConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult<PublishConfigResponse>>(this) {
                    @Override
                    protected void onSuccess(final ObjectResult<PublishConfigResponse> result) {
                        mWarning.setText(result.data.text);
                        mAgreement.setText(result.data.protocol_name);
                        // The listener keeps this result, so the agreement link opens the protocol
                        // URL from the latest successful load.
                        mAgreement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigationUtil.openWebView(PublishStoryActivity.this,
                                        result.data.protocol_url, result.data.protocol_name);
                            }
                        });
                        bindAgeOptions(result.data.age);
                        bindLabelOptions(result.data.theme);
                        mStateView.hide();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mStateView.showError();
                        return false;
                    }
                });
    }

    /**
     * Example: with labels [A id 3, B id 7] and draft.labelId 7, A is unchecked, B is checked, and
     * the label view keeps the title set by fillDraftViews. With no draft, or a labelId of 0, A is
     * checked and also set on the view. When the draft's id matches no entry, no entry is checked.
     * The capacity of 5 is only an initial list size.
     */
    private void bindLabelOptions(List<Type> types) {
        labelTypes = types;
        List<BottomSelectableMenuDialog.MenuItem> items = new ArrayList<>(5);
        for (int i = 0; i < labelTypes.size(); i++) {
            Type type = labelTypes.get(i);
            if (draft == null || draft.labelId == 0) {
                items.add(new BottomSelectableMenuDialog.MenuItem(type.name, i == 0));
            } else {
                if (draft.labelId == type.id) {
                    items.add(new BottomSelectableMenuDialog.MenuItem(type.name, true));
                } else {
                    items.add(new BottomSelectableMenuDialog.MenuItem(type.name, false));
                }
            }
        }
        // Items are added in the same order as labelTypes, so the position reported by the menu
        // indexes labelTypes directly in the select listener.
        labelMenu.setItems(items);
        // The view gets the first entry only when the draft holds no label choice; otherwise
        // fillDraftViews has already set the draft's label.
        if (draft == null || draft.labelId == 0) {
            mTypeItemLabel.setType(labelTypes.get(0));
        }
    }

    /**
     * Same rules as bindLabelOptions, applied to the age list and draft.ageId. For example, with
     * ages [X id 1, Y id 2] and no draft, X is checked and X is set on the age view.
     */
    private void bindAgeOptions(List<Type> types) {
        ageTypes = types;
        List<BottomSelectableMenuDialog.MenuItem> items = new ArrayList<>(5);
        for (int i = 0; i < ageTypes.size(); i++) {
            Type type = ageTypes.get(i);
            if (draft == null || draft.ageId == 0) {
                items.add(new BottomSelectableMenuDialog.MenuItem(type.name, i == 0));
            } else {
                if (draft.ageId == type.id) {
                    items.add(new BottomSelectableMenuDialog.MenuItem(type.name, true));
                } else {
                    items.add(new BottomSelectableMenuDialog.MenuItem(type.name, false));
                }
            }
        }
        ageMenu.setItems(items);
        if (draft == null || draft.ageId == 0) {
            mTypeItemAge.setType(ageTypes.get(0));
        }
    }

    /**
     * Does nothing in new-story mode. A non-empty local cover path takes priority over the remote
     * image URL. An id of 0 means no choice was made, so that type view keeps its current value.
     */
    private void fillDraftViews() {
        if (draft != null) {
            // 封面路径
            if (!TextUtils.isEmpty(draft.storyImageLocalPath)) {
                // 本地封面路径
                mCoverView.setImageLocalUrl(draft.storyImageLocalPath);
            } else {
                mCoverView.setImageRemoteUrl(draft.storyImageUrl);
            }
            // 故事名
            mStoryNameEditText.setText(draft.storyName);
            // 故事简介
            mStoryDescriptionEditText.setText(draft.storyDescription);
            if (draft.albumId != 0) {
                Type type = new Type(draft.albumTitle, draft.albumId);
                mTypeItemAlbum.setType(type);
            }
            if (draft.ageId != 0) {
                Type type = new Type(draft.ageTitle, draft.ageId);
                mTypeItemAge.setType(type);
            }
            if (draft.labelId != 0) {
                Type type = new Type(draft.labelTitle, draft.labelId);
                mTypeItemLabel.setType(type);
            }
            // Passes whatever album the view holds, which is null when the view was never given
            // one, so that the album menu can mark the current selection.
            albumMenu.setSelectedAlbum(mTypeItemAlbum.getType());
        }
    }

    /**
     * Republish mode shows a single button, and its caption depends on whether canModifyAlbum is
     * 1. The other two modes show publish and save-draft instead.
     */
    private void updateActionButtons() {
        if (requestReview) {
            if (draft.canModifyAlbum == 1) {
                mRepublish.setText("\u91cd\u65b0\u53d1\u5e03");
            } else {
                mRepublish.setText("\u4fee\u6539\u53d1\u5e03");
            }
            mRepublish.setVisibility(View.VISIBLE);
            mPublish.setVisibility(View.GONE);
            mSaveDraft.setVisibility(View.GONE);
        } else {
            mRepublish.setVisibility(View.GONE);
            mPublish.setVisibility(View.VISIBLE);
            mSaveDraft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order and only the first failure is shown as a toast: cover (local or remote),
     * trimmed name, trimmed description, then album, age and label. A remote cover URL on its own
     * passes the cover check.
     */
    private boolean validatePublish() {
        boolean valid = false;
        if (TextUtils.isEmpty(mCoverView.getImageLocalUrl())
                && TextUtils.isEmpty(mCoverView.getImageRemoteUrl())) {
            ToastUtil.show("\u5c01\u9762\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (TextUtils.isEmpty(mStoryNameEditText.getText().toString().trim())) {
            ToastUtil.show("\u6545\u4e8b\u540d\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (TextUtils.isEmpty(mStoryDescriptionEditText.getText().toString().trim())) {
            ToastUtil.show("\u6545\u4e8b\u7b80\u4ecb\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (mTypeItemAlbum.getType() == null) {
            ToastUtil.show("\u8bf7\u9009\u62e9\u4e13\u8f91\u7c7b\u578b");
        } else if (mTypeItemAge.getType() == null) {
            ToastUtil.show("\u8bf7\u9009\u62e9\u5e74\u9f84");
        } else if (mTypeItemLabel.getType() == null) {
            ToastUtil.show("\u8bf7\u9009\u62e9\u529f\u80fd");
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Requires a local cover path, a name and a description only. The classifications may be
     * unset, because persistDraft skips type views that hold null.
     */
    private boolean validateSaveDraft() {
        boolean valid = false;
        if (TextUtils.isEmpty(mCoverView.getImageLocalUrl())) {
            ToastUtil.show("\u5c01\u9762\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (TextUtils.isEmpty(mStoryNameEditText.getText().toString().trim())) {
            ToastUtil.show("\u6545\u4e8b\u540d\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (TextUtils.isEmpty(mStoryDescriptionEditText.getText().toString().trim())) {
            ToastUtil.show("\u6545\u4e8b\u7b80\u4ecb\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Writes the draft on an IO thread. On success it posts bus code 13, opens DraftActivity and
     * closes this screen. On failure it shows only a toast and leaves the form as it was, so the
     * user can retry.
     */
    private void saveDraft() {
        showLoadingDialog(false);
        persistDraft()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new DisposableObserver<Draft>() {
                    @Override
                    public void onNext(Draft draft) {
                        BusHelper.postCode(13);
                        Intent intent = new Intent(PublishStoryActivity.this, DraftActivity.class);
                        startActivity(intent);
                        finish();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.show("\u4fdd\u5b58\u8349\u7a3f\u5931\u8d25");
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as saveDraft, except that the stored draft is passed to UploadManager.addTask
     * inside the IO chain, right after the row is written. Navigation waits for that call to
     * return. An exception from either the write or addTask reaches onError, which shows a toast.
     */
    private void publish() {
        showLoadingDialog(false);
        persistDraft()
                .flatMap(new Function<Draft, ObservableSource<Draft>>() {
                    @Override
                    public ObservableSource<Draft> apply(Draft draft) throws Exception {
                        UploadManager.getInstance().addTask(draft);
                        return Observable.just(draft);
                    }
                })
                .compose(IoTransformer.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Draft>() {
                    @Override
                    public void onNext(Draft draft) {
                        BusHelper.postCode(13);
                        Intent intent = new Intent(PublishStoryActivity.this, DraftActivity.class);
                        startActivity(intent);
                        finish();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.show("\u53d1\u5e03\u5931\u8d25");
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only valid with a held draft in republish mode. Without a new local cover, the request
     * reuses draft.storyImageUri. With one, the image is uploaded first and the uri from the
     * response is passed to modifySong. On success it posts bus code 14, shows a toast and
     * finishes. This path does not write the local draft row.
     */
    private void republish() {
        if (!requestReview || draft == null) {
            ToastUtil.show("\u53d1\u5e03\u5931\u8d25");
            return;
        }
        String imagePath = mCoverView.getImageLocalUrl();
        if (TextUtils.isEmpty(imagePath)) {
            // The cover stays as draft.storyImageUri from launch, because persistDraft is never
            // called on this path.
            publishApi.modifySong(buildPublishRequest(draft.storyImageUri))
                    .compose(IoTransformer.create())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ObjectResult>() {
                        @Override
                        protected void onSuccess(ObjectResult result) {
                            BusHelper.postCode(14);
                            ToastUtil.show("\u53d1\u5e03\u6210\u529f");
                            finish();
                        }

                        @Override
                        protected boolean handleError(BaseError error) {
                            return false;
                        }
                    });
        } else {
            // ChunkUploadUtil builds the upload parameters from the image path. flatMap starts
            // modifySong only after the upload has emitted its response, so the request always
            // carries the new uri.
            storageApi.uploadImage(ChunkUploadUtil.buildThumbUploadParams(imagePath),
                    new FileRequestBody(imagePath))
                    .flatMap(new Function<ObjectResult<StorageResponse>, ObservableSource<ObjectResult>>() {
                        @Override
                        public ObservableSource<ObjectResult> apply(ObjectResult<StorageResponse> result) throws Exception {
                            return publishApi.modifySong(buildPublishRequest(result.data.uri));
                        }
                    })
                    .compose(IoTransformer.create())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ObjectResult>() {
                        @Override
                        protected void onSuccess(ObjectResult result) {
                            BusHelper.postCode(14);
                            ToastUtil.show("\u53d1\u5e03\u6210\u529f");
                            finish();
                        }

                        @Override
                        protected boolean handleError(BaseError error) {
                            return false;
                        }
                    });
        }
    }

    /**
     * The story id, file hash and duration come from the held draft; the name, description and ids
     * come from the current views. The three type views must be non-null, which validatePublish
     * checks before either republish path can run. The extension is always sent as "mp3".
     */
    private PublishSongRequest buildPublishRequest(String imageRemoteUrl) {
        PublishSongRequest publishSongRequest = new PublishSongRequest();
        // 发布故事
        publishSongRequest.song_id = draft.storyId;
        publishSongRequest.name = mStoryNameEditText.getText().toString().trim();
        publishSongRequest.song_hash = draft.storyFileMd5;
        publishSongRequest.desc = mStoryDescriptionEditText.getText().toString().trim();
        publishSongRequest.img_uri = imageRemoteUrl;
        publishSongRequest.length = draft.duration;
        publishSongRequest.age_classes_id = mTypeItemAge.getType().id;
        publishSongRequest.theme_classes_id = mTypeItemLabel.getType().id;
        publishSongRequest.album_id = mTypeItemAlbum.getType().id;
        publishSongRequest.ext_name = "mp3";
        return publishSongRequest;
    }

    /**
     * Nothing is written until subscription. The emitter then runs on the subscribing thread,
     * which is IO for both callers. It emits exactly one Draft and then completes, and an
     * exception thrown inside, for example from the MD5 or DAO call, is passed to onError.
     */
    private Observable<Draft> persistDraft() {
        return Observable.create(new ObservableOnSubscribe<Draft>() {
            @Override
            public void subscribe(ObservableEmitter<Draft> emitter) throws Exception {
                if (draft == null) {
                    // 新建草稿，不写回当前页面持有的草稿
                    Draft draft = new Draft();
                    draft.storyFilePath = storyFilePath;
                    // The MD5 of the recording file is stored as storyFileMd5, which
                    // buildPublishRequest later sends as song_hash.
                    draft.storyFileMd5 = Md5Helper.getInstance().computeFileMd5(new File(draft.storyFilePath));
                    draft.storyFileSize = FileUtils.getFileLength(draft.storyFilePath);
                    draft.duration = storyDuration;
                    // The creation time is set only in this branch; an existing draft keeps its
                    // original createAt.
                    draft.createAt = System.currentTimeMillis();
                    draft.storyImageLocalPath = mCoverView.getImageLocalUrl();
                    // A type view left null leaves that id at 0, which fillDraftViews and the bind
                    // methods treat as no choice.
                    if (mTypeItemAge.getType() != null) {
                        draft.ageId = mTypeItemAge.getType().id;
                        draft.ageTitle = mTypeItemAge.getType().name;
                    }
                    if (mTypeItemAlbum.getType() != null) {
                        draft.albumId = mTypeItemAlbum.getType().id;
                        draft.albumTitle = mTypeItemAlbum.getType().name;
                    }
                    if (mTypeItemLabel.getType() != null) {
                        draft.labelId = mTypeItemLabel.getType().id;
                        draft.labelTitle = mTypeItemLabel.getType().name;
                    }
                    draft.storyDescription = mStoryDescriptionEditText.getText().toString().trim();
                    draft.storyName = mStoryNameEditText.getText().toString().trim();
                    ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao()
                            .insertOrReplace(draft);
                    emitter.onNext(draft);
                    emitter.onComplete();
                } else {
                    // Updates the held draft in place, so later requests built from it see these
                    // values. A new local cover drops the uri of the uploaded one, so the new
                    // cover is uploaded on publish.
                    if (!TextUtils.equals(draft.storyImageLocalPath, mCoverView.getImageLocalUrl())) {
                        draft.storyImageUri = null;
                    }
                    // A type view holding null leaves the stored id and title unchanged, so an
                    // earlier choice survives. The name and description are trimmed the same way
                    // the validators check them.
                    draft.storyImageLocalPath = mCoverView.getImageLocalUrl();
                    if (mTypeItemAge.getType() != null) {
                        draft.ageId = mTypeItemAge.getType().id;
                        draft.ageTitle = mTypeItemAge.getType().name;
                    }
                    if (mTypeItemAlbum.getType() != null) {
                        draft.albumId = mTypeItemAlbum.getType().id;
                        draft.albumTitle = mTypeItemAlbum.getType().name;
                    }
                    if (mTypeItemLabel.getType() != null) {
                        draft.labelId = mTypeItemLabel.getType().id;
                        draft.labelTitle = mTypeItemLabel.getType().name;
                    }
                    draft.storyDescription = mStoryDescriptionEditText.getText().toString().trim();
                    draft.storyName = mStoryNameEditText.getText().toString().trim();
                    ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao()
                            .insertOrReplace(draft);
                    emitter.onNext(draft);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * The isShowing check keeps repeated taps from showing an already open dialog again.
     */
    private void showAgeMenu() {
        if (!ageMenu.isShowing()) {
            ageMenu.show();
        }
    }

    private void showLabelMenu() {
        if (!labelMenu.isShowing()) {
            labelMenu.show();
        }
    }

    private void showAlbumMenu() {
        if (!albumMenu.isShowing()) {
            albumMenu.show();
        }
    }

    /**
     * The null checks make repeated calls harmless. The age and label listeners look up the
     * clicked position in the stored lists, so those lists must already be filled. The album
     * dialog passes the chosen Type directly.
     */
    private void initDialogs() {
        if (ageMenu == null) {
            ageMenu = new BottomSelectableMenuDialog(this);
            ageMenu.setTitle("\u9009\u62e9\u5e74\u9f84");
            ageMenu.setOnSelectListener(new BottomSelectableMenuDialog.OnSelectListener() {

                @Override
                public boolean onSelect(int position, BottomSelectableMenuDialog.MenuItem item) {
                    mTypeItemAge.setType(ageTypes.get(position));
                    return true;
                }

            });
        }
        if (labelMenu == null) {
            labelMenu = new BottomSelectableMenuDialog(this);
            labelMenu.setTitle("\u9009\u62e9\u529f\u80fd");
            labelMenu.setOnSelectListener(new BottomSelectableMenuDialog.OnSelectListener() {

                @Override
                public boolean onSelect(int position, BottomSelectableMenuDialog.MenuItem item) {
                    mTypeItemLabel.setType(labelTypes.get(position));
                    return true;
                }
            });
        }
        if (albumMenu == null) {
            albumMenu = new AlbumMenuDialog(this);
            albumMenu.setTitle("\u9009\u62e9\u4e13\u8f91");
            albumMenu.setOnAlbumSelectListener(new AlbumMenuDialog.OnAlbumSelectListener() {
                @Override
                public boolean onSelect(int position, Type item) {
                    mTypeItemAlbum.setType(item);
                    return true;
                }
            });
        }
    }
}
