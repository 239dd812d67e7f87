/*
 * Registers a new account by phone number with an SMS captcha. onCreateView binds the view, and
 * onViewCreated wires the clicks and text watchers. Three flags fed by the watchers keep the
 * register button enabled only while phone, captcha and password are all non-empty. A click
 * re-validates the trimmed input, then requestCaptcha or register sends a request on the io
 * scheduler and handles the reply on the main thread. A sent captcha starts a 60-second countdown
 * that locks the captcha button, and a successful registration saves the login and finishes the
 * host activity.
 */
package com.zaltatro.cx.child.entry.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.AppUtil;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.TitleBarConfigurable;
import com.zaltatro.cx.child.entry.entity.CaptchaRequest;
import com.zaltatro.cx.child.entry.entity.LoginResponse;
import com.zaltatro.cx.child.entry.entity.PhoneRegisterRequest;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.util.NetworkUtil2;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.util.ValidateUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.edit_text_phone)
    EditText mEditTextPhone;
    @BindView(R.id.edit_text_captcha)
    EditText mEditTextCaptcha;
    @BindView(R.id.get_captcha)
    TextView mGetCaptcha;
    @BindView(R.id.edit_text_password)
    EditText mEditTextPassword;
    @BindView(R.id.register)
    TextView mRegister;
    @BindView(R.id.register_agreement_hint)
    TextView mRegisterAgreementHint;
    @BindView(R.id.register_agreement)
    TextView mRegisterAgreement;

    /**
     * The three flags record only whether each field is non-empty. They are written only by the
     * watchers in addTextWatchers and read only by updateRegisterButton, so they say nothing about
     * validity; onClick checks that separately.
     */
    private boolean hasPhone;
    private boolean hasCaptcha;
    private boolean hasPassword;

    /**
     * Fetched in onViewCreated. The click listeners that lead to requestCaptcha and register are
     * attached in the same method, so no request can be made before it is set.
     */
    private AccountApi accountService;

    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned view. It then binds the annotated fields so they are usable from onViewCreated on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.register_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Only a host that implements TitleBarConfigurable, such as WelcomeActivity, adjusts the
        // title bar; any other host leaves it as laid out.
        if (getActivity() != null && (getActivity() instanceof TitleBarConfigurable)) {
            ((TitleBarConfigurable) getActivity()).configureTitleBar(mTitleBar);
        }
        accountService = ServiceCache.getService(AccountApi.class);
        mGetCaptcha.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mRegisterAgreement.setOnClickListener(this);
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }
        });
        // The watchers are added after the views are bound, so every later edit refreshes the
        // register button.
        addTextWatchers();
    }

    /**
     * All three fields are read and trimmed on every click, so validation sees exactly what would
     * be sent. For example, a phone typed with surrounding spaces reaches isValidPhone without
     * them.
     */
    @Override
    public void onClick(View v) {
        String phone = mEditTextPhone.getText().toString().trim();
        String password = mEditTextPassword.getText().toString().trim();
        String captcha = mEditTextCaptcha.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_captcha:
                if (!ValidateUtil.isValidPhone(phone)) {
                    ToastUtil.show("手机号格式不正确");
                } else {
                    requestCaptcha(phone);
                }
                break;
            // Checks run in a fixed order: phone, then password, then captcha. Only the first
            // failure is toasted. The enabled button is not enough on its own, because the
            // watchers test only for non-empty text.
            case R.id.register:
                if (!ValidateUtil.isValidPhone(phone)) {
                    ToastUtil.show("手机号格式不正确");
                } else if (!ValidateUtil.isValidPassword(password)) {
                    ToastUtil.show("密码必须由6-16位数字、字母或者符号组成");
                } else if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.show("验证码不能为空");
                } else {
                    register(phone, password, captcha);
                }
                break;
            case R.id.register_agreement:
                // Opens the URL from UrlManager.getServiceAgreementUrl through
                // NavigationUtil.openWebView, with an empty string as the last argument.
                NavigationUtil.openWebView(getActivity(), UrlManager.getServiceAgreementUrl(), "");
                break;
        }
    }

    /**
     * 注册
     *
     * @param contact    手机号
     * @param password   密码
     * @param check_code 验证码
     */
    private void register(String contact, String password, String check_code) {
        // Loading is shown before the request and hidden in both onSuccess and handleError, so
        // neither outcome leaves it on screen. The password goes through DesUtil.encrypt, while
        // the phone and captcha are sent as typed.
        showDefaultLoading();
        PhoneRegisterRequest registerRequest = new PhoneRegisterRequest();
        registerRequest.contact = contact;
        registerRequest.password = DesUtil.encrypt(password);
        registerRequest.check_code = check_code;
        //注册属性
        registerRequest.channel_id = Integer.valueOf(AppUtil.getChannelId());
        registerRequest.ip = NetworkUtil2.getClientIp(ChildApplication.getAppContext());
        registerRequest.key1 = AppUtil.getDeviceId(ChildApplication.getAppContext());
        registerRequest.key2 = AppUtil.getDeviceUuid(ChildApplication.getAppContext());

        // Subscribes on the io scheduler and observes on the main thread, so the callbacks below
        // may touch views. The chain also passes through IoTransformer.create.
        accountService.registerByPhone(registerRequest).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(IoTransformer.create()).
                subscribe(new BaseObserver<ObjectResult<LoginResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<LoginResponse> t) {
                        // Saves the returned login, posts code 0 on the bus, then toasts. The host
                        // activity may already be gone when the reply arrives, hence the null
                        // check before finish.
                        UserManager.getInstance().saveLogin(t.data);
                        BusHelper.postCode(0);
                        hideLoading2();
                        ToastUtil.show("注册成功！");
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading2();
                        return false;
                    }
                });
    }

    /**
     * 发送短信验证码
     */
    private void requestCaptcha(String phone) {
        showDefaultLoading();
        // Uses the same threading as register, with a CaptchaRequest built from the fixed first
        // argument 1 and the phone number. Only a success starts the countdown.
        accountService.sendCaptcha(new CaptchaRequest(1, phone)).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(IoTransformer.create()).
                subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult t) {
                        hideLoading2();
                        ToastUtil.show("验证码已发送，请查收");
                        startCountDown();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading2();
                        return false;
                    }
                });
    }

    private void updateRegisterButton() {
        mRegister.setEnabled(hasCaptcha && hasPassword && hasPhone);
    }

    /**
     * Only afterTextChanged does work, because each flag depends only on the final text.
     */
    private void addTextWatchers() {
        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPassword = !TextUtils.isEmpty(s);
                updateRegisterButton();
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
                hasPhone = !TextUtils.isEmpty(s);
                updateRegisterButton();
            }
        });

        mEditTextCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasCaptcha = !TextUtils.isEmpty(s);
                updateRegisterButton();
            }
        });
    }

    /**
     * Disables the captcha button at once so it cannot be pressed again mid-countdown; onComplete
     * re-enables it.
     */
    private void startCountDown() {
        mGetCaptcha.setEnabled(false);
        // 每秒一次，从 60S 倒数到 0S
        Observable.interval(0L, 1L, TimeUnit.SECONDS).map(new Function<Long, String>() {
            @Override
            public String apply(Long aLong) throws Exception {
                // interval emits 0, 1, 2 and so on, first at once and then each second. So aLong 0
                // shows "60S", 30 shows "30S" and 60 shows "0S". take(61) stops right after "0S",
                // about 60 seconds in.
                return String.valueOf(60L - aLong) + "S";
            }
        }).take(61L).subscribeOn(Schedulers.computation()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(IoTransformer.create()).
                subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        mGetCaptcha.setText(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Runs after the 61st tick and resets the label and enabled state.
                    @Override
                    public void onComplete() {
                        mGetCaptcha.setText("获取");
                        mGetCaptcha.setEnabled(true);
                    }
                });
    }
}
