/*
 * Shows a password reset form where the user enters a phone number, a captcha and a new password.
 * onViewCreated wires up the click listeners and text watchers. onClick then validates the input
 * and either requests a captcha, which starts a 60-second countdown on the captcha button, or
 * sends the reset. A successful reset stores the returned login, posts bus code 0 and pops the
 * fragment. Both requests and the countdown are bound to the fragment's lifecycle through
 * lifecycleProvider.
 */
package com.zaltatro.cx.child.entry.password;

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
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.TitleBarConfigurable;
import com.zaltatro.cx.child.entry.entity.CaptchaRequest;
import com.zaltatro.cx.child.entry.entity.LoginResponse;
import com.zaltatro.cx.child.entry.entity.PhoneRegisterRequest;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.util.ValidateUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener {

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
	@BindView(R.id.reset)
	TextView mReset;
	private AccountApi apiService;
	/**
	 * Each flag is true while its field is non-empty, and updateResetButton enables reset only
	 * when all three are true.
	 */
	private boolean hasPhone;
	private boolean hasPassword;
	private boolean hasCaptcha;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.reset_password_fragment, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host activity configures the title bar only if it implements TitleBarConfigurable.
		if (getActivity() != null && getActivity() instanceof TitleBarConfigurable) {
			((TitleBarConfigurable) getActivity()).configureTitleBar(mTitleBar);
		}
		// The API is fetched before the click listeners are set, so onClick never runs without it.
		apiService = ServiceCache.getService(AccountApi.class);
		mGetCaptcha.setOnClickListener(this);
		mReset.setOnClickListener(this);

		mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
			@Override
			public void onLeftClick() {
				pop();
			}
		});
		addTextWatchers();
	}

	@Override
	public void onClick(View v) {
		// The inputs are trimmed here, but the watchers test the untrimmed text, so a field
		// holding only spaces enables reset yet fails these checks.
		String phone = mEditTextPhone.getText().toString().trim();
		String password = mEditTextPassword.getText().toString().trim();
		String captcha = mEditTextCaptcha.getText().toString().trim();

		switch (v.getId()) {
			case R.id.reset:
				// The checks run in the order phone, password, captcha; the first failure shows a
				// toast and stops without sending a request.
				if (!ValidateUtil.isPhoneNumber(phone)) {
					ToastUtil.show("\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
					return;
				}
				if (!ValidateUtil.isValidPassword((CharSequence) password)) {
					ToastUtil.show("\u5bc6\u7801\u5fc5\u987b\u75316-16\u4f4d\u6570\u5b57\u3001\u5b57\u6bcd\u6216\u8005\u7b26\u53f7\u7ec4\u6210");
					return;
				}

				if (TextUtils.isEmpty(captcha)) {
					ToastUtil.show("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
					return;
				}
				resetPassword(phone, password,captcha);
				break;
			case R.id.get_captcha:
				// A captcha needs only a valid phone number; the password and captcha fields are
				// ignored.
				if (!ValidateUtil.isPhoneNumber(phone)) {
					ToastUtil.show("\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
					return;
				}
				requestCaptcha(phone);
				break;
			default:
				break;
		}
	}

	private void resetPassword(String phone, String password, String captcha) {
		showDefaultLoading();
		PhoneRegisterRequest request = new PhoneRegisterRequest();
		request.contact = phone;
		// The new password is sent encrypted through DesUtil, in the same way as the login
		// password.
		request.password = DesUtil.encrypt(password);
		request.check_code = captcha;
		apiService.resetPassword(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.compose(lifecycleProvider.bindToLifecycle())
			.subscribe(new BaseObserver<ObjectResult<LoginResponse>>() {
				@Override
				protected void onSuccess(ObjectResult<LoginResponse> result) {
					// The reset response carries a login, which is saved before the bus event is
					// posted and before the fragment is popped.
					UserManager.getInstance().saveLogin(result.data);
					BusHelper.postCode(0);
					hideLoading2();
					ToastUtil.show("\u91cd\u7f6e\u5bc6\u7801\u6210\u529f\uff01");
					pop();
				}

				@Override
				protected boolean handleError(BaseError error) {
					// On failure only the loading indicator is hidden, and the form keeps its
					// input.
					hideLoading2();
					return false;
				}
			});
	}

	private void requestCaptcha(String phone) {
		showDefaultLoading();
		apiService.sendCaptcha(new CaptchaRequest(2, phone))
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.compose(lifecycleProvider.bindToLifecycle())
			.subscribe(new BaseObserver<ObjectResult>() {
				@Override
				protected void onSuccess(ObjectResult result) {
					hideLoading2();
					ToastUtil.show("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u67e5\u6536");
					// The countdown starts only after the server accepts the captcha request.
					startCountdown();
				}

				@Override
				protected boolean handleError(BaseError error) {
					hideLoading2();
					return false;
				}
			});
	}

	private void updateResetButton() {
		// This runs only after a field is edited, so until then the button keeps whatever state
		// the layout gives it.
		mReset.setEnabled(hasPhone && hasPassword && hasCaptcha);
	}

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
				updateResetButton();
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
				hasPhone= !TextUtils.isEmpty(s);
				updateResetButton();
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
				updateResetButton();
			}
		});

	}

	private void startCountdown() {
		// Disabling the button blocks new captcha requests until the countdown completes.
		mGetCaptcha.setEnabled(false);
		// interval emits 0, 1, 2 and so on once a second, starting at once; mapping 60 minus the
		// tick and taking 61 values shows 60S first, reaches 0S after 60 seconds, and then
		// completes.
		Observable.interval(0L, 1L, TimeUnit.SECONDS)
				.map(new Function<Long, String>() {
					@Override
					public String apply(Long aLong) throws Exception {
						return String.valueOf(60 - aLong) + "S";
					}
				}).take(61L)
				.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
				.compose(lifecycleProvider.bindToLifecycle())
				.subscribe(new DisposableObserver<String>() {
					@Override
					public void onNext(String object) {
						showCountdown(object);
					}

					@Override
					public void onError(Throwable throwable) {

					}

					@Override
					public void onComplete() {
						// On completion the button gets its label back and is enabled again for
						// another request.
						mGetCaptcha.setText("\u83b7\u53d6");
						mGetCaptcha.setEnabled(true);
					}
				});
	}

	private void showCountdown(String object) {
		mGetCaptcha.setText(object);
	}
}
