/*
 * Phone and password login screen, with links to password reset, registration and the service
 * agreement. Text watchers on both fields keep the login button enabled only while both fields are
 * non-empty. A tap then checks the trimmed phone number and password before passing them to
 * LoginPresenter. The phone number of the last successful login is stored in preferences under
 * last_login_phone_number and filled in the next time the view is created. On success the screen
 * may start the avatar upload service and the kid profile guide, then finishes the host activity.
 */
package com.zaltatro.cx.child.entry.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.child.entry.TitleBarConfigurable;
import com.zaltatro.cx.child.entry.password.ResetPasswordFragment;
import com.zaltatro.cx.child.entry.register.RegisterFragment;
import com.zaltatro.cx.child.personal.profile.kid.KidProfileInputGuideActivity;
import com.zaltatro.cx.common.util.PreferenceUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.util.ValidateUtil;
import com.zaltatro.cx.common.widget.TitleBar;

public class LoginPhoneFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.edit_text_phone)
    EditText mEditTextPhone;
    @BindView(R.id.edit_text_password)
    EditText mEditTextPassword;
    @BindView(R.id.forget_password)
    TextView mForgetPassword;
    @BindView(R.id.register)
    TextView mRegister;
    @BindView(R.id.login)
    TextView mLogin;
    @BindView(R.id.agreement_hint)
    TextView mAgreementHint;
    @BindView(R.id.agreement)
    TextView mAgreement;

    private LoginPresenter presenter;
    /**
     * Both flags start false and are changed only by the text watchers; updateLoginButton reads
     * them together.
     */
    private boolean passwordFilled;
    private boolean phoneFilled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_phone, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null && getActivity() instanceof TitleBarConfigurable) {
            ((TitleBarConfigurable) getActivity()).configureTitleBar(mTitleBar);
        }

        presenter = new LoginPresenter(this);
        mForgetPassword.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mAgreement.setOnClickListener(this);

        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                // Unlike on the entry screen, back here calls goBack instead of finishing the
                // activity.
                goBack();
            }
        });
        // The watchers are attached before the saved phone is written, so the setText below runs
        // the phone watcher and sets the button state right away.
        bindTextWatchers();

        // The empty default leaves the field blank when no login has succeeded yet.
        String lastPhone = PreferenceUtil.getString(getActivity(), "last_login_phone_number", "");
        mEditTextPhone.setText(lastPhone);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement:
                NavigationUtil.openWebView(getActivity(), UrlManager.getServiceAgreementUrl(), "");
                break;

            case R.id.forget_password:
                startFragment(new ResetPasswordFragment());
                break;
            case R.id.register:
                startFragment(new RegisterFragment());
                break;

            case R.id.login:
                // Both values are trimmed here, while the watchers test untrimmed text. A password
                // of only spaces therefore enables the button but is rejected by the empty check
                // below.
                String phone = mEditTextPhone.getText().toString().trim();
                String password = mEditTextPassword.getText().toString().trim();

                // The checks run in order and return at the first failure, so one tap shows at
                // most one toast.
                if (!ValidateUtil.isPhoneNumber(phone)) {
                    ToastUtil.show("手机号格式不正确");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("请输入密码");
                    return;
                }

                // The analytics event is logged only after both checks pass.
                Analytics.logEvent(getActivity(), R.string.V100_login_phone);

                presenter.loginByPhone(phone, password);
                break;
        }
    }

    @Override
    public void showLoading() {
        // Unlike the entry screen, no loading toast is shown here.
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        hideLoading2();
    }

    @Override
    public void onLoginSuccess(boolean showKidGuide, boolean uploadAvatar, String avatarUrl) {
        if (getActivity() != null) {
            // The number is read from the field again and saved under the same key that
            // onViewCreated reads.
            String phone = mEditTextPhone.getText().toString().trim();
            //保存本次录入的手机号
            PreferenceUtil.putString(getActivity(), "last_login_phone_number", phone);

            ToastUtil.show("登录成功");

            if (uploadAvatar) {
                UserAvatarUploadService.start(getActivity(), avatarUrl);
            }
            if (showKidGuide) {
                KidProfileInputGuideActivity.start(getActivity());
            }
            getActivity().finish();
        }
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    private void bindTextWatchers() {
        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty only treats null or zero length as empty, so a single space
                // counts as filled.
                passwordFilled = !TextUtils.isEmpty(s);
                updateLoginButton();
            }
        });

        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneFilled = !TextUtils.isEmpty(s);
                updateLoginButton();
            }
        });
    }

    private void updateLoginButton() {
        // For example, a filled phone and an empty password give false, so the button stays
        // disabled.
        mLogin.setEnabled(passwordFilled && phoneFilled);
    }
}
