package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.purse.model.SignResponse;
import com.zaltatro.cx.child.purse.model.ZhimaAuthResultResponse;
import com.zaltatro.cx.child.purse.model.ZhimaResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 账户相关
 */
public interface PurseApi2 {

    /**
     * 获取芝麻信用授权信息
     */
    @GET("kid/v1/zhima/auth/init")
    Observable<ObjectResult<ZhimaResponse>> initZhimaAuth(@Query("cert_name")String certName, @Query("cert_no")String certNo);

    /**
     * 获取芝麻信用授权结果
     */
    @GET("kid/v1/zhima/auth/result")
    Observable<ObjectResult<ZhimaAuthResultResponse>> getZhimaAuthResult(@Query("biz_no")String bizNo);

    /**
     * 获取签名字符串和结果
     */
    @POST("kid/v1/putForward/sign")
    Observable<ObjectResult<SignResponse>> sign();
}
