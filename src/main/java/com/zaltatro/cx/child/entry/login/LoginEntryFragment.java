/*
 * First login screen, offering QQ, WeChat and phone login plus a link to the service agreement. QQ
 * and WeChat taps log an analytics event and call LoginPresenter. The fragment passes itself to
 * the presenter as its LoginView, whose showLoading, hideLoading, onLoginSuccess and showError
 * callbacks drive the screen. Phone login instead opens LoginPhoneFragment. The presenter is
 * created in onViewCreated and released in onDestroyView, so it lives only as long as the view.
 */
package com.zaltatro.cx.child.entry.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.child.entry.TitleBarConfigurable;
import com.zaltatro.cx.child.personal.profile.kid.KidProfileInputGuideActivity;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

public class LoginEntryFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.login_qq)
    ImageView mLoginQq;
    @BindView(R.id.login_wechat)
    ImageView mLoginWechat;
    @BindView(R.id.login_phone)
    ImageView mLoginPhone;
    @BindView(R.id.login_agreement)
    TextView mLoginAgreement;
    @BindView(R.id.login_agreement_hint)
    TextView mLoginAgreementHint;

    private LoginPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_entry, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a host implementing TitleBarConfigurable styles the title bar; under any other host
        // it stays as inflated.
        if (getActivity() != null && getActivity() instanceof TitleBarConfigurable) {
            ((TitleBarConfigurable) getActivity()).configureTitleBar(mTitleBar);
        }

        mLoginWechat.setOnClickListener(this);
        mLoginQq.setOnClickListener(this);
        mLoginPhone.setOnClickListener(this);
        mLoginAgreement.setOnClickListener(this);

        // Each new view gets its own presenter; the matching onDestroy call is in onDestroyView.
        presenter = new LoginPresenter(this);

        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter tied to this view; a later onViewCreated builds a fresh one.
        presenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_agreement:
                NavigationUtil.openWebView(getActivity(), UrlManager.getServiceAgreementUrl(), "");
                break;

            case R.id.login_phone:
                //自有账号登录
                startFragment(new LoginPhoneFragment());
                break;
            case R.id.login_qq://第三方认证

                Analytics.logEvent(getActivity(), R.string.V100_login_QQ);
                presenter.loginByQQ();
                break;

            case R.id.login_wechat:

                Analytics.logEvent(getActivity(), R.string.V100_login_wechat);
                presenter.loginByWeChat();
                break;
        }
    }

    @Override
    public void showLoading() {
        // Shows both the fragment's default loading indicator and a loading toast.
        showDefaultLoading();
        ToastUtil.showLoadingToast("登录中...");
    }

    @Override
    public void hideLoading() {
        hideLoading2();
    }

    @Override
    public void onLoginSuccess(boolean showKidGuide, boolean uploadAvatar, String avatarUrl) {
        // When the fragment is already detached, the null check skips the toast, the service start
        // and the finish.
        if (getActivity() != null) {
            ToastUtil.show("登录成功");

            if (uploadAvatar) {
                // The upload runs in a service, so it can continue after the activity is finished
                // below.
                UserAvatarUploadService.start(getActivity(), avatarUrl);
            }

            if (showKidGuide) {
                KidProfileInputGuideActivity.start(getActivity());
            }

            // Finishing the host activity closes the whole login flow, including any phone login
            // screen stacked in it.
            getActivity().finish();
        }
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtil.show(errorMessage);
        // The tag names the activity, not this fragment.
        LogUtils.debugTagged("LoginActivity", "onLoginFailure() called with: errorMessage = [" + errorMessage + "]");
    }
}
