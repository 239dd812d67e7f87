/*
 * Runs real-name verification in three steps. The user enters a name and ID number, the server
 * issues a business number through PurseApi2, and the ZMCertification SDK performs the check. When
 * the SDK reports a pass, the fragment asks the server for the final result; on result 1 it
 * returns the trimmed name to the caller and pops. zhimaResponse links the steps: it is set from
 * the init reply and read again by queryAuthResult. The submit button is enabled only while both
 * fields are non-empty.
 */
package com.zaltatro.cx.child.purse;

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

import com.zmxy.ZMCertification;
import com.zmxy.ZMCertificationListener;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.PurseApi2;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.purse.model.ZhimaAuthResultResponse;
import com.zaltatro.cx.child.purse.model.ZhimaResponse;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.util.ValidateUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RealNameAuthFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.des_tv)
    TextView mDesTv;
    @BindView(R.id.user_name_tv)
    TextView mUserNameTv;
    @BindView(R.id.id_card_tv)
    TextView mIdCardTv;
    @BindView(R.id.user_name_et)
    EditText mUserNameEt;
    @BindView(R.id.id_card_et)
    EditText mIdCardEt;
    @BindView(R.id.tip_tv)
    TextView mTipTv;
    @BindView(R.id.ok_tv)
    TextView mOkTv;

    private PurseApi2 api;
    /**
     * SDK singleton shared beyond this fragment. The listener set on it is removed in onFinish.
     */
    private ZMCertification authHelper;
    /**
     * Non-empty flags for the two fields, kept current by the text watchers and combined in
     * updateSubmitButton.
     */
    private boolean hasName;
    private boolean hasIdCard;
    /**
     * Reply of initZhimaAuth. Kept because queryAuthResult needs its biz_no after the SDK has
     * finished.
     */
    private ZhimaResponse zhimaResponse;

    public static RealNameAuthFragment newInstance() {
        return new RealNameAuthFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_real_name_auth_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        api = ServiceCache.getService(PurseApi2.class);
        authHelper = ZMCertification.getInstance();
        setupTitleBar(mTitleBar);
        mOkTv.setOnClickListener(this);
        addTextWatchers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_tv:
                submitAuth();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: an empty field, a name that is not
     * Chinese, then a number that matches neither the new nor the old ID format. For example, a
     * Latin-letter name with a valid number gets the Chinese-input toast and sends no request.
     */
    private void submitAuth() {
        String realName = mUserNameEt.getText().toString().trim();
        String idCode = mIdCardEt.getText().toString().trim();
        if (TextUtils.isEmpty(idCode)|| TextUtils.isEmpty(realName)) {
            ToastUtil.show("请填写完整资料!");
        } else if (!ValidateUtil.isChinese(realName)) {
            ToastUtil.show("请输入中文!");
        } else if (!ValidateUtil.isIdCard(idCode)
                && !ValidateUtil.isOldIdCard(idCode)) {
            ToastUtil.show("请输入合法的身份证号码!");
        } else {
            //请求后台获取biz_no
            showDefaultLoading();
            // Sends both trimmed values; the reply supplies the biz_no and merchant_id the SDK
            // needs.
            api.initZhimaAuth(realName, idCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycleProvider.bindToLifecycle())
                    .subscribe(new ContextCallback<ObjectResult<ZhimaResponse>>(getActivity()) {
                        @Override
                        protected void onSuccess(ObjectResult<ZhimaResponse> result) {
                            hideLoading2();
                            zhimaResponse = result.data;
                            // The response is stored before the SDK starts, since the later result
                            // query reads zhimaResponse.biz_no from it.
                            startZhimaAuth(zhimaResponse.biz_no, zhimaResponse.merchant_id);
                        }

                        @Override
                        protected boolean handleError(BaseError error) {
                            hideLoading2();
                            return false;
                        }
                    });
        }
    }

    /**
     * mainSign receives the merchant_id from the init reply.
     */
    private void startZhimaAuth(String biz_no, String mainSign) {
        authHelper.setZMCertificationListener(new ZMCertificationListener() {
            @Override
            public void onFinish(boolean isCanceled, boolean isPassed, int errorcorde) {
                // Removes the listener first, so the singleton keeps no reference to this fragment
                // after one run.
                authHelper.setZMCertificationListener(null);
                LogUtils.debugTagged("RealNameAuthFragment"
                        , " isCanceled = " + isCanceled
                                + " , isPassed = " + isPassed
                                + " , errorcorde = " + errorcorde);
                // A cancel shows a toast and a pass starts the result query. A run that is neither
                // cancelled nor passed shows nothing to the user.
                if (isCanceled) {
                    ToastUtil.show("你已经取消芝麻认证!");
                } else {
                    if (isPassed) queryAuthResult();
                }
            }
        });
        // The listener is installed before starting, because the outcome arrives only through it.
        authHelper.startCertification(getActivity(), biz_no, mainSign, null);
    }

    /**
     * 查询芝麻认证结果
     */
    private void queryAuthResult() {
        // View.post runs the block on the main thread, so the loading indicator and request start
        // there whichever thread delivered onFinish.
        mOkTv.post(new Runnable() {
            @Override
            public void run() {
                showDefaultLoading();
                api.getZhimaAuthResult(zhimaResponse.biz_no)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycleProvider.bindToLifecycle())
                        .subscribe(new ContextCallback<ObjectResult<ZhimaAuthResultResponse>>(getActivity()) {
                            @Override
                            protected void onSuccess(ObjectResult<ZhimaAuthResultResponse> result) {
                                LogUtils.debugTagged("RealNameAuthFragment", "get Auth result success!");
                                hideLoading2();
                                // Success needs a non-null result and data and a result field
                                // equal to 1. Any other reply shows the retry toast and keeps the
                                // screen open.
                                if (result != null
                                        && result.data != null
                                        && result.data.result == 1) {
                                    ToastUtil.show("认证成功");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", mUserNameEt.getText().toString().trim());
                                    // Hands the trimmed name back under key "name" with result
                                    // code -1 before popping.
                                    setFragmentResult(-1, bundle);
                                    pop();
                                } else {
                                    ToastUtil.show("认证失败，请重试");
                                }
                            }

                            @Override
                            protected boolean handleError(BaseError error) {
                                // Only hides the loading indicator; false goes back to
                                // ContextCallback.
                                hideLoading2();
                                return false;
                            }
                        });
            }
        });
    }

    /**
     * Same pattern as the phone screen: each watcher updates its own flag and then recomputes
     * whether the submit button is enabled.
     */
    private void addTextWatchers() {
        mUserNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hasName = !TextUtils.isEmpty(s);
                updateSubmitButton();
            }
        });

        mIdCardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hasIdCard = !TextUtils.isEmpty(s);
                updateSubmitButton();
            }
        });
    }

    private void updateSubmitButton() {
        mOkTv.setEnabled(hasName && hasIdCard);
    }
}
