/*
 * First step of the kid-profile input flow: the user taps male or female, which checks that
 * option, enables next and records gender 1 or 2. Next pushes ChooseBirthdayFragment with the
 * "from" value this fragment was given and the chosen gender. Skip finishes the host activity
 * without saving anything.
 */
package com.zaltatro.cx.child.personal.profile.kid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;

public class ChooseGenderFragment extends BaseFragment implements View.OnClickListener  {
    @BindView(R.id.skip) TextView mSkip;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.sub_title) TextView mSubTitle;
    @BindView(R.id.gender_male) CheckedTextView mGenderMale;
    @BindView(R.id.gender_female) CheckedTextView mGenderFemale;
    @BindView(R.id.next) TextView mNext;

    /**
     * Stays 0 until a gender option is clicked; a click sets it to 1 or 2.
     */
    private int gender;
    private int from;

    public static ChooseGenderFragment newInstance(int from) {
        Bundle args = new Bundle();
        args.putInt("from", from);
        ChooseGenderFragment fragment = new ChooseGenderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_kid_fragment_choose_gender, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt with no default gives 0 if the key is missing.
            from = getArguments().getInt("from");
        }
        mSkip.setOnClickListener(this);
        mGenderMale.setOnClickListener(this);
        mGenderFemale.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gender_male:
                // Both boxes are set on every click, so exactly one stays checked after any
                // sequence of taps.
                mGenderMale.setChecked(true);
                mGenderFemale.setChecked(false);
                mNext.setEnabled(true);
                gender = 1;
                break;
            case R.id.gender_female:
                mGenderMale.setChecked(false);
                mGenderFemale.setChecked(true);
                mNext.setEnabled(true);
                gender = 2;
                break;
            case R.id.skip:
                Analytics.logEvent(getActivity(), R.string.V112_login_sex_skip);
                finishActivity();
                break;
            case R.id.next:
                Analytics.logEvent(getActivity(), R.string.V112_login_age_skip);
                // The chosen gender and the original "from" value travel on as arguments. Saving
                // happens only in the birthday step.
                startFragment(ChooseBirthdayFragment.newInstance(from, gender));
                break;
        }
    }

    /**
     * Checks for null because the fragment may no longer be attached to an activity when a click
     * arrives.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
