/*
 * Runs login for the login screen, either by phone and password or by a third-party platform
 * authorized through ShareHelper, and reports progress and results to a LoginContract.LoginView.
 * Phone login goes straight to the account API. Third-party login first waits for the helper's
 * callback, after which onThirdPartyAuthorized sends the platform's credentials to the server.
 * Both paths end in handleLoginResult on the main thread. Both requests are held in one
 * CompositeDisposable that onDestroy clears, so onDestroy should be the last call made.
 */
package com.zaltatro.cx.child.entry.login;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.push.PushBindManager;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.util.AppUtil;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.ShareHelper;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.entity.LoginResponse;
import com.zaltatro.cx.child.entry.entity.PhoneLoginRequest;
import com.zaltatro.cx.child.entry.entity.ThirdLoginRequest;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.util.NetworkUtil2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter {

	private ShareHelper thirdPartyLoginHelper;
	private AccountApi apiService;
	private LoginContract.LoginView view;
	/**
	 * Holds every in-flight login request so that onDestroy can dispose of them together.
	 */
	private CompositeDisposable disposables;

	public LoginPresenter(LoginContract.LoginView view) {
		this.disposables = new CompositeDisposable();
		this.view = view;
		this.apiService = ServiceCache.getService(AccountApi.class);
		this.thirdPartyLoginHelper = new ShareHelper();
		// On authorization success the loading indicator stays up and the server login starts; any
		// message from the helper ends loading and is shown as an error.
		this.thirdPartyLoginHelper.setLoginListener(new ShareHelper.LoginCallback() {

			@Override
			public void onLoginSuccess(int type, Platform platform) {
				view.showLoading();
				onThirdPartyAuthorized(type, platform);
			}

			@Override
			public void onLoginMessage(String message) {
				view.hideLoading();
				view.showError(message);
			}
		});
	}

	/**
	 * Loading is shown before the helper opens the platform, and it is hidden only by the helper's
	 * message callback or by the server result.
	 */
	public void loginByQQ() {
		view.showLoading();
		thirdPartyLoginHelper.login(2);
	}

	public void loginByWeChat() {
		view.showLoading();
		thirdPartyLoginHelper.login(1);
	}

	public void loginByPhone(String phone, String psw) {
		view.showLoading();
		PhoneLoginRequest request = new PhoneLoginRequest();
		request.contact = phone;
		// The password is sent encrypted through DesUtil, together with the device IP and two
		// device identifiers.
		request.password = DesUtil.encrypt(psw);
		request.ip = NetworkUtil2.getIpAddress(ChildApplication.getInstance());
		request.key1 = AppUtil.getDeviceId(ChildApplication.getInstance());
		request.key2 = AppUtil.getDeviceUuid(ChildApplication.getInstance());

		disposables.add(apiService.loginByPhone(request)
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(new BaseObserver<ObjectResult<LoginResponse>>() {
				@Override
				protected void onSuccess(ObjectResult<LoginResponse> result) {
					// Phone login uses the avatar URL from the server and never marks the avatar
					// as coming from a third party.
					handleLoginResult(result, result.data.img_url, false);
				}

				@Override
				protected boolean handleError(BaseError error) {
					view.hideLoading();
					view.showError(error.message);
					return false;
				}
			}));
	}

	/**
	 * Clears the helper's platform listener and disposes of pending requests, so no callback
	 * reaches the view after it is gone.
	 */
	public void onDestroy() {
		thirdPartyLoginHelper.clearPlatformListener();
		disposables.clear();
	}

	private void onThirdPartyAuthorized(final int type, final Platform platform) {
		disposables.add(requestThirdPartyLogin(type, platform)
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(new BaseObserver<ObjectResult<LoginResponse>>() {
				@Override
				protected void onSuccess(ObjectResult<LoginResponse> result) {
					String imgUrl = platform.getDb().getUserIcon();
					// True only when the server sets upload_img to 1 and the platform has an icon;
					// for example, upload_img 1 with an empty icon gives false.
					boolean isOAuthAvatar = result.data.upload_img == 1 && !TextUtils.isEmpty(imgUrl);
					handleLoginResult(result, imgUrl, isOAuthAvatar);
				}

				@Override
				protected boolean handleError(BaseError error) {
					view.hideLoading();
					view.showError(error.message);
					return false;
				}
			}));
	}

	/**
	 * Saves the login before notifying the view, so the account is already stored by the time
	 * onLoginSuccess runs; a user counts as new when is_login is 0.
	 */
	private void handleLoginResult(ObjectResult<LoginResponse> response, String imgUrl, boolean isOAuthAvatar) {
		UserManager.getInstance().saveLogin(response.data);
		view.hideLoading();
		view.onLoginSuccess(response.data.is_login == 0, isOAuthAvatar, imgUrl);
		BusHelper.postCode(0);
		PushBindManager.getInstance().bindPush();
	}

	/**
	 * Builds the third-party request from the platform's stored user name, id, token and platform
	 * name; channel_id goes through Integer.valueOf, which throws NumberFormatException if the
	 * channel id is not a number.
	 */
	private Observable<ObjectResult<LoginResponse>> requestThirdPartyLogin(int type, Platform platform) {
		String userName = platform.getDb().getUserName();
		String openId = platform.getDb().getUserId();
		String openKey = platform.getDb().getToken();
		String pf = platform.getDb().getPlatformNname();

		ThirdLoginRequest request = new ThirdLoginRequest();
		request.login_type = type;
		request.open_key = openKey;
		request.openid = openId;
		request.nickname = userName;
		request.channel_id = Integer.valueOf(AppUtil.getChannelId());
		request.pf = pf;
		request.ip = NetworkUtil2.getIpAddress(ChildApplication.getInstance());
		request.key1 = AppUtil.getDeviceId(ChildApplication.getInstance());
		request.key2 = AppUtil.getDeviceUuid(ChildApplication.getInstance());
		return apiService.loginByThirdParty(request);
	}
}
