/*
 * Lets the user bind a mobile number: it requests an SMS code for the typed number, runs a
 * 60-second countdown on the request button, then submits the number and code through AccountApi.
 * Text watchers on both fields keep the bind button enabled only while neither field is empty.
 * onClick validates the number again before either request. Each request runs on the io scheduler,
 * reports on the main thread and is tied to the fragment's lifecycle. A successful bind posts the
 * number on the event bus and pops this fragment.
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

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.entry.entity.BindPhoneRequest;
import com.zaltatro.cx.child.entry.entity.CaptchaRequest;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.util.ValidateUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.user_phone_tv)
    TextView mUserPhoneTv;
    @BindView(R.id.verification_tv)
    TextView mVerificationTv;
    @BindView(R.id.user_phone_et)
    EditText mUserPhoneEt;
    @BindView(R.id.verification_et)
    EditText mVerificationEt;
    @BindView(R.id.get_verification_tv)
    TextView mGetVerificationTv;
    @BindView(R.id.bind_tv)
    TextView mBindTv;

    /**
     * Account service taken from ServiceCache in onViewCreated and used by both the captcha and
     * the bind request.
     */
    private AccountApi api;
    /**
     * True while the code field is non-empty. This flag and hasPhone start false and change only
     * in the text watchers.
     */
    private boolean hasCode;
    private boolean hasPhone;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_bind_phone_layout, container, false);
        // Fills the @BindView fields from the inflated view, which onViewCreated relies on when it
        // wires listeners.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar(mTitleBar);
        initClickListeners();
        api = ServiceCache.getService(AccountApi.class);
    }

    private void initClickListeners() {
        mBindTv.setOnClickListener(this);
        mGetVerificationTv.setOnClickListener(this);
        addTextWatchers();
    }

    @Override
    public void onClick(View view) {
        // The number is checked first, with its own toast. Only a valid number goes on to the
        // empty-code check, so one tap shows at most one message.
        switch (view.getId()) {
            case R.id.bind_tv:
                if (checkPhoneValid()) {
                    if (TextUtils.isEmpty(mVerificationEt.getText().toString()))
                        ToastUtil.show("请输入验证码");
                    else bindPhone();
                }
                break;
            case R.id.get_verification_tv:
                requestCaptcha();
                break;
        }
    }

    private void bindPhone() {
        showDefaultLoading();
        // Final because the success callback later sends this value as the event payload.
        final String phone = mUserPhoneEt.getText().toString().trim();
        String code = mVerificationEt.getText().toString().trim();
        api.bindPhone(new BindPhoneRequest(phone, code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new ContextCallback<ObjectResult>(getActivity()) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        hideLoading2();
                        ToastUtil.show("绑定成功");
                        // Broadcasts event code 7 with the bound number as payload, then leaves
                        // the screen through pop().
                        EventMessage msg = new EventMessage(7);
                        msg.payload = phone;
                        BusHelper.post(msg);
                        pop();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading2();
                        return false;
                    }
                });
    }

    /**
     * Does nothing except show the invalid-number toast unless ValidateUtil accepts the number. On
     * success it starts the countdown; on error it only hides the loading indicator.
     */
    private void requestCaptcha() {
        if (checkPhoneValid()) {
            showDefaultLoading();
            String phone = mUserPhoneEt.getText().toString().trim();
            // The request carries the fixed value 3 together with the trimmed number.
            api.sendCaptcha(new CaptchaRequest(3, phone))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycleProvider.bindToLifecycle())
                    .subscribe(new BaseObserver<ObjectResult>() {
                        @Override
                        protected void onSuccess(ObjectResult result) {
                            hideLoading2();
                            ToastUtil.show("验证码已发送，请查收");
                            startCountdown();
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
     * Disables the request button and ticks once per second. interval(0, 1s) emits 0, 1, 2, …, and
     * each value n is shown as 60 − n, so tick 15 reads "45S". take(61) stops after "0S", about 60
     * seconds later, and onComplete then restores the label and re-enables the button.
     */
    private void startCountdown() {
        mGetVerificationTv.setEnabled(false);
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return String.valueOf(60 - aLong) + "S";
                    }
                })
                .take(61)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new io.reactivex.observers.DisposableObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                        mGetVerificationTv.setText(s);
                    }

                    @Override
                    public void onComplete() {
                        mGetVerificationTv.setText("获取");
                        mGetVerificationTv.setEnabled(true);
                    }
                });
    }

    /**
     * Trims before validating. On rejection it shows a toast and returns false, so callers only
     * need to test the result.
     */
    private boolean checkPhoneValid() {
        String phone = mUserPhoneEt.getText().toString().trim();
        if (!ValidateUtil.isMobileNumber(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * Each watcher records only whether its own field is empty and then recomputes the bind
     * button. The button therefore reflects both fields after every edit.
     */
    private void addTextWatchers() {
        mUserPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPhone = !TextUtils.isEmpty(s);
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
                hasCode = !TextUtils.isEmpty(s);
                updateBindButton();
            }
        });
    }

    private void updateBindButton() {
        mBindTv.setEnabled(hasCode && hasPhone);
    }
}
