/*
 * Shows the about screen: the app version, links to three policy pages and a build number row.
 * onCreate binds the views and wires the three policy rows to this activity's onClick, which opens
 * the matching URL in a web view with an empty title. The build number row is shown only while
 * logging is enabled.
 */
package com.zaltatro.cx.child.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.AppUtil;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.version_name)
    TextView mVersionName;
    @BindView(R.id.user_policy)
    TextView mUserPolicy;
    @BindView(R.id.privacy_policy)
    TextView mPrivacyPolicy;
    @BindView(R.id.upload_service_rule)
    TextView mUploadServiceRule;
    @BindView(R.id.build_number)
    TextView mBuildNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_about);
        // Binding must come after setContentView, because the views are looked up in that layout;
        // the title bar setup and listeners below use the bound fields.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucent(this);
        setupTitleBar(mTitleBar);

        mUserPolicy.setOnClickListener(this);
        mUploadServiceRule.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);

        // The version name is shown with a V prefix.
        mVersionName.setText(String.format("V%s", AppUtil.getVersionName()));

        updateBuildNumberVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Only the three policy rows have this listener; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.user_policy:
                NavigationUtil.openWebView(this, UrlManager.getServiceAgreementUrl(), "");
                break;
            case R.id.upload_service_rule:
                NavigationUtil.openWebView(this, UrlManager.getServiceRulesUrl(), "");
                break;
            case R.id.privacy_policy:
                NavigationUtil.openWebView(this, UrlManager.getPrivacyPolicyUrl(), "");
                break;
        }
    }

    private void updateBuildNumberVisibility() {
        // Visible when LogUtils.isEnabled() is true and GONE otherwise, so the hidden row takes no
        // layout space.
        mBuildNumber.setVisibility(LogUtils.isEnabled() ? View.VISIBLE : View.GONE);
    }

}
