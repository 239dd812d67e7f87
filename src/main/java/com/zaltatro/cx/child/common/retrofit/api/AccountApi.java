package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.model.BalanceResponse;
import com.zaltatro.cx.child.common.model.UserConfig;
import com.zaltatro.cx.child.common.model.UserInfoRequest;
import com.zaltatro.cx.child.common.model.UserInfoResponse;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.entry.entity.BindAlipayRequest;
import com.zaltatro.cx.child.entry.entity.BindPhoneRequest;
import com.zaltatro.cx.child.entry.entity.CaptchaRequest;
import com.zaltatro.cx.child.entry.entity.LoginResponse;
import com.zaltatro.cx.child.entry.entity.PhoneLoginRequest;
import com.zaltatro.cx.child.entry.entity.PhoneRegisterRequest;
import com.zaltatro.cx.child.entry.entity.ThirdLoginRequest;
import com.zaltatro.cx.child.main.model.UserListResponse;
import com.zaltatro.cx.child.personal.model.HomePageResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 账号相关
 */
public interface AccountApi {

    /**
     * 发送验证码
     */
    @POST("kid/v1/checking/code/send")
    Observable<ObjectResult> sendCaptcha(@Body CaptchaRequest sendCaptcha);

    /**
     * 手机号登录
     */
    @POST("kid/v1/login/tel")
    Observable<ObjectResult<LoginResponse>> loginByPhone(@Body PhoneLoginRequest phoneLogin);

    /**
     * 手机号注册
     */
    @POST("kid/v1/register/tel")
    Observable<ObjectResult<LoginResponse>> registerByPhone(@Body PhoneRegisterRequest phoneRegister);

    /**
     * 第三方登录
     */
    @POST("kid/v1/login/oauth")
    Observable<ObjectResult<LoginResponse>> loginByThirdParty(@Body ThirdLoginRequest thirdPartyRequest);

    /**
     * 获取账号信息
     */
    @GET("kid/v1/account/info")
    Observable<ObjectResult<UserInfoResponse>> getAccountInfo();

    /**
     * 获取用户主页
     */
    @GET("kid/v1/account")
    Observable<ObjectResult<HomePageResponse>> getHomePage(@Query("account_id") int accountId,
                                                  @Query("page_size") int page_size);

    /**
     * 编辑用户信息
     */
    @POST("kid/v1/account/modify")
    Observable<ObjectResult> modifyAccount(@Body UserInfoRequest userInfoRequest);

    /**
     * 绑定手机号
     */
    @POST("kid/v1/account/bind/phone")
    Observable<ObjectResult> bindPhone(@Body BindPhoneRequest bindPhone);

    /**
     * 绑定支付宝账户
     */
    @POST("kid/v1/account/bind/alipay")
    Observable<ObjectResult> bindAlipay(@Body BindAlipayRequest bindAlipay);

    /**
     * 修改宝宝信息
     */
    @POST("kid/v1/account/baby/modify")
    Observable<ObjectResult> modifyBabyInfo(@Body UserInfoRequest modifyBaby);

    /**
     * 重置密码
     */
    @POST("kid/v1/account/password/reset")
    Observable<ObjectResult<LoginResponse>> resetPassword(@Body PhoneRegisterRequest resetPassword);

    /**
     * 获取宝宝信息
     */
    @GET("kid/v1/account/baby/info")
    Observable<ObjectResult<UserInfoResponse>> getBabyInfo();

    /**
     * 获取账户余额
     */
    @GET("kid/v1/account/balance")
    Observable<ObjectResult<BalanceResponse>> getBalance();

    /**
     * 获取用户配置文件
     */
    @GET(" /kid/v1/account/config")
    Observable<ObjectResult<UserConfig>> getConfig();

    /**
     * 获取推荐列表
     */
    @GET("kid/v1/account/rec/list")
    Observable<ObjectResult<UserListResponse>> getRecommendList(@Query("page_index") int page_index,
                                                       @Query("page_size") int page_size);

    /**
     * 注销登录
     */
    @DELETE("kid/v1/logout/oauth")
    Observable<ObjectResult> logout();

}
