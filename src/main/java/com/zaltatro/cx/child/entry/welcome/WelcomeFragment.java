/*
 * Offers three ways onward from the welcome screen: phone login, skipping to free stories, or
 * WeChat login. Each click opens the next fragment or calls LoginPresenter, then logs an analytics
 * event. The presenter reports back through the LoginView methods here, which show and hide
 * loading, toast errors and, on success, start follow-up screens and close the activity. A
 * presenter is created with each view and released in onDestroyView.
 */
package com.zaltatro.cx.child.entry.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.entry.login.LoginContract;
import com.zaltatro.cx.child.entry.login.LoginPhoneFragment;
import com.zaltatro.cx.child.entry.login.LoginPresenter;
import com.zaltatro.cx.child.entry.login.UserAvatarUploadService;
import com.zaltatro.cx.child.personal.profile.kid.KidProfileInputGuideActivity;
import com.zaltatro.cx.common.util.ToastUtil;

public class WelcomeFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {

    @BindView(R.id.other_login)
    TextView mOtherLogin;
    @BindView(R.id.skip)
    TextView mSkip;
    @BindView(R.id.wechat_login)
    TextView mWechatLogin;

    private LoginPresenter loginHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.entry_fragment_welcome, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mOtherLogin.setOnClickListener(this);
        mSkip.setOnClickListener(this);
        mWechatLogin.setOnClickListener(this);

        // Created with the view rather than in onCreate, so its lifetime matches the view;
        // onDestroyView calls its onDestroy.
        loginHelper = new LoginPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loginHelper.onDestroy();
    }

    /**
     * For each option the navigation or login call comes first, and the analytics event is logged
     * after it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_login:
                startFragment(new LoginPhoneFragment());
                Analytics.logEvent(getActivity(), R.string.V120_newlogin_phone);
                break;
            case R.id.skip:
                startFragment(new WelcomeFreeStoryFragment());
                Analytics.logEvent(getActivity(), R.string.V120_newlogin_listenstory);
                break;
            case R.id.wechat_login:
                loginHelper.loginByWeChat();
                Analytics.logEvent(getActivity(), R.string.V120_newlogin_wechat);
                break;
        }
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
        ToastUtil.showLong("登录中...");
    }

    @Override
    public void hideLoading() {
        hideLoading2();
    }

    /**
     * Does nothing if the fragment is detached. Otherwise the avatar upload starts only when
     * hasAvatar is true, and the kid profile guide opens only when needCreate is true. Both start
     * before finish, so needCreate true with hasAvatar false opens just the guide and then closes
     * this activity.
     */
    @Override
    public void onLoginSuccess(boolean needCreate, boolean hasAvatar, String avatarUrl) {
        if (getActivity() != null) {
            ToastUtil.show("登录成功");
            if (hasAvatar) {
                UserAvatarUploadService.start(getActivity(), avatarUrl);
            }
            if (needCreate) {
                KidProfileInputGuideActivity.start(getActivity());
            }
            getActivity().finish();
        }
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(error);
    }
}
