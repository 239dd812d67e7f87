/*
 * Shows the account returned by getAccountInfo as rows for avatar, nickname, birthday and gender,
 * and lets the user edit each one. onCreate binds the views, registers on the event bus and calls
 * loadProfile, which fills the rows while the StateView shows loading or an error. Birthday and
 * gender are picked in reusable dialogs and each is sent alone through modifyAccount. The avatar
 * goes through photo selection with request code 100, then an image upload, then a modifyAccount
 * with the returned uri. Nickname edits happen in ProfileModifyNameActivity and come back as a bus
 * event with code 5, not as an activity result.
 */
package com.zaltatro.cx.child.personal.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.dialog.BottomMenuDialog;
import com.zaltatro.cx.child.common.dialog.BottomMenuFragment;
import com.zaltatro.cx.child.common.dialog.DatePickerDialog;
import com.zaltatro.cx.child.common.dialog.DatePickerFragment;
import com.zaltatro.cx.child.common.image.CorpImageParas;
import com.zaltatro.cx.child.common.image.PhotoSelectActivity;
import com.zaltatro.cx.child.common.model.StorageResponse;
import com.zaltatro.cx.child.common.model.UserInfoRequest;
import com.zaltatro.cx.child.common.model.UserInfoResponse;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.api.UploadApi;
import com.zaltatro.cx.child.common.retrofit.body.FileRequestBody;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.ChunkUploadUtil;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.personal.profile.kid.KidProfileEditActivity;
import com.zaltatro.cx.child.personal.profile.widget.ProfileItemView;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.FileUtils;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the click listener for all five rows itself, so a single onClick switch routes every tap
 * by view id.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields are null until ButterKnife.bind runs in onCreate, so no view may be
     * touched before that call.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.profile_view)
    LinearLayout mProfileView;
    @BindView(R.id.item_kid_profile)
    ProfileItemView mItemKidProfile;
    @BindView(R.id.item_avatar)
    ProfileItemView mItemAvatar;
    @BindView(R.id.item_username)
    ProfileItemView mItemUsername;
    @BindView(R.id.item_birthday)
    ProfileItemView mItemBirthday;
    @BindView(R.id.item_gender)
    ProfileItemView mItemGender;

    /**
     * Both services come from ServiceCache in onCreate and must be set before loadProfile or any
     * update runs.
     */
    private AccountApi userService;
    private UploadApi storageService;

    /**
     * Created on the first avatar tap and then reused for every later pick.
     */
    private CorpImageParas cropParams;
    /**
     * Carries the uploaded image URL from the flatMap step to onSuccess, because the final
     * modifyAccount result is not read for it.
     */
    private String avatarUrl;
    /**
     * Holds the last picked date, set in the date listener before updateBirthday runs and shown by
     * its onSuccess.
     */
    private String birthday;
    /**
     * Holds the last picked gender code, 1 or 2, set before updateGender runs and shown by its
     * onSuccess.
     */
    private int gender;
    /**
     * Both dialogs are created lazily and kept, but their listeners are set again on every show.
     */
    private DatePickerFragment datePicker;
    private BottomMenuFragment genderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        // Binding must come before setupTitleBar and the listener calls below, which all use bound
        // fields.
        ButterKnife.bind(this);
        setupTitleBar(mTitleBar);
        StatusBarUtil.setup(this);
        // Registration lets onEventMainThread receive the nickname event and is paired with the
        // unregister in onDestroy.
        BusHelper.register(this);
        userService = ServiceCache.getService(AccountApi.class);
        storageService = ServiceCache.getService(UploadApi.class);
        mItemKidProfile.setOnClickListener(this);
        mItemAvatar.setOnClickListener(this);
        mItemUsername.setOnClickListener(this);
        mItemBirthday.setOnClickListener(this);
        mItemGender.setOnClickListener(this);
        // A tap on the error state retries the whole load.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                loadProfile();
            }
        });
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching this activity once it is destroyed.
        BusHelper.unregister(this);
    }

    /**
     * Receives every EventMessage posted on the bus but handles only code 5, which
     * ProfileModifyNameActivity posts with the new nickname as a String payload. Any other code is
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // 昵称修改事件
        if (event.code == 5) {
            String nickname = (String) event.payload;
            mItemUsername.setItemText(nickname);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.item_kid_profile:
                // 打开儿童资料编辑页面
                KidProfileEditActivity.start(this);
                break;
            case R.id.item_avatar:
                // 打开头像上传页面
                if (cropParams == null)
                    cropParams = new CorpImageParas(1, 1, 400, 400);
                // The request code 100 must match the case in onActivityResult. The picked image
                // is tied to the fixed path from avatarFilePath.
                NavigationUtil.openPhotoSelect(this, true, true, true, 1, 0, avatarFilePath(), cropParams, null, 100);
                break;

            case R.id.item_username:
                // 打开修改昵称页面
                ProfileModifyNameActivity.start(this, mItemUsername.getItemText());
                break;
            case R.id.item_birthday:
                showBirthdayDialog();
                break;
            case R.id.item_gender:
                showGenderDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or an unknown request code is dropped
        // without a message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Null here means the intent, its extras or the path list was missing or
                    // empty, and that leads to the toast.
                    String filePath = extractImagePath(data);
                    if (filePath != null) {
                        uploadAvatar(filePath);
                    } else {
                        ToastUtil.show("获取头像图片失败");
                    }
                    break;
            }
        }
    }

    /**
     * Runs at start and on each error retry. The request is made on the io scheduler and observed
     * on the main thread, so both callbacks may touch views.
     */
    private void loadProfile() {
        mStateView.showLoading();
        userService.getAccountInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult<UserInfoResponse>>(this) {

                    @Override
                    protected void onSuccess(ObjectResult<UserInfoResponse> result) {
                        // All four rows are filled from result.data, and the StateView is hidden
                        // only after they are set.
                        mItemAvatar.setUserAvatar(result.data.thumb_img_url);
                        mItemUsername.setItemText(result.data.nickname);
                        mItemBirthday.setItemText(result.data.birthday);
                        mItemGender.setItemText(genderText(result.data.gender));
                        mStateView.hide();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // On failure the StateView shows the server message, and its retry
                        // listener set in onCreate can reload.
                        mStateView.setErrorText(error.message);
                        mStateView.showError();
                        return true;
                    }
                });
    }

    /**
     * Sends a request that sets only the gender. On success the row shows genderText of the field
     * gender, which showGenderDialog sets to the same value just before calling this method.
     */
    private void updateGender(final int newGender) {
        showDefaultLoading();
        userService.modifyAccount(new UserInfoRequest().setGender(newGender))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        hideLoading();
                        mItemGender.setItemText(genderText(gender));
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // On failure the loading indicator is cleared and the row keeps its old
                        // text.
                        hideLoading();
                        return false;
                    }
                });
    }

    /**
     * Sends a request that sets only the birthday. On success the row shows the field birthday,
     * which the date listener has already set to newBirthday.
     */
    private void updateBirthday(final String newBirthday) {
        showDefaultLoading();
        userService.modifyAccount(new UserInfoRequest().setBirthday(newBirthday))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        hideLoading();
                        mItemBirthday.setItemText(birthday);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading();
                        return false;
                    }
                });
    }

    /**
     * Chains two requests: first the file upload, then, once it emits, a modifyAccount with the
     * returned uri. subscribeOn covers the whole chain, so both run on io. If either fails,
     * handleError runs and neither the row nor UserManager changes.
     */
    private void uploadAvatar(String avatarPath) {
        showDefaultLoading();
        // 上传图片
        storageService.uploadImage(ChunkUploadUtil.buildThumbUploadParams(avatarPath), new FileRequestBody(avatarPath))
                // 在上传图片完毕之后,将头像URI更新
                .flatMap(new Function<ObjectResult<StorageResponse>, ObservableSource<ObjectResult>>() {
                    @Override
                    public ObservableSource<ObjectResult> apply(ObjectResult<StorageResponse> r) throws Exception {
                        // The url is kept only for display, while the uri is what the account
                        // stores.
                        avatarUrl = r.data.url;
                        return userService.modifyAccount(new UserInfoRequest().setImg_uri(r.data.uri));
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult value) {
                        // The row and UserManager get the new URL, and then event code 4 goes out
                        // on the bus.
                        mItemAvatar.setUserAvatar(avatarUrl);
                        UserManager.getInstance().setAvatarUrl(avatarUrl);
                        // 头像修改事件
                        BusHelper.postCode(4);
                        hideLoading();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading();
                        return false;
                    }
                });
    }

    /**
     * Maps a gender code to its label. For example 1 gives the first label, 2 the second, and 0 or
     * any other value the unset label. This matches showGenderDialog, where position 0 becomes 1
     * and any other position becomes 2.
     */
    private String genderText(int gender) {
        switch (gender) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "未设置";
        }
    }

    private void showGenderDialog() {
        if (genderDialog == null) {
            // The menu list is built once, with its two entries in the order that the position
            // mapping below relies on.
            final ArrayList<BottomMenuDialog.MenuItem> list = new ArrayList<>(1);
            list.add(new BottomMenuDialog.MenuItem("男"));
            list.add(new BottomMenuDialog.MenuItem("女"));
            genderDialog = BottomMenuFragment.newInstance(list);
        }
        genderDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int position, BottomMenuDialog.MenuItem menuItem) {
                // For example, tapping the second entry gives position 1 and sets gender to 2.
                gender = position == 0 ? 1 : 2;
                updateGender(gender);
                return true;
            }
        });
        genderDialog.showDialog(getSupportFragmentManager());
    }

    private void showBirthdayDialog() {
        // The picker is reused across taps. Its listener is replaced every time so it always calls
        // this activity's updateBirthday.
        if (datePicker == null)
            datePicker = DatePickerFragment.newInstance();
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(String date, int year, int month, int dayOfMonth) {
                // Only the date string is kept and sent; the separate year, month and day values
                // are ignored.
                birthday = date;
                updateBirthday(birthday);
            }
        });
        // The picker is seeded with the row's current text, which is either the loaded birthday or
        // the last one saved.
        datePicker.setDate(mItemBirthday.getItemText());
        datePicker.showDialog(getSupportFragmentManager());
    }

    /**
     * Gives the same file path in the application cache directory on every call.
     */
    private String avatarFilePath() {
        return FileUtils.getCacheDirectory(ChildApplication.getInstance()).getPath() + File.separator + "avatar.jpg";
    }

    /**
     * Walks the intent, its extras and the path list, returning null if any of them is missing or
     * empty. Otherwise it returns only the first path, so a list of two paths gives the first.
     */
    private String extractImagePath(Intent data) {
        String filePath = null;
        if (data != null) {
            Bundle extra = data.getExtras();
            if (extra != null) {
                ArrayList<String> pathList = extra.getStringArrayList(PhotoSelectActivity.EXTRA_RESULT_PATH_LIST);
                if (pathList != null && pathList.size() > 0)
                    filePath = pathList.get(0);
            }
        }
        return filePath;
    }
}
