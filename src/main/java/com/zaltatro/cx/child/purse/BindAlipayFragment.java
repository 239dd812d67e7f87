/*
 * Screen for binding an Alipay account with an SMS verification code. The optional AlipayInfoBean
 * argument prefills the two account fields. The get-code button either sends a captcha to the
 * stored contact phone or, when there is none, opens BindPhoneFragment, and an event-bus message
 * with code 7 later supplies that phone. Three text watchers enable the bind button only when all
 * fields are non-empty. A successful bind returns the updated bean as a RESULT_OK fragment result
 * and pops this fragment.
 */
package com.zaltatro.cx.child.purse;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.child.entry.entity.BindAlipayRequest;
import com.zaltatro.cx.child.entry.entity.CaptchaRequest;
import com.zaltatro.cx.child.purse.model.ApplyCashPriceListResponse;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.ValidateUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class BindAlipayFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.account_des_tv)
    TextView mAccountDesTv;
    @BindView(R.id.alipay_account_username_tv)
    TextView mAlipayAccountUsernameTv;
    @BindView(R.id.alipay_account_name_tv)
    TextView mAlipayAccountNameTv;
    @BindView(R.id.verification_tv)
    TextView mVerificationTv;
    @BindView(R.id.alipay_account_username_et)
    EditText mAlipayAccountUsernameEt;
    @BindView(R.id.alipay_account_name_et)
    EditText mAlipayAccountNameEt;
    @BindView(R.id.verification_et)
    EditText mVerificationEt;
    @BindView(R.id.get_verification_tv)
    TextView mGetVerificationTv;
    @BindView(R.id.bind_tv)
    TextView mBindTv;
    @BindView(R.id.verification_tip_tv)
    TextView mVerificationTipTv;
    @BindView(R.id.agree_checkbox)
    CheckBox mAgreeCheckbox;
    @BindView(R.id.agree_tv)
    TextView mAgreeTv;
    @BindView(R.id.user_protocol_tv)
    TextView mUserProtocolTv;

    /**
     * Never null after onViewCreated, because a missing argument is replaced with an empty bean.
     * It holds the contact phone and, after a bind, the submitted account and name.
     */
    private ApplyCashPriceListResponse.AlipayInfoBean alipayInfo;
    private AccountApi bindService;
    /**
     * The running 60-second resend countdown, disposed in onDestroyView so it stops writing to a
     * view that has been torn down.
     */
    private Disposable countdownDisposable;

    /**
     * The bean travels as a Serializable under "alipayInfoBean", the same key used to read it back
     * and to return the result.
     */
    public static BindAlipayFragment newInstance(ApplyCashPriceListResponse.AlipayInfoBean alipayInfo) {
        BindAlipayFragment fragment = new BindAlipayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("alipayInfoBean", alipayInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purse_bind_alipay_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BusHelper.register(this);

        // The arguments Bundle is required here; getArguments() returns null when the fragment was
        // not created through newInstance.
        alipayInfo = (ApplyCashPriceListResponse.AlipayInfoBean) getArguments().getSerializable("alipayInfoBean");
        bindService = ServiceCache.getService(AccountApi.class);
        setupTitleBar(mTitleBar);

        mBindTv.setOnClickListener(this);
        mUserProtocolTv.setOnClickListener(this);
        mGetVerificationTv.setOnClickListener(this);

        setupTextWatchers();

        // The prefill sends alipay_account into mAlipayAccountNameEt and alipay_name into
        // mAlipayAccountUsernameEt. bindAlipayAccount reads the fields back the same way, so the
        // two stay paired.
        if (alipayInfo != null) {
            mAlipayAccountNameEt.setText(alipayInfo.alipay_account);
            mAlipayAccountUsernameEt.setText(alipayInfo.alipay_name);
        } else {
            alipayInfo = new ApplyCashPriceListResponse.AlipayInfoBean();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_tv:
                if (validateInput()) bindAlipayAccount();
                break;
            case R.id.get_verification_tv:
                // With no contact phone on record, the user is sent to bind a phone first; the
                // code-7 event then fills contact, so the next tap sends the captcha.
                if (alipayInfo == null || TextUtils.isEmpty(alipayInfo.contact)) {
                    BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                    startFragment(bindPhoneFragment);
                } else {
                    sendCaptcha(alipayInfo.contact);
                }
                break;
            case R.id.user_protocol_tv:
                NavigationUtil.openWebView(getActivity(), UrlManager.getServiceAgreementUrl(), "");
                break;
        }
    }

    /**
     * On success it tells the user, shows the masked target number in the tip line, and starts the
     * resend countdown. On failure only the loading indicator is removed, so the button stays
     * usable.
     */
    private void sendCaptcha(final String phone) {
        showDefaultLoading();
        bindService
                .sendCaptcha(new CaptchaRequest(4, phone))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        hideLoading();
                        ToastUtil.show("验证码已发送，请查收");
                        mVerificationTipTv.setVisibility(View.VISIBLE);
                        mVerificationTipTv.setText("已向手机" + ValidateUtil.formatPhone(phone) + "发送了验证码");
                        startCountdown();
                    }

                    @Override
                    protected boolean handleError(BaseError baseError) {
                        hideLoading();
                        return false;
                    }
                });
    }

    /**
     * Checks only the two account fields: the account must be a phone number or an email, and the
     * name must pass isRealName. The verification code is not checked here, though the bind button
     * already requires it to be non-empty.
     */
    private boolean validateInput() {
        String alipayAccount = mAlipayAccountNameEt.getText().toString().trim();
        String alipayUsername = mAlipayAccountUsernameEt.getText().toString().trim();

        if (!ValidateUtil.isPhoneNumber(alipayAccount) && !ValidateUtil.isEmail(alipayAccount)) {
            ToastUtil.show("请输入正确的支付宝账号");
            return false;
        }

        if (!ValidateUtil.isRealName(alipayUsername)) {
            ToastUtil.show("请输入实名认证的真实姓名");
            return false;
        }

        return true;
    }

    /**
     * The typed values are written into alipayInfo before the request, so the bean returned on
     * success carries what was submitted.
     */
    private void bindAlipayAccount() {
        showDefaultLoading();
        String alipayAccount = mAlipayAccountNameEt.getText().toString().trim();
        String alipayUsername = mAlipayAccountUsernameEt.getText().toString().trim();
        String verifyCode = mVerificationEt.getText().toString().trim();
        alipayInfo.alipay_account = alipayAccount;
        alipayInfo.alipay_name = alipayUsername;

        bindService.bindAlipay(new BindAlipayRequest(alipayAccount, alipayUsername, verifyCode))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(getActivity()) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        hideLoading();
                        ToastUtil.show("绑定成功");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("alipayInfoBean", alipayInfo);
                        // The caller receives the updated bean under "alipayInfoBean" with
                        // RESULT_OK, and the fragment is then removed.
                        setFragmentResult(Activity.RESULT_OK, bundle);
                        popFragment();
                    }

                    @Override
                    protected boolean handleError(BaseError baseError) {
                        hideLoading();
                        return false;
                    }
                });
    }

    /**
     * One flag per required field, each kept by its own TextWatcher. The bind button is enabled
     * only while all three are true.
     */
    private boolean accountNameFilled;
    private boolean codeFilled;
    private boolean accountUsernameFilled;

    private void updateBindButton() {
        mBindTv.setEnabled(accountNameFilled && accountUsernameFilled && codeFilled);
    }

    private void setupTextWatchers() {
        mAlipayAccountNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecks emptiness after every edit, so clearing a field disables the button
                // again.
                accountNameFilled = !TextUtils.isEmpty(s);
                updateBindButton();
            }
        });
        mVerificationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                codeFilled = !TextUtils.isEmpty(s);
                updateBindButton();
            }
        });
        mAlipayAccountUsernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accountUsernameFilled = !TextUtils.isEmpty(s);
                updateBindButton();
            }
        });
    }

    /**
     * Disables the get-code button and counts down once per second on the main thread. interval(0,
     * 1s) emits 0, 1, 2 and so on, which map to "60S", "59S" down to "0S". take(61) stops after
     * "0S", and onComplete then restores the label and re-enables the button, about 60 seconds
     * after the first tick.
     */
    private void startCountdown() {
        mGetVerificationTv.setEnabled(false);
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return String.valueOf(60 - aLong) + "S";
                    }
                })
                .take((long) 61)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object o) {
                        showCountdownText((String) o);
                    }

                    public void showCountdownText(String text) {
                        mGetVerificationTv.setText(text);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        mGetVerificationTv.setText("获取");
                        mGetVerificationTv.setEnabled(true);
                    }
                });
    }

    /**
     * Code 7 carries a String phone number that becomes alipayInfo.contact, which the get-code
     * button then sends the captcha to. Every other code is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        switch (msg.code) {
            case 7:
                alipayInfo.contact = (String) msg.payload;
                break;

            default:
                break;
        }
    }

    /**
     * The countdown is disposed before the view is destroyed, because its callbacks touch
     * mGetVerificationTv.
     */
    @Override
    public void onDestroyView() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Unregistered in onDestroy, not onDestroyView, so a contact update can still reach alipayInfo
     * while the fragment exists without a view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }
}
