/*
 * Form screen that either creates a new album or edits an existing one; the mode depends on
 * whether an AlbumEditInfoResponse arrives in the "albumInfo" extra. onCreate binds views, wires
 * the click handlers, builds the type dialog and then calls loadPublishConfig. Only after that
 * request succeeds are the warning text and theme list shown, the existing album's values filled
 * in and the dialog items set. A failure shows an error state whose retry repeats the load. Both
 * the publish and modify buttons go through validateInput. Publish uploads the local cover and
 * then adds the album, while modify uploads only when a new local cover was picked.
 */
package com.zaltatro.cx.child.personal.work.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.BottomSelectableMenuDialog;
import com.zaltatro.cx.child.common.model.StorageResponse;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AlbumApi;
import com.zaltatro.cx.child.common.retrofit.api.UploadApi;
import com.zaltatro.cx.child.common.retrofit.body.FileRequestBody;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.ChunkUploadUtil;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.main.model.Type;
import com.zaltatro.cx.child.personal.model.AlbumEditInfoResponse;
import com.zaltatro.cx.child.personal.model.PublishConfigResponse;
import com.zaltatro.cx.child.personal.model.PublishSongRequest;
import com.zaltatro.cx.child.personal.work.widget.CoverView;
import com.zaltatro.cx.child.personal.work.widget.TypeItemView;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PublishAlbumActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.cover_view)
    CoverView mCoverView;
    @BindView(R.id.album_name_edit_text)
    EditText mAlbumNameEditText;
    @BindView(R.id.album_description_edit_text)
    EditText mAlbumDescriptionEditText;
    @BindView(R.id.album_basic_info_layout)
    LinearLayout mAlbumBasicInfoLayout;
    @BindView(R.id.type_item_label)
    TypeItemView mTypeItemLabel;
    @BindView(R.id.warning)
    TextView mWarning;
    @BindView(R.id.publish)
    TextView mPublish;
    @BindView(R.id.modify)
    TextView mModify;
    @BindView(R.id.state_view)
    StateView mStateView;

    /**
     * Null in create mode. When set, it supplies album_id and the fallback img_uri for
     * modifyAlbum.
     */
    private AlbumEditInfoResponse albumInfo;
    private AlbumApi publishService;
    private UploadApi uploadService;
    private BottomSelectableMenuDialog typeMenuDialog;
    /**
     * Filled by loadPublishConfig. The dialog's selected position indexes this list, so the menu
     * items are built in the same order.
     */
    private List<Type> themeTypes;

    /**
     * Both services are taken from ServiceCache when the activity is constructed, before onCreate
     * runs.
     */
    public PublishAlbumActivity() {
        publishService = ServiceCache.getService(AlbumApi.class);
        uploadService = ServiceCache.getService(UploadApi.class);
    }

    /**
     * Passing null for albumInfo opens the screen in create mode.
     */
    public static void start(Context context, AlbumEditInfoResponse albumInfo) {
        Intent intent = new Intent(context, PublishAlbumActivity.class);
        intent.putExtra("albumInfo", albumInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_work_activity_publish_album);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this);

        setupTitleBar(mTitleBar);
        // This also creates typeMenuDialog, which must exist before loadPublishConfig's success
        // handler calls setItems on it.
        setupListeners();
        if (getIntent() != null) {
            // Yields null when the extra is absent, which keeps the screen in create mode.
            albumInfo = getIntent().getParcelableExtra("albumInfo");
        }
        if (albumInfo != null) {
            mPublish.setVisibility(View.GONE);
            mModify.setVisibility(View.VISIBLE);
        } else {
            mPublish.setVisibility(View.VISIBLE);
            mModify.setVisibility(View.GONE);
        }
        loadPublishConfig();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the cover view can take the image picked by the activity it launched. Any
        // requestCode filtering happens inside CoverView.
        mCoverView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_item_label:
                showTypeDialog();
                break;
            case R.id.publish:
                if (validateInput()) {
                    publishAlbum();
                }
                break;
            case R.id.modify:
                if (validateInput()) {
                    modifyAlbum();
                }
                break;
        }
    }

    private void setupListeners() {
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                // The error state's click repeats the whole config load, including pre-filling the
                // form.
                loadPublishConfig();
            }
        });
        mTypeItemLabel.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mModify.setOnClickListener(this);

        initTypeDialog();
    }

    private void loadPublishConfig() {
        mStateView.showLoading();
        publishService.getPublishConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<ObjectResult<PublishConfigResponse>>bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<PublishConfigResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<PublishConfigResponse> result) {
                        mWarning.setText(result.data.text);
                        // The existing album's values are filled only after the config arrives, so
                        // a failed load leaves the form empty until a retry succeeds.
                        if (albumInfo != null) {
                            mCoverView.setImageRemoteUrl(albumInfo.img_url);
                            mAlbumNameEditText.setText(albumInfo.name);
                            mAlbumDescriptionEditText.setText(albumInfo.desc);
                            // The type is built from the album's own theme name and id rather than
                            // looked up in the theme list.
                            mTypeItemLabel.setType(new Type(albumInfo.theme_classes_str, albumInfo.theme_classes_id));
                        }

                        themeTypes = result.data.theme;
                        // 5 is only the initial capacity; the list grows when more themes arrive.
                        List<BottomSelectableMenuDialog.MenuItem> menuItems = new ArrayList<>(5);
                        for (Type type : themeTypes) {
                            // An item is pre-selected only when its id equals the album's theme
                            // id, so in create mode nothing starts selected.
                            menuItems.add(new BottomSelectableMenuDialog.MenuItem(type.name, albumInfo != null && albumInfo.theme_classes_id == type.id));
                        }
                        typeMenuDialog.setItems(menuItems);
                        mStateView.hide();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // The server's message is shown in the state view, whose error click calls
                        // loadPublishConfig again.
                        mStateView.setErrorText(error.message);
                        mStateView.showError();
                        return true;
                    }
                });
    }

    /**
     * Checks cover, name, description and type in that order. The first failure shows its toast
     * and returns false. The cover passes if either the local or the remote path is non-empty.
     * Text fields are trimmed first, so a name of "  " counts as empty.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(mCoverView.getImageLocalUrl()) && TextUtils.isEmpty(mCoverView.getImageRemoteUrl())) {
            ToastUtil.show("封面不能为空");
        } else if (TextUtils.isEmpty(mAlbumNameEditText.getText().toString().trim())) {
            ToastUtil.show("专辑名不能为空");
        } else if (TextUtils.isEmpty(mAlbumDescriptionEditText.getText().toString().trim())) {
            ToastUtil.show("专辑简介不能为空");
        } else if (mTypeItemLabel.getType() == null) {
            ToastUtil.show("请选择专辑类型");
        } else {
            return true;
        }
        return false;
    }

    private void publishAlbum() {
        String albumCoverPath = mCoverView.getImageLocalUrl();
        // The upload and addAlbum are chained with flatMap, so the album is added only after the
        // upload emits its storage uri. An upload error skips addAlbum.
        uploadService.uploadImage(ChunkUploadUtil.buildThumbUploadParams(albumCoverPath), new FileRequestBody(albumCoverPath))
                .flatMap(new Function<ObjectResult<StorageResponse>, ObservableSource<ObjectResult>>() {
                    @Override
                    public ObservableSource<ObjectResult> apply(ObjectResult<StorageResponse> storageResponseObjectResult) throws Exception {
                        PublishSongRequest request = new PublishSongRequest();
                        // Form values are read when the upload result arrives, not when the button
                        // was tapped.
                        request.theme_classes_id = mTypeItemLabel.getType().id;
                        request.name = mAlbumNameEditText.getText().toString().trim();
                        request.desc = mAlbumDescriptionEditText.getText().toString().trim();
                        request.img_uri = storageResponseObjectResult.data.uri;
                        return publishService.addAlbum(request);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ContextCallback<ObjectResult>(this) {
            @Override
            protected void onSuccess(ObjectResult result) {
                ToastUtil.show("专辑添加成功");
                // Closes the screen on success. Unlike the modify path, no bus code is posted.
                finish();
            }

            @Override
            protected boolean handleError(BaseError error) {
                return false;
            }
        });
    }

    private void modifyAlbum() {
        // The modify button is shown only when albumInfo was non-null in onCreate; this check
        // stops buildPublishRequest from reading album_id from null.
        if (albumInfo == null) {
            ToastUtil.show("专辑修改失败");
            return;
        }
        String localImage = mCoverView.getImageLocalUrl();
        // An empty local path means no new cover was picked, so the album's stored img_uri is sent
        // again without any upload.
        if (TextUtils.isEmpty(localImage)) {
            publishService.modifyAlbum(buildPublishRequest(albumInfo.img_uri)).compose(lifecycleProvider.bindToLifecycle())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ObjectResult>() {
                @Override
                protected void onSuccess(ObjectResult result) {
                    // Both modify branches post bus code 16 on success, before the toast and
                    // finish.
                    BusHelper.postCode(16);
                    ToastUtil.show("专辑修改成功");
                    finish();
                }

                @Override
                protected boolean handleError(BaseError error) {
                    return false;
                }
            });
        } else {
            // A new cover was picked, so it is uploaded first and modifyAlbum receives the uri
            // returned by the upload.
            uploadService.uploadImage(ChunkUploadUtil.buildThumbUploadParams(localImage), new FileRequestBody(localImage))
                    .flatMap(new Function<ObjectResult<StorageResponse>, ObservableSource<ObjectResult>>() {
                        @Override
                        public ObservableSource<ObjectResult> apply(ObjectResult<StorageResponse> storageResponse) throws Exception {
                            return publishService.modifyAlbum(buildPublishRequest(storageResponse.data.uri));
                        }
                    }).compose(lifecycleProvider.bindToLifecycle()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ObjectResult>() {
                @Override
                protected void onSuccess(ObjectResult result) {
                    BusHelper.postCode(16);
                    ToastUtil.show("专辑修改成功");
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
     * Needs albumInfo to be non-null and a type to be selected. modifyAlbum's guard and
     * validateInput ensure both before this is called.
     */
    private PublishSongRequest buildPublishRequest(String imgUri) {
        PublishSongRequest request = new PublishSongRequest();
        request.album_id = albumInfo.album_id;
        request.theme_classes_id = mTypeItemLabel.getType().id;
        request.name = mAlbumNameEditText.getText().toString().trim();
        request.desc = mAlbumDescriptionEditText.getText().toString().trim();
        request.img_uri = imgUri;
        return request;
    }

    private void showTypeDialog() {
        // Avoids calling show again while the dialog is already on screen.
        if (!typeMenuDialog.isShowing()) {
            typeMenuDialog.show();
        }
    }

    private void initTypeDialog() {
        // The null check means repeated calls keep the first dialog and its listener.
        if (typeMenuDialog == null) {
            typeMenuDialog = new BottomSelectableMenuDialog(this);
            typeMenuDialog.setTitle("选择类型");
            typeMenuDialog.setOnSelectListener(new BottomSelectableMenuDialog.OnSelectListener() {
                @Override
                public boolean onSelect(int position, BottomSelectableMenuDialog.MenuItem item) {
                    // position indexes themeTypes, which lines up because loadPublishConfig built
                    // the menu items in that list's order.
                    mTypeItemLabel.setType(themeTypes.get(position));
                    return true;
                }
            });
        }
    }
}
