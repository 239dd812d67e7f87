package com.zaltatro.cx.child.entry.login;

public interface LoginContract {

	/** 登录  */
	interface LoginView {

		void showLoading();

		void hideLoading();

		void showError(String error);

		/**
		 *
		 * @param isNewUser 是否新用户登录
		 * @param isOAuthAvatar 是否使用第三方的头像
		 */
		void onLoginSuccess(boolean isNewUser, boolean isOAuthAvatar, String imgUrl);
	}

}
