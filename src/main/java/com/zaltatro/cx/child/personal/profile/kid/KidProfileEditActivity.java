/*
 * Shows the kid's grade, birthday and gender, loaded through getBabyInfo. Each row opens a dialog,
 * and the value picked there is sent as a one-field modifyBabyInfo request; the row text changes
 * only after the request succeeds. If the server reports the profile as not filled in, the
 * activity starts KidProfileInputGuideActivity with from 2 and finishes itself. That flow's
 * birthday step later restarts this activity with showRecommendSongList true, which makes a
 * successful load show KidSongRecommendDialog. StateView shows loading and load errors, and
 * tapping its error state reloads.
 */
package com.zaltatro.cx.child.personal.profile.kid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.BottomMenuDialog;
import com.zaltatro.cx.child.common.dialog.DatePickerDialog;
import com.zaltatro.cx.child.common.model.UserInfoRequest;
import com.zaltatro.cx.child.common.model.UserInfoResponse;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.personal.profile.widget.ProfileItemView;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.ArrayList;

public class KidProfileEditActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.item_grade) ProfileItemView mItemGrade;
    @BindView(R.id.item_birthday) ProfileItemView mItemBirthday;
    @BindView(R.id.item_gender) ProfileItemView mItemGender;
    @BindView(R.id.state_view) StateView mStateView;

    /**
     * Created on the first tap and reused afterwards; the click listener is replaced on every
     * show.
     */
    private BottomMenuDialog genderDialog;
    private BottomMenuDialog gradeDialog;

    /**
     * Assigned in onCreate before the first loadUserInfo call.
     */
    private AccountApi apiService;

    private DatePickerDialog birthdayDialog;
    /**
     * The last value picked in a dialog. The success callbacks read these fields, not the request
     * arguments, so each listener sets the field before calling its update method. Loading does
     * not fill them.
     */
    private String birthday;
    private int gender;
    private int grade;

    /**
     * Read from the launching intent; when true, a successful load of a filled-in profile opens
     * the song recommendation dialog.
     */
    private boolean showRecommendSongList;

    /**
     * Opens the editor without the recommendation dialog.
     */
    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean showRecommendSongList) {
        Intent starter = new Intent(context, KidProfileEditActivity.class);
        starter.putExtra("showRecommendSongList", showRecommendSongList);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_kid_edit_activity);
        ButterKnife.bind(this);
        setupTitleBar(mTitleBar);
        StatusBarUtil.setTransparentStatusBar(this);
        // Defaults to false when the extra is absent.
        if (getIntent() != null) {
            showRecommendSongList = getIntent().getBooleanExtra("showRecommendSongList", false);
        }
        apiService = ServiceCache.getService(AccountApi.class);
        mItemBirthday.setOnClickListener(this);
        mItemGender.setOnClickListener(this);
        mItemGrade.setOnClickListener(this);

        mStateView.setStateViewListener(new StateView.StateViewListener() {
            // Tapping the error state reruns the whole load, which first switches StateView back
            // to loading.
            @Override public void onErrorClick() {
                super.onErrorClick();
                loadUserInfo();
            }
        });
        loadUserInfo();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_gender:
                showGenderDialog();
                break;
            case R.id.item_grade:
                showGradeDialog();
                break;
            case R.id.item_birthday:
                showBirthdayDialog();
                break;
        }
    }

    /**
     * Fetches on the io scheduler, delivers on the main thread and passes the result through
     * IoTransformer. StateView covers the rows until the callback hides it or shows an error.
     */
    private void loadUserInfo() {
        mStateView.showLoading();
        apiService.getBabyInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult<UserInfoResponse>>(KidProfileEditActivity.this) {
                    @Override protected void onSuccess(ObjectResult<UserInfoResponse> result) {
                        // Any value other than 1 takes the else branch and sends the user through
                        // the input guide instead.
                        if (result.data.is_commit_baby == 1) {//1-已填写
                            mItemBirthday.setItemText(result.data.birthday);
                            mItemGender.setItemText(genderName(result.data.gender));
                            mItemGrade.setItemText(gradeName(result.data.grade));
                            mStateView.hide();
                            // Shown only after the rows have been filled, and only on this success
                            // path.
                            if (showRecommendSongList) {
                                KidSongRecommendDialog.newInstance().show(getSupportFragmentManager());
                            }
                        } else {
                            // from 2 makes ChooseBirthdayFragment open a new editor with the
                            // recommendation flag when it saves. Finishing here keeps this
                            // unfinished editor from staying underneath that new one.
                            KidProfileInputGuideActivity.start(KidProfileEditActivity.this, 2);
                            finish();
                        }
                    }

                    // Returning true marks the error as handled here: its message is shown in
                    // StateView, where tapping retries.
                    @Override protected boolean handleError(BaseError error) {
                        mStateView.setErrorText(error.message);
                        mStateView.showError();
                        return true;
                    }
                });
    }

    /**
     * Sends only the gender; the row label is built from the gender field, which the dialog
     * listener set to the same value just before.
     */
    private void updateGender(int gender) {
        showDefaultLoading();
        apiService.modifyBabyInfo(new UserInfoRequest()
                .setGender(gender))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(KidProfileEditActivity.this) {
                    @Override protected void onSuccess(ObjectResult result) {
                        hideLoading();
                        mItemGender.setItemText(genderName(KidProfileEditActivity.this.gender));
                    }

                    // Only the loading indicator is removed, so the row keeps its previous text
                    // after a failure.
                    @Override protected boolean handleError(BaseError error) {
                        hideLoading();
                        return false;
                    }
                });
    }

    /**
     * Same pattern as updateGender; the label comes from the grade field, which holds the dialog
     * position that was just picked.
     */
    private void updateGrade(int grade) {
        showDefaultLoading();
        apiService.modifyBabyInfo(new UserInfoRequest()
                .setGrade(grade))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(KidProfileEditActivity.this) {
                    @Override protected void onSuccess(ObjectResult result) {
                        hideLoading();
                        mItemGrade.setItemText(gradeName(KidProfileEditActivity.this.grade));
                    }

                    @Override protected boolean handleError(BaseError error) {
                        hideLoading();
                        return false;
                    }
                });
    }

    /**
     * Sends the picker's date string unchanged and shows the same string in the row once the
     * request succeeds.
     */
    private void updateBirthday(String birthday) {
        showDefaultLoading();
        apiService.modifyBabyInfo(new UserInfoRequest()
                .setBirthday(birthday))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(KidProfileEditActivity.this) {
                    @Override protected void onSuccess(ObjectResult result) {
                        hideLoading();
                        mItemBirthday.setItemText(KidProfileEditActivity.this.birthday);
                    }

                    @Override protected boolean handleError(BaseError error) {
                        hideLoading();
                        return false;
                    }
                });
    }

    private void showGenderDialog() {
        if (genderDialog == null) {
            ArrayList<BottomMenuDialog.MenuItem> items = new ArrayList<>(2);
            items.add(new BottomMenuDialog.MenuItem("男"));
            items.add(new BottomMenuDialog.MenuItem("女"));
            genderDialog = new BottomMenuDialog(this);
            genderDialog.setItems(items);
        }
        genderDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override public boolean onItemClick(int position, BottomMenuDialog.MenuItem item) {
                // Position 0 maps to 1 and position 1 maps to 2, which matches genderName's cases
                // for the same two labels.
                gender = position == 0 ? 1 : 2;
                updateGender(gender);
                return true;
            }
        });
        genderDialog.show();
    }

    private void showGradeDialog() {
        if (gradeDialog == null) {
            ArrayList<BottomMenuDialog.MenuItem> items = new ArrayList<>(12);
            items.add(new BottomMenuDialog.MenuItem("入园前"));
            items.add(new BottomMenuDialog.MenuItem("幼儿园"));
            items.add(new BottomMenuDialog.MenuItem("一年级"));
            items.add(new BottomMenuDialog.MenuItem("二年级"));
            items.add(new BottomMenuDialog.MenuItem("三年级"));
            items.add(new BottomMenuDialog.MenuItem("四年级"));
            items.add(new BottomMenuDialog.MenuItem("五年级"));
            items.add(new BottomMenuDialog.MenuItem("六年级"));
            items.add(new BottomMenuDialog.MenuItem("初一"));
            items.add(new BottomMenuDialog.MenuItem("初二"));
            items.add(new BottomMenuDialog.MenuItem("初三"));
            items.add(new BottomMenuDialog.MenuItem("更高年级"));
            gradeDialog = new BottomMenuDialog(this);
            // Applied only to this dialog, which lists twelve items.
            gradeDialog.expandToMaxHeight();
            gradeDialog.setItems(items);
        }
        gradeDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override public boolean onItemClick(int position, BottomMenuDialog.MenuItem item) {
                // The position is used directly as the grade code. Picking the third item gives
                // position 2, grade 2, and gradeName(2) returns that item's own label.
                grade = position;
                updateGrade(grade);
                return true;
            }
        });
        gradeDialog.show();
    }

    private void showBirthdayDialog() {
        if (birthdayDialog == null) {
            birthdayDialog = new DatePickerDialog(this);
        }
        birthdayDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(String dateStr, int year, int month, int day) {
                birthday = dateStr;
                updateBirthday(birthday);
            }
        });
        // Starts the picker from the date shown in the row, so it opens on the birthday that is
        // currently stored.
        birthdayDialog.setDate(mItemBirthday.getItemText());
        birthdayDialog.show();
    }

    /**
     * Codes other than 1 and 2, including 0, produce the "not set" label.
     */
    private String genderName(int gender) {
        String genderName;
        switch (gender) {
            case 1:
                genderName = "男";
                break;
            case 2:
                genderName = "女";
                break;
            default:
                genderName = "未设置";
                break;
        }
        return genderName;
    }

    /**
     * Codes 0 to 11 map to the grade dialog's labels in the same order; any other code, such as a
     * negative or out-of-range value, gives the "not set" label.
     */
    public String gradeName(int grade) {
        String gradeName;
        switch (grade) {
            case 0:
                gradeName = "入园前";
                break;
            case 1:
                gradeName = "幼儿园";
                break;
            case 2:
                gradeName = "一年级";
                break;
            case 3:
                gradeName = "二年级";
                break;
            case 4:
                gradeName = "三年级";
                break;
            case 5:
                gradeName = "四年级";
                break;
            case 6:
                gradeName = "五年级";
                break;
            case 7:
                gradeName = "六年级";
                break;
            case 8:
                gradeName = "初一";
                break;
            case 9:
                gradeName = "初二";
                break;
            case 10:
                gradeName = "初三";
                break;
            case 11:
                gradeName = "更高年级";
                break;
            default:
                gradeName = "未设置";
                break;
        }
        return gradeName;
    }
}
