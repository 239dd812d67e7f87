/*
 * Second step of the kid-profile input flow: shows a date picker that starts at 1 January 2015,
 * rejects a date later than today, and sends the chosen date as yyyy-MM-dd together with the
 * gender it received from the previous step. The date and gender go out in one modifyBabyInfo
 * request. When it succeeds, the "from" argument picks the exit: 2 opens KidProfileEditActivity
 * with its recommendation flag set, and any other value posts bus code 25. Both exits then finish
 * the host activity. Skip finishes without saving, and back leaves the screen through goBack.
 */
package com.zaltatro.cx.child.personal.profile.kid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.UserInfoRequest;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.widget.picker.GregorianLunarCalendarView;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ChooseBirthdayFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.skip) TextView mSkip;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.sub_title) TextView mSubTitle;
    @BindView(R.id.back) ImageView mBack;
    @BindView(R.id.save) TextView mSave;
    @BindView(R.id.calendar_view) GregorianLunarCalendarView mCalendarView;

    /**
     * Created when the fragment is constructed, so it is ready before any click can reach
     * saveBirthday.
     */
    private AccountApi apiService = ServiceCache.getService(AccountApi.class);
    /**
     * Used twice: it seeds the picker's starting date, then is overwritten with the picked date so
     * it can be formatted. Its time-of-day fields are never used because the format has no time
     * part.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Stays 1 when there are no arguments or no "gender" key.
     */
    private int gender = 1;

    /**
     * Replaced in onViewCreated whenever arguments exist. Bundle.getInt without a default then
     * gives 0 for a missing key, and 0 takes the non-2 path on success.
     */
    private int from = 1;

    /**
     * The values are kept in the arguments Bundle rather than in fields, so they are still there
     * when the fragment is recreated.
     */
    public static ChooseBirthdayFragment newInstance(int from, int gender) {
        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putInt("gender", gender);
        ChooseBirthdayFragment fragment = new ChooseBirthdayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_kid_fragment_choose_birthday, container, false);
        // Fills the @BindView fields through ChooseBirthdayFragment_ViewBinding; onViewCreated
        // depends on them being set.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSkip.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mBack.setOnClickListener(this);
        if (getArguments() != null) {
            gender = getArguments().getInt("gender", 1);
            from = getArguments().getInt("from");
        }
        // Calendar months are 0-based, so 0 is January.
        calendar.set(2015, 0, 1);
        mCalendarView.init(calendar);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                Analytics.logEvent(getActivity(), R.string.V112_login_age_skip);
                finishActivity();
                break;
            case R.id.back:
                goBack();
                break;
            case R.id.save:
                Calendar selectCalendar = mCalendarView.getCalendarData().getCalendar();
                int selectYear = selectCalendar.get(Calendar.YEAR);
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                int selectMonth = selectCalendar.get(Calendar.MONTH);
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
                int selectDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // Compares year first, then month, then day. If the year and month match today and
                // the picked day is one later, only the third clause is true and the date is
                // rejected.
                if (selectYear > currentYear
                        || selectYear == currentYear && selectMonth > currentMonth
                        || selectYear == currentYear && selectMonth == currentMonth && selectDay > currentDay){
                    // Shows a toast and saves nothing; the user stays on the picker.
                    ToastUtil.show("生日不能大于当前时间");
                } else {
                    SimpleDateFormat simpleDateFormat
                            = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // Copies the picked fields into the shared calendar so the formatter below
                    // turns it into a single date string.
                    calendar.set(Calendar.YEAR, selectYear);
                    calendar.set(Calendar.MONTH, selectMonth);
                    calendar.set(Calendar.DAY_OF_MONTH, selectDay);
                    String date = simpleDateFormat.format(calendar.getTime());
                    saveBirthday(date);
                    // Logged as soon as the request is started, before its result is known.
                    Analytics.logEvent(getActivity(), R.string.V112_login_age_next);
                }
                break;
        }
    }

    /**
     * The request runs on the io scheduler, its result comes back on the main thread, and
     * ResponseTransformer is applied before the callback sees it.
     */
    private void saveBirthday(String birthday) {
        showDefaultLoading();
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        userInfoRequest.birthday = birthday;
        userInfoRequest.gender = gender;
        apiService.modifyBabyInfo(userInfoRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(getActivity()) {
                    @Override protected void onSuccess(ObjectResult result) {
                        hideLoading2();
                        ToastUtil.show("设置成功");
                        // 2 is the value KidProfileEditActivity passes when it finds an incomplete
                        // profile, so the flow returns to a fresh editor with the
                        // song-recommendation dialog enabled.
                        if (from == 2) {
                            KidProfileEditActivity.start(getActivity(), true);
                            finishActivity();
                        } else {
                            BusHelper.postCode(25);
                            finishActivity();
                        }
                    }

                    @Override protected boolean handleError(BaseError error) {
                        // Hides the loading indicator so it does not stay on screen after a
                        // failure; the user stays on the picker and can save again.
                        hideLoading2();
                        return false;
                    }
                });
    }

    /**
     * Checks for null because the callback can run after the fragment has been detached from its
     * activity.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
